/*
 * Contract that RemoteConfig forwards every call to: typed lookups and presence checks by key,
 * defaults, a fetch that reports through a listener, and setup with a development flag.
 */
package com.syvevia.opalib.remoteconfig;

import java.util.Map;

public interface BaseRemoteConfigImplementation {
    void applyDefaults(Map<String, Object> defaults);
    boolean getBoolean(String key);
    double getDouble(String key);
    long getLong(String key);
    String getString(String key);
    boolean hasKey(String key);
    void requestFetch(RemoteConfigFetchResponseListener callback);
    void setup(boolean isDevelopment);
}
