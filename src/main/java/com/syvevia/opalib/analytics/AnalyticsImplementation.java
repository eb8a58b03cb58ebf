/*
 * Sends analytics events to both Firebase Analytics and the Facebook app-events logger. An event
 * is built in three steps: beginEvent names it and creates one fresh parameter bundle per backend,
 * the put methods add each value to both bundles, and endEvent logs to both and clears the state.
 * The put methods and endEvent therefore need a preceding beginEvent. sendEvent, setCurrentScreen
 * and setUserProperty go to Firebase only.
 */
package com.syvevia.opalib.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvevia.opalib.activity.OpalibActivity;

public class AnalyticsImplementation implements BaseAnalyticsImplementation {

    private FirebaseAnalytics _firebaseAnalytics;
    private Bundle _firebaseBundle;

    private AppEventsLogger _facebookLogger;
    private Bundle _facebookBundle;

    private String _currentEventName;

    public AnalyticsImplementation(Activity activity) {
        _firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        _facebookLogger = AppEventsLogger.newLogger(activity);
	}

    @Override
    public void beginEvent(String eventName) {
        _currentEventName = eventName;
        _firebaseBundle = new Bundle();
        _facebookBundle = new Bundle();
    }

    @Override
    public void endEvent() {
        _facebookLogger.logEvent(_currentEventName, _facebookBundle);
        _firebaseAnalytics.logEvent(_currentEventName, _firebaseBundle);
        _firebaseBundle = null;
        _facebookBundle = null;
        _currentEventName = null;
    }

    @Override
    public void setCurrentScreen(String screenName) {
        // Uses the shared main activity, not the one passed to the constructor.
        _firebaseAnalytics.setCurrentScreen(OpalibActivity.mainActivity, screenName, null);
    }

    @Override
    public void putBoolean(String key, Boolean value) {
        _firebaseBundle.putBoolean(key, value);
        // The Facebook bundle receives only ints and strings, so true and false become 1 and 0.
        _facebookBundle.putInt(key, value ? 1 : 0);
    }

    @Override
    public void putDouble(String key, Double value) {
        _firebaseBundle.putDouble(key, value);
        // Fractional values are scaled to thousandths and rounded, so 0.75 becomes 750 and 0.0004
        // becomes 0, while Firebase keeps the original value.
        _facebookBundle.putInt(key, (int)Math.round(value * 1000));
    }

    @Override
    public void putFloat(String key, Float value) {
        _firebaseBundle.putFloat(key, value);
        _facebookBundle.putInt(key, (int)Math.round(value * 1000));
    }

    @Override
    public void putInteger(String key, Integer value) {
        _firebaseBundle.putInt(key, value);
        _facebookBundle.putInt(key, value);
    }

    @Override
    public void putString(String key, String value) {
        _firebaseBundle.putString(key, value);
        _facebookBundle.putString(key, value);
    }

    @Override
    public void sendEvent(String eventName, Bundle params) {
        _firebaseAnalytics.logEvent(eventName, params);
    }

    @Override
    public void setUserProperty(String name, String value) {
        _firebaseAnalytics.setUserProperty(name, value);
    }
}
