/*
 * Plain stand-in for Audience Network (no ad is ever served; not the real SDK).
 */
package com.facebook.ads;

/**
 * The build flags of the library: a release build.
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
