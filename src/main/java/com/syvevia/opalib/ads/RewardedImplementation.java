package com.syvevia.opalib.ads;

/**
 * An ad SDK's rewarded videos, as RewardedAd uses them.
 */
public abstract class RewardedImplementation {
    public abstract void setup();

    public abstract void load();

    public abstract boolean isReady();

    public abstract boolean show();

    public abstract void setRewardedListener(RewardedAdListener listener);
}
