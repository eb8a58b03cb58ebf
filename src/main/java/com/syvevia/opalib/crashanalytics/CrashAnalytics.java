package com.syvevia.opalib.crashanalytics;

import android.util.Log;

/**
 * Crash records. No crash service is named, so records go through android.util.Log under one tag:
 * logs at info, warnings at warn and exceptions at error level.
 */
public class CrashAnalytics {
    private static final String TAG = "CrashAnalytics";

    /**
     * Uncaught exceptions are recorded, then handed on to the handler that was there before. A
     * second setup keeps the handler that is already in place.
     */
    public static void setup() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof RecordingHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new RecordingHandler(previous));
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }

    public static void recordException(Exception exception) {
        Log.e(TAG, "Exception recorded", exception);
    }

    public static void recordException(String message) {
        Log.e(TAG, message);
    }

    private static class RecordingHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        RecordingHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            Log.e(TAG, "Uncaught exception in thread " + thread.getName(), throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
