/*
 * Writes debug-level log lines under the caller's tag through android.util.Log.
 */
package com.syvevia.opalib.debug;

import android.util.Log;

public class Debug {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
