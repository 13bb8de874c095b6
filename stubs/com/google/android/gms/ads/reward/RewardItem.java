/*
 * Plain stand-in for Google Mobile Ads (no ad is ever served; not the real SDK).
 */
package com.google.android.gms.ads.reward;

/**
 * What the user earned by watching a rewarded video.
 */
public interface RewardItem {

    String getType();

    int getAmount();
}
