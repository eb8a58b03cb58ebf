/*
 * Backs RemoteConfig with Firebase Remote Config and keeps no state of its own: every method goes
 * to FirebaseRemoteConfig.getInstance(). setup and applyDefaults start asynchronous tasks that are
 * not awaited, so a lookup made right after them may not see the new settings or defaults yet.
 * requestFetch fetches and activates in one step and reports the outcome to the given listener.
 */
package com.syvevia.opalib.remoteconfig;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Map;

public class RemoteConfigImplementation implements BaseRemoteConfigImplementation {
    @Override
    public void applyDefaults(Map<String, Object> defaults) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults);
    }

    @Override
    public boolean getBoolean(String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    @Override
    public double getDouble(String key) {
        return FirebaseRemoteConfig.getInstance().getDouble(key);
    }

    @Override
    public long getLong(String key) {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }

    @Override
    public String getString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    @Override
    public boolean hasKey(String key) {
        // A key counts as present when its value comes from the defaults or from a fetch; STATIC
        // is the source Firebase reports for keys it has no value for.
        return FirebaseRemoteConfig.getInstance().getValue(key).getSource() != FirebaseRemoteConfig.VALUE_SOURCE_STATIC;
    }

    @Override
    public void requestFetch(RemoteConfigFetchResponseListener callback) {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d("Opalib", "OPALIB | RemoteConfig | Fetched and activated!");
                    }
                    else {
                        Log.e("Opalib", "OPALIB | RemoteConfig | Could not fetch and activate.");
                    }

                    // isSuccessful says only that the task did not fail; the task's Boolean
                    // result, which tells whether new values were activated, is ignored, so a
                    // fetch that brings nothing new still passes true.
                    callback.onFetchCompleted(task.isSuccessful());
                });
    }

    @Override
    public void setup(boolean isDevelopment) {
        FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(isDevelopment ? 30 : 3600)
                        .build();
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings);
    }
}
