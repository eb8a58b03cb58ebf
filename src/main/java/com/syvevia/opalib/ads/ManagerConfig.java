package com.syvevia.opalib.ads;

/**
 * Ad timings, in seconds, set by the caller.
 */
public class ManagerConfig {
    public float reloadAdInterval;
    public float rewardCallbackWait;
}
