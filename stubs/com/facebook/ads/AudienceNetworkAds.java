/*
 * Plain stand-in for Audience Network (no ad is ever served; not the real SDK).
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Set-up of the network. The stand-in runs no process of its own.
 */
public class AudienceNetworkAds {

    // The application it was initialized for (under Robolectric each test brings a new one).
    private static Context initializedFor;

    private AudienceNetworkAds() {
    }

    /**
     * Always false here, whatever the context; the real call checks the current process.
     */
    public static boolean isInAdsProcess(Context context) {
        return false;
    }

    public static synchronized void initialize(Context context) {
        initializedFor = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized(Context context) {
        return initializedFor != null && initializedFor == context.getApplicationContext();
    }
}
