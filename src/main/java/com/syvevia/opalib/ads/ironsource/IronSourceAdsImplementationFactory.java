/*
 * Supplies the IronSource interstitial and rewarded implementations.
 * BaseAdsImplementationFactory.getInstance creates this factory, and each build call returns a new
 * object, so callers should keep the one they get.
 */
package com.syvevia.opalib.ads.ironsource;

import com.syvevia.opalib.ads.BaseAdsImplementationFactory;
import com.syvevia.opalib.ads.InterstitialImplementation;
import com.syvevia.opalib.ads.RewardedImplementation;

public class IronSourceAdsImplementationFactory extends BaseAdsImplementationFactory {
    @Override
    public InterstitialImplementation buildInterstitialImplementation() {
        return new IronSourceInterstitialImplementation();
    }

    @Override
    public RewardedImplementation buildRewardedImplementation() {
        return new IronSourceRewardedImplementation();
    }
}
