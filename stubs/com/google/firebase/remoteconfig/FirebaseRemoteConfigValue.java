package com.google.firebase.remoteconfig;

/** Stand-in for a Firebase Remote Config value: its text and where it came from. */
public class FirebaseRemoteConfigValue {
    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    String asString() {
        return value;
    }

    /** 0 when there is no value, 1 for a default, 2 for a fetched value. */
    public int getSource() {
        return source;
    }
}
