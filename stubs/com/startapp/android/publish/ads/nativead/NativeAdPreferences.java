/*
 * Plain stand-in for the StartApp SDK (no ad is ever served; not the real SDK).
 */
package com.startapp.android.publish.ads.nativead;

/**
 * What a native ad load asks for. The setters chain; nothing is asked of a server, so
 * nothing is kept.
 */
public class NativeAdPreferences {

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
