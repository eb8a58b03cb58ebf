/*
 * Callbacks an interstitial implementation uses to report load, show and result events.
 */
package com.syvevia.opalib.ads;

public interface InterstitialAdListener {
    void onInterstitialLoaded();

    void onInterstitialLoadFailed();

    void onInterstitialShowed();

    void onInterstitialResult(int result);

    void onInterstitialAdShowSucceeded();
}
