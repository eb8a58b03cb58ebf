package com.syvevia.opalib.helpers;

import android.app.ActivityManager;

import com.syvevia.opalib.activity.OpalibActivity;

public class ActivityHelper {
    /**
     * The game activity exists and is neither finishing nor destroyed.
     */
    public static boolean isActivityRunning() {
        OpalibActivity activity = OpalibActivity.mainActivity;
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Android reports this app's process as not in the foreground.
     */
    public static boolean isInBackground() {
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
