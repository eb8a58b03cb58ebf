/*
 * Wraps a rewarded-video implementation and turns its callbacks into one completion per show for
 * the result listener. Reward and close can arrive in either order. Reward then close completes at
 * once with -1. Close first schedules recallCompletion, which a later reward cancels so it can
 * complete with -1 instead. show resets the per-show flags. setup must run first, and after
 * OpalibActivity.onCreate, because it takes the activity's main looper. Failed loads retry after
 * config.reloadAdInterval seconds.
 */
package com.syvevia.opalib.ads;

import android.os.Handler;

import com.syvevia.opalib.activity.OpalibActivity;
import com.syvevia.opalib.debug.Debug;

public class RewardedAd implements RewardedAdListener {
    private ManagerConfig config;
    private RewardedImplementation implementation;
    private Handler handler;
    private RewardedResultListener resultListener;
    /**
     * containsReward, dismissed and callbackCalled describe the current show and are reset
     * together in show.
     */
    private boolean containsReward;
    private boolean dismissed;
    private Runnable recallCompletion;
    private boolean callbackCalled;

    public RewardedAd(ManagerConfig config) {
        this.config = config;
    }

    public void onRewardedVideoAdRewarded() {
        Debug.log("Rewarded", "Received reward");
        this.containsReward = true;
        // Reward after close: the delayed no-reward completion is cancelled so the listener gets
        // -1 rather than -100. Reward before close only records the reward, and completion then
        // waits for the close.
        if (this.dismissed) {
            this.handler.removeCallbacks(this.recallCompletion);
            this.callCompletion(true, -1);
        }

    }

    /**
     * Completes with the implementation's error code; callbackCalled keeps a later close from
     * reporting again.
     */
    public void onRewardedVideoAdShowFailed(int errorCode) {
        Debug.log("Rewarded", "Show failed");
        this.callCompletion(false, errorCode);
    }

    public void onRewardedVideoAdEnded() {
        Debug.log("Rewarded", "End");
    }

    public void onRewardedVideoAdClosed() {
        Debug.log("Rewarded", "Close");
        this.dismissed = true;
        if (this.containsReward) {
            this.callCompletion(true, -1);
        } else {
            // No reward yet: completion waits rewardCallbackWait seconds (e.g. 1.5 gives 1500 ms)
            // for a late reward. If none arrives, completion still runs, with -100 (no reward).
            int delay = Math.round(this.config.rewardCallbackWait * 1000.0F);
            Debug.log("Rewarded", "No reward yet. Delaying completion for " + delay + "ms.");
            this.handler.postDelayed(this.recallCompletion, delay);
        }

    }

    public void onRewardedVideoAdStarted() {
        Debug.log("Rewarded", "Start");
    }

    public void onRewardedVideoAdOpened() {
        Debug.log("Rewarded", "Open");
    }

    public void onRewardedVideoAdClicked() {
        Debug.log("Rewarded", "Click");
    }

    public void onRewardedVideoAvailabilityChanged(boolean availability) {
        Debug.log("Rewarded", "Availability changed = " + availability);
    }

    public void onRewardedVideoLoadSucceeded() {
    }

    public void onRewardedVideoLoadFailed() {
        this.scheduleReload();
    }

    private void callCompletion(boolean success, int handlingCode) {
        // callbackCalled makes sure the listener runs at most once per show. -1 marks a completion
        // with the reward, -100 a close without one; a show failure passes its error code.
        if (!this.callbackCalled) {
            this.callbackCalled = true;
            Debug.log("Rewarded", "Calling completion (reward = " + this.containsReward + ")");
            if (this.resultListener != null) {
                this.resultListener.execute(handlingCode);
            }

        }
    }

    private void load() {
        this.implementation.load();
    }

    /**
     * reloadAdInterval is in seconds; for example, 2.5 gives a retry 2500 ms later.
     */
    private void scheduleReload() {
        Debug.log("Interstitial", "Will reload in " + this.config.reloadAdInterval + "s");
        this.handler.postDelayed(() -> {
            this.load();
        }, Math.round(this.config.reloadAdInterval * 1000.0F));
    }

    public boolean isReady() {
        return this.implementation.isReady();
    }

    public void setListener(RewardedResultListener listener) {
        this.resultListener = listener;
    }

    public void setup() {
        Debug.log("Rewarded", "Initialize");
        this.handler = new Handler(OpalibActivity.mainActivity.getMainLooper());
        this.implementation = BaseAdsImplementationFactory.getInstance().buildRewardedImplementation();
        this.implementation.setRewardedListener(this);
        this.implementation.setup();
        // Created once and reused for every show, so removeCallbacks in the reward handler can
        // find the pending post.
        this.recallCompletion = () -> {
            this.callCompletion(false, -100);
        };
        this.load();
    }

    /**
     * Returns false before setup. Otherwise it resets the per-show flags and asks the
     * implementation to show, even when the ad is not ready.
     */
    public boolean show() {
        Debug.log("Rewarded", "Request show");
        if (this.implementation == null) {
            return false;
        } else {
            if (!this.isReady()) {
                Debug.log("Rewarded", "Not ready");
            }

            this.containsReward = false;
            this.dismissed = false;
            this.callbackCalled = false;
            return this.implementation.show();
        }
    }
}
