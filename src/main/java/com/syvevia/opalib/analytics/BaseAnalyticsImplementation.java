/*
 * Lists the calls an analytics backend answers: typed put methods for an event's parameters,
 * sendEvent for a whole Bundle in one call, and the screen and user-property settings.
 */
package com.syvevia.opalib.analytics;

import android.os.Bundle;

/**
 * An analytics backend. Events are built between beginEvent and endEvent.
 */
public interface BaseAnalyticsImplementation {
    void beginEvent(String eventName);
    void endEvent();
    void setCurrentScreen(String screenName);
    void putBoolean(String key, Boolean value);
    void putDouble(String key, Double value);
    void putFloat(String key, Float value);
    void putInteger(String key, Integer value);
    void putString(String key, String value);
    void sendEvent(String eventName, Bundle params);
    void setUserProperty(String name, String value);
}
