/*
 * Plain stand-in for the StartApp SDK (no ad is ever served; not the real SDK).
 */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

/**
 * Loads native ads. A load never fills: the listener gets onFailedToReceiveAd(this), posted to the
 * main looper. The constructor keeps nothing of the context, since activities build this during
 * field initialisation, before their onCreate.
 */
public class StartAppNativeAd extends Ad {

    private AdEventListener adEventListener;

    public StartAppNativeAd(Context context) {
    }

    public void loadAd(NativeAdPreferences preferences, final AdEventListener listener) {
        this.adEventListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(StartAppNativeAd.this);
                }
            }
        });
    }

    /** The listener the code handed in, so a test can answer for the network through it. */
    public AdEventListener getAdEventListener() {
        return adEventListener;
    }

    /** The loaded ads: none. A new list each time, so a caller may change it. */
    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<>();
    }
}
