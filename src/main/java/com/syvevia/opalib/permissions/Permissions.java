package com.syvevia.opalib.permissions;

import android.content.pm.PackageManager;

/**
 * Hands each permission's result on to the game.
 */
public class Permissions {
    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            cppOnPermissionResult(requestCode, permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Needs the native library that OPApplication loads at startup.
     */
    private static native void cppOnPermissionResult(int requestCode, String permission, boolean granted);
}
