package com.syvevia.opalib.ads;

/**
 * An ad SDK's interstitials, as InterstitialAd uses them.
 */
public abstract class InterstitialImplementation {
    public abstract void setup();

    public abstract void load();

    public abstract boolean isReady();

    public abstract boolean show();

    public abstract void setListener(InterstitialAdListener listener);
}
