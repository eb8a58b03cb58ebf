package com.syvevia.opalib.ads;

/**
 * Receives an interstitial's results: 0 when it opens, -1 when it closes, or an error code.
 */
public interface InterstitialResultListener {
    void execute(int result);
}
