/*
 * Gives callers one shared factory that builds interstitial and rewarded ad implementations.
 * getInstance creates it as the IronSource factory on its first call and returns that same object
 * on every later call.
 */
package com.syvevia.opalib.ads;

import com.syvevia.opalib.ads.ironsource.IronSourceAdsImplementationFactory;

/**
 * Builds the ad SDK's implementations. One shared factory, created on first use.
 */
public abstract class BaseAdsImplementationFactory {
    private static BaseAdsImplementationFactory _instance;

    public static BaseAdsImplementationFactory getInstance() {
        if (_instance == null) {
            _instance = new IronSourceAdsImplementationFactory();
        }

        return _instance;
    }

    public abstract InterstitialImplementation buildInterstitialImplementation();

    public abstract RewardedImplementation buildRewardedImplementation();
}
