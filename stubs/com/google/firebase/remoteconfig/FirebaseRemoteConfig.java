package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config and its server. The server is the JSON object file named by
 * the system property remoteconfig.server.file. Values are kept as strings, the way they travel;
 * activated fetched values win over the defaults.
 */
public class FirebaseRemoteConfig {
    public static final String SERVER_FILE_PROPERTY = "remoteconfig.server.file";
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private long lastFetchMillis = -1;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        if (activated.containsKey(key)) {
            return new FirebaseRemoteConfigValue(activated.get(key), VALUE_SOURCE_REMOTE);
        }
        if (defaults.containsKey(key)) {
            return new FirebaseRemoteConfigValue(defaults.get(key), VALUE_SOURCE_DEFAULT);
        }
        return new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }

    /**
     * Only "true" and "1" count as true here, while Firebase also takes t, yes, y and on in any
     * case, and uses the default when an activated value is neither true nor false.
     */
    public boolean getBoolean(String key) {
        String value = getValue(key).asString();
        return "true".equals(value) || "1".equals(value);
    }

    /**
     * An unparsable activated value gives 0 here, while Firebase first uses the default value;
     * getLong does the same.
     */
    public double getDouble(String key) {
        try {
            return Double.parseDouble(getValue(key).asString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getValue(key).asString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    /**
     * Reads the server file and activates what it holds. Within the minimum fetch interval of the
     * last successful fetch, the file is not read again and nothing new is activated.
     */
    public Task<Boolean> fetchAndActivate() {
        long now = System.currentTimeMillis();
        if (lastFetchMillis >= 0 && now - lastFetchMillis < settings.getMinimumFetchIntervalInSeconds() * 1000) {
            return Task.forResult(false);
        }
        try {
            String path = System.getProperty(SERVER_FILE_PROPERTY);
            if (path == null) {
                throw new IOException("The property " + SERVER_FILE_PROPERTY + " names no server file");
            }
            JSONObject fetched = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            activated.clear();
            for (Iterator<String> keys = fetched.keys(); keys.hasNext(); ) {
                String key = keys.next();
                activated.put(key, String.valueOf(fetched.get(key)));
            }
            lastFetchMillis = now;
            return Task.forResult(true);
        } catch (IOException | JSONException e) {
            return Task.forException(e);
        }
    }
}
