/*
 * Plain stand-in for Google Mobile Ads (no ad is ever served; not the real SDK).
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded video. A load never fills: the listener set at answer time gets
 * onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL), posted to the main looper.
 */
public class RewardedVideoAd {

    private RewardedVideoAdListener listener;

    /** The user id would go with server-side reward callbacks; there are none here. */
    public void setUserId(String userId) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** The listener the code handed in, so a test can answer for the network through it. */
    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Nothing is loaded, so there is nothing to show. */
    public void show() {
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
    }
}
