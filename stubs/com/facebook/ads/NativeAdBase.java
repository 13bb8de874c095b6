/*
 * Plain stand-in for Audience Network (no ad is ever served; not the real SDK).
 */
package com.facebook.ads;

/**
 * The base of native ads: here only what a load may cache.
 */
public abstract class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        NONE,
        ALL
    }
}
