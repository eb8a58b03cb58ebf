/*
 * On creation, runs optional hooks around three steps: crash-reporting setup, loading the native
 * library named in the manifest metadata, and native initialisation with the application context.
 * The order matters: CrashAnalytics is set up before it logs, and the library is loaded before the
 * native initialiseJUCE is called.
 */
package com.syvevia.opalib.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.getkeepsafe.relinker.ReLinker;
import com.syvevia.opalib.crashanalytics.CrashAnalytics;
import com.syvevia.opalib.debug.Debug;

public class OPApplication extends MultiDexApplication {

    /**
     * Fixed to OPApplicationListener, whose hooks are empty.
     */
    private OPApplicationBaseListener appListener = new OPApplicationListener();

    private void loadNativeLib() {
        try {
            ApplicationInfo app = getPackageManager().
                    getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String libName = bundle.getString("android.app.lib_name");
            Debug.log("Opalib", "OPALIB | ReLinker | Load dependencies and library " + libName);
            // recursively() also loads the library's native dependencies.
            ReLinker.recursively().loadLibrary(getApplicationContext(),libName);
        } catch(PackageManager.NameNotFoundException e){
            // A lookup failure is only printed, and onCreate still continues to initialiseJUCE.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Optional pre-app creation setup
        appListener.preAppCreate();

        // Initialise the CrashAnalytics class
        CrashAnalytics.setup();

        CrashAnalytics.log("AppActivity is being created.");

        // Load the native library
        loadNativeLib();

        initialiseJUCE(this);

        // Optional post app creation
        appListener.postAppCreate();
    }

    @Override
    public void onTrimMemory (int level) {
        super.onTrimMemory(level);
        CrashAnalytics.warning("onTrimMemory called with level :" + level);
    }

    public static native void initialiseJUCE(Context context);
}
