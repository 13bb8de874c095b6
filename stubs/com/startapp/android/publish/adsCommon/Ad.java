/*
 * Plain stand-in for the StartApp SDK (no ad is ever served; not the real SDK).
 */
package com.startapp.android.publish.adsCommon;

/**
 * An ad, ready to show once loaded. None ever loads.
 */
public abstract class Ad {

    public boolean isReady() {
        return false;
    }
}
