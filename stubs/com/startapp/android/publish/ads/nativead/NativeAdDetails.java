/*
 * Plain stand-in for the StartApp SDK (no ad is ever served; not the real SDK).
 */
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One loaded native ad: its picture, and the view whose taps open it.
 */
public interface NativeAdDetails {

    Bitmap getImageBitmap();

    void registerViewForInteraction(View view);
}
