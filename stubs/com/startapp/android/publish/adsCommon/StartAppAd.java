/*
 * Plain stand-in for the StartApp SDK (no ad is ever served; not the real SDK).
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * The full-screen ad: the splash ad, the automatic interstitials and the back-press ad. None is
 * ever shown.
 */
public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    /** Would show an ad as the user goes back; nothing is loaded, so nothing is shown. */
    public void onBackPressed() {
    }
}
