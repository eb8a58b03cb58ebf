package com.syvevia.opalib.ads;

/**
 * Receives a rewarded video's one result per show: -1 when it completes with the reward, -100 when
 * it closes without one, or an error code.
 */
public interface RewardedResultListener {
    void execute(int result);
}
