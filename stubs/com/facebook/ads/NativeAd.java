/*
 * Plain stand-in for Audience Network (no ad is ever served; not the real SDK).
 */
package com.facebook.ads;

import android.view.View;

/**
 * One native ad, as a manager hands it out. The stand-in never makes one, since no load fills.
 */
public class NativeAd extends NativeAdBase {

    private final String placementId;

    public NativeAd(android.content.Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }
}
