/*
 * Plain stand-in for Audience Network (no ad is ever served; not the real SDK).
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads a number of native ads of one placement. A load never fills: the answer is posted to the
 * main looper and goes to whichever listener is set by then, so a listener set just after
 * loadAds still gets onAdError(AdError.NO_FILL).
 */
public class NativeAdsManager {

    private Listener listener;

    /**
     * Placement id and count are ignored here; the real manager requests that many ads.
     */
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The listener the code handed in, so a test can answer for the network through it. */
    public Listener getListener() {
        return listener;
    }

    public void loadAds(NativeAdBase.MediaCacheFlag mediaCacheFlag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdError(AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** The number of distinct ads loaded: none. */
    public int getUniqueNativeAdCount() {
        return 0;
    }

    /** The next loaded ad in turn, or null when none is loaded (always, here). */
    public NativeAd nextNativeAd() {
        return null;
    }

    public interface Listener {

        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
