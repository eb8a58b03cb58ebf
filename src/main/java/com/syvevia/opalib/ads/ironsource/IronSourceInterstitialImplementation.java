/*
 * Forwards the IronSource interstitial SDK's callbacks, with logging, to an optional
 * InterstitialAdListener once setup registers this object with the SDK. The showing flag is set
 * when the ad opens and cleared by show() and on close, and the show-failure path reads it to pick
 * the reported code. Each close or show failure immediately requests the next interstitial.
 */
package com.syvevia.opalib.ads.ironsource;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.syvevia.opalib.ads.InterstitialAdListener;
import com.syvevia.opalib.ads.InterstitialImplementation;
import com.syvevia.opalib.debug.Debug;

public class IronSourceInterstitialImplementation extends InterstitialImplementation implements InterstitialListener {
  InterstitialAdListener _listener;
  boolean showing = false;

  public IronSourceInterstitialImplementation() { }

  @Override
  public void setup() {
    // Needed before load or show so that the SDK callbacks below reach this object.
    IronSource.setInterstitialListener(this);
  }

  @Override
  public void load() {
    IronSource.loadInterstitial();
  }

  @Override
  public boolean isReady() {
    return IronSource.isInterstitialReady();
  }

  @Override
  public boolean show() {
    // Reset so that a failure before the next open is reported with its own code rather than -100.
    this.showing = false;
    IronSource.showInterstitial();
    return true;
  }

  @Override
  public void setListener(InterstitialAdListener listener) {
    this._listener = listener;
  }

  public void onInterstitialAdClicked() {
    Debug.log("Interstitial", "Click");
  }
  public void onInterstitialAdClosed() {
    Debug.log("Interstitial", "Closed");
    // A close and a show failure share onInterstitialResult, and a close always passes -1.
    if (_listener != null)
      _listener.onInterstitialResult(-1);
    showing = false;
    this.load();
  }
  public void onInterstitialAdLoadFailed(IronSourceError error) {
    Debug.log("Interstitial", "Failed to load");
    if (_listener != null)
      _listener.onInterstitialLoadFailed();
  }
  public void onInterstitialAdOpened() {
    Debug.log("Interstitial", "Open");
    showing = true;
    if (_listener != null)
      _listener.onInterstitialShowed();
  }
  public void onInterstitialAdReady() {
    Debug.log("Interstitial", "Loaded");
    if (_listener != null)
      _listener.onInterstitialLoaded();
  }
  public void onInterstitialAdShowFailed(IronSourceError error) {
    Debug.log("Interstitial", "Failed to show");
    // Example: a null error or code 0 becomes -1000 when not showing; while showing, 1036 passes
    // through and any other code, 0 included, becomes -100.
    int errorCode = error != null ? error.getErrorCode() : -1000;
    // Failures after the ad was opened are reported as -100, except code 1036
    if (showing && errorCode != 1036)
      errorCode = -100;
    else if (errorCode == 0)
      errorCode = -1000;
    if (_listener != null)
      _listener.onInterstitialResult(errorCode);
    this.load();
  }
  public void onInterstitialAdShowSucceeded() {
    Debug.log("Interstitial", "Show success");
    if (_listener != null)
      _listener.onInterstitialAdShowSucceeded();
  }
}
