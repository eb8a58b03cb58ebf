/*
 * Static entry point for remote configuration that forwards each call to one lazily created
 * backend, by default RemoteConfigImplementation. setup configures the backend and applies
 * defaults read from a JSON file, then requestFetch starts a fetch whose outcome reaches native
 * code through remoteConfigDidFetch.
 */
package com.syvevia.opalib.remoteconfig;

import android.util.Log;

import com.syvevia.opalib.json.JsonDeserializer;

import java.util.Map;

public class RemoteConfig {
    private static BaseRemoteConfigImplementation _implementation;

    public static boolean getBoolean(String key) {
        return getImplementation().getBoolean(key);
    }

    public static double getDouble(String key) {
        return getImplementation().getDouble(key);
    }

    public static BaseRemoteConfigImplementation getImplementation() {
        // Created on first use by any method; later calls reuse this instance.
        if (_implementation == null) {
            _implementation = new RemoteConfigImplementation();
        }

        return _implementation;
    }

    public static long getLong(String key) {
        return getImplementation().getLong(key);
    }

    public static String getString(String key) {
        return getImplementation().getString(key);
    }

    public static boolean hasKey(String key) {
        return getImplementation().hasKey(key);
    }

    private static Map<String, Object> loadDefaults(String filename) {
        try {
            Map<String, Object> result = JsonDeserializer.deserializeFromFile(filename, Map.class);
            return result;
        }
        catch (Exception e) {
            Log.e("RemoteConfig", "Could not load Remote Config default values.", e);
            return null;
        }
    }

    public static void requestFetch() {
        BaseRemoteConfigImplementation implementation = getImplementation();
        implementation.requestFetch(RemoteConfig::remoteConfigDidFetch);
        // Logged as soon as the fetch is started, before it completes.
        Log.d("Opalib", "OPALIB | RemoteConfig | Initialized.");
    }

    public static void setup(boolean isDevelopment, String defaultsFilename) {
        BaseRemoteConfigImplementation implementation = getImplementation();
        implementation.setup(isDevelopment);

        Map<String, Object> defaults = loadDefaults(defaultsFilename);
        if (defaults != null) {
            implementation.applyDefaults(defaults);
        }
        else {
            Log.e("Opalib", "OPALIB | RemoteConfig | Could not load RemoteConfig defaults.");
        }
    }

    /**
     * Implemented in native code; receives the success flag the backend reports when the fetch
     * completes.
     */
    public native static void remoteConfigDidFetch(boolean success);
}
