/*
 * Plain stand-in for Google Mobile Ads (no ad is ever served; not the real SDK).
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();

    void onRewardedVideoAdLeftApplication();
}
