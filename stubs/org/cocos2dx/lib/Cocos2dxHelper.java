package org.cocos2dx.lib;

import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cocos2d-x engine's helper: the activity-result listeners of the running engine
 * activity. A new engine activity starts with none.
 */
public class Cocos2dxHelper {
    private static final List<PreferenceManager.OnActivityResultListener> sListeners = new ArrayList<>();

    static void init() {
        sListeners.clear();
    }

    static List<PreferenceManager.OnActivityResultListener> getOnActivityResultListeners() {
        return new ArrayList<>(sListeners);
    }

    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        sListeners.add(listener);
    }
}
