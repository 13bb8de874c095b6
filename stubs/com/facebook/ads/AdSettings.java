/*
 * Plain stand-in for Audience Network (no ad is ever served; not the real SDK).
 */
package com.facebook.ads;

/**
 * Global ad settings. No test devices are kept, so there are none to clear.
 */
public class AdSettings {

    private AdSettings() {
    }

    public static void clearTestDevices() {
    }
}
