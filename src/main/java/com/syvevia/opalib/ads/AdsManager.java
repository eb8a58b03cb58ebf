package com.syvevia.opalib.ads;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

/**
 * Hands the game activity's lifecycle on to the ad SDK.
 */
public class AdsManager {
    public static void onPause(Activity activity) {
        IronSource.onPause(activity);
    }

    public static void onResume(Activity activity) {
        IronSource.onResume(activity);
    }
}
