/*
 * Forwards the IronSource rewarded-video SDK's callbacks to a RewardedAdListener once setup
 * registers this object. load does nothing, so readiness comes from the SDK's own availability and
 * is announced through onRewardedVideoAvailabilityChanged. The showing flag is set when the ad
 * opens and cleared by show() and on close, and it decides how a show failure's code is reported.
 */
package com.syvevia.opalib.ads.ironsource;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.syvevia.opalib.ads.RewardedAdListener;
import com.syvevia.opalib.ads.RewardedImplementation;

public class IronSourceRewardedImplementation extends RewardedImplementation implements RewardedVideoListener {

    /**
     * Only the show-failure callback checks this for null. Every other callback dereferences it,
     * so setRewardedListener must be called before the SDK can fire them.
     */
    private RewardedAdListener _listener;

    private boolean showing = false;

    public IronSourceRewardedImplementation() {}

      /* RewardedVideo interface */
    public void setup() {
        IronSource.setRewardedVideoListener(this);
    }

    public void load() {}

    public boolean isReady() {
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public boolean show() {
        // Reset so that a failure before the next open is reported with its own code.
        this.showing = false;
        IronSource.showRewardedVideo();
        return true;
    }

    @Override
    public void setRewardedListener(RewardedAdListener listener) {
        this._listener = listener;
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        _listener.onRewardedVideoAdClicked();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        this.showing = false;
        _listener.onRewardedVideoAdClosed();
    }

    @Override
    public void onRewardedVideoAdEnded() {
        _listener.onRewardedVideoAdEnded();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        this.showing = true;
        _listener.onRewardedVideoAdOpened();
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        _listener.onRewardedVideoAdRewarded();
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        // Example: a null error or code 0 becomes -1000 when not showing; while showing, 1022
        // passes through and any other code becomes -100.
        int errorCode = error != null ? error.getErrorCode() : -1000;
        // Failures after the ad was opened are reported as -100, except code 1022
        if (showing && errorCode != 1022)
            errorCode = -100;
        else if (errorCode == 0)
            errorCode = -1000;
        if (_listener != null)
            _listener.onRewardedVideoAdShowFailed(errorCode);
    }

    @Override
    public void onRewardedVideoAdStarted() {
        _listener.onRewardedVideoAdStarted();
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean b) {
        _listener.onRewardedVideoAvailabilityChanged(b);
    }
}
