/*
 * Plain stand-in for Audience Network (no ad is ever served; not the real SDK).
 */
package com.facebook.ads;

/**
 * An ad of one placement.
 */
public interface Ad {

    String getPlacementId();
}
