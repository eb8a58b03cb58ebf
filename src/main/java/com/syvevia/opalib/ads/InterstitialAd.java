/*
 * Wraps an interstitial implementation from BaseAdsImplementationFactory and keeps an ad loaded.
 * setup must run first: it creates the main-looper handler and the implementation, registers this
 * object as its listener and starts the first load. A failed load retries after
 * config.reloadAdInterval seconds. Each result is reported to the finish listener, and then the
 * next ad is loaded.
 */
package com.syvevia.opalib.ads;

import android.app.Activity;
import android.os.Handler;

import com.syvevia.opalib.debug.Debug;

public class InterstitialAd implements InterstitialAdListener {
    private ManagerConfig config;
    private InterstitialImplementation implementation;
    private Handler handler;
    private Runnable loadedListener = null;
    private InterstitialResultListener resultListener = null;
    private long lastShowDate = 0;
    private Activity activity;

    public InterstitialAd(ManagerConfig config, Activity activity) {
        this.config = config;
        this.activity = activity;
    }

    /**
     * After the result is reported, the next ad is loaded straight away so one is being prepared
     * for the following show.
     */
    public void onInterstitialResult(int errorCode) {
        if (this.resultListener != null) {
            this.resultListener.execute(errorCode);
        }

        this.load();
    }

    public void onInterstitialLoadFailed() {
        this.scheduleReload();
    }

    public void onInterstitialLoaded() {
        if (this.loadedListener != null) {
            this.loadedListener.run();
        }

    }

    public void onInterstitialAdShowSucceeded() {
        this.lastShowDate = System.currentTimeMillis();
    }

    /**
     * Reports code 0 to the finish listener; onInterstitialResult passes on the implementation's
     * own code instead.
     */
    public void onInterstitialShowed() {
        if (this.resultListener != null) {
            this.resultListener.execute(0);
        }

    }

    private void load() {
        Debug.log("Interstitial", "Load");
        this.implementation.load();
    }

    /**
     * reloadAdInterval is in seconds; for example, 30 gives a retry 30000 ms later on the main
     * looper.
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

    public void setFinishListener(InterstitialResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setLoadedListener(Runnable loadedListener) {
        this.loadedListener = loadedListener;
    }

    public void setup() {
        Debug.log("Interstitial", "Initialize");
        this.handler = new Handler(activity.getMainLooper());
        this.implementation = BaseAdsImplementationFactory.getInstance().buildInterstitialImplementation();
        this.implementation.setListener(this);
        this.implementation.setup();
        this.load();
    }

    /**
     * Returns false before setup. Otherwise it asks the implementation to show even when the ad is
     * not ready, only logging that case, and returns the implementation's result.
     */
    public boolean show() {
        Debug.log("Interstitial", "Request show");
        if (this.implementation == null) {
            return false;
        } else {
            if (!this.isReady()) {
                Debug.log("Interstitial", "Not ready");
            }

            return this.implementation.show();
        }
    }
}
