/*
 * Callbacks a rewarded-video implementation uses to report loading, availability, opening,
 * playback, reward, click, close and show failure.
 */
package com.syvevia.opalib.ads;

public interface RewardedAdListener {
    void onRewardedVideoAdRewarded();

    void onRewardedVideoAdShowFailed(int errorCode);

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClicked();

    void onRewardedVideoAvailabilityChanged(boolean availability);

    void onRewardedVideoLoadSucceeded();

    void onRewardedVideoLoadFailed();
}
