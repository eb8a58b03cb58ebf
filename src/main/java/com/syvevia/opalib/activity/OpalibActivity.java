/*
 * Base activity for a Cocos2d-x game that ties the Android activity to a native counterpart and
 * exposes static helpers for native or game code. onCreate creates the native side and publishes
 * the instance in the static mainActivity, which every static helper dereferences. Only for a
 * task-root or TestLab launch does it then apply the cutout layout, forward the launch intent and
 * call the subclass hook onActivityCreate. Intents carrying extras or data, at launch and through
 * onNewIntent, are flattened by checkIntent into a JSON string and handed to native
 * onPushNotificated. Pause, resume and destroy are logged to CrashAnalytics and forwarded to
 * AdsManager or to the native side.
 */
package com.syvevia.opalib.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syvevia.opalib.ads.AdsManager;
import com.syvevia.opalib.crashanalytics.CrashAnalytics;
import com.syvevia.opalib.loading.LoadingLayout;
import com.syvevia.opalib.permissions.Permissions;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class OpalibActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate; the static helpers dereference it without a null check, so they need
     * onCreate to have run first.
     */
    public static OpalibActivity mainActivity;
    /**
     * Built in onCreate; whether it is null also decides back-button handling in onBackPressed.
     */
    LoadingLayout loadingLayout;

    private long cppCounterpartInstance;

    public OpalibActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The native counterpart is created before anything else, and onDestroy releases it with
        // destroyNativeClass after logging.
        this.constructNativeClass();
        mainActivity = this;
        this.loadingLayout = new LoadingLayout(mainActivity);
        String cpuAbi = Build.CPU_ABI;
        Log.d("Opalib", "OPALIB | AppActivity | CPU architecture = " + cpuAbi);
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        this.setKeepScreenOn(true);
        // A launch that is neither the task root nor a TestLab run stops here, so cutout mode,
        // intent forwarding and onActivityCreate are all skipped for it.
        if (!this.isTaskRoot() && !this.isTestLabLaunch()) {
            return;
        }

        // From API 28, content is laid out into the short-edge display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }

        // The launch intent goes to native with isFromPush true, the same flag onNewIntent uses.
        if (this.getIntent().getExtras() != null || this.getIntent().getData() != null) {
            this.checkIntent(this.getIntent(), true);
        }

        onActivityCreate(savedInstanceState);
    }

    protected abstract void onActivityCreate(Bundle savedInstanceState);

    /**
     * True only when the intent action is the TestLab game-loop action.
     */
    public boolean isTestLabLaunch() {
        return "com.google.intent.action.TEST_LOOP".equals(this.getIntent().getAction());
    }

    /**
     * Reads the int extra scenario, giving 0 when it is absent.
     */
    public int getScenario() {
        return this.getIntent().getIntExtra("scenario", 0);
    }

    protected void onLoadNativeLibraries() {
    }

    /**
     * Forwards the TestLab scenario to native only for a TestLab launch; otherwise it does
     * nothing.
     */
    public static void checkTestLabIntent() {
        if (mainActivity.isTestLabLaunch()) {
            CrashAnalytics.log("TestLab is being started.");
            int scenario = mainActivity.getScenario();
            mainActivity.setTestLabScenario(scenario);
        }

    }

    protected void onDestroy() {
        CrashAnalytics.log("AppActivity is being destroyed.");
        this.destroyNativeClass();
        super.onDestroy();
    }

    /**
     * An intent with neither extras nor data is not forwarded to native.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && (intent.getExtras() != null || intent.getData() != null)) {
            this.checkIntent(intent, true);
        }

    }

    protected void onPause() {
        CrashAnalytics.log("AppActivity is being paused.");
        super.onPause();
        AdsManager.onPause(this);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Permissions.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    protected void onResume() {
        CrashAnalytics.log("AppActivity is being resumed.");
        super.onResume();
        AdsManager.onResume(this);
    }

    /**
     * Ends the activity through the shared instance, so it requires onCreate to have run.
     */
    public static void finishTestLab() {
        CrashAnalytics.log("TestLab is being finished.");
        mainActivity.finish();
    }

    @SuppressLint({"WrongConstant"})
    private static boolean isActiveInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Cocos2dxActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Above API 30 this reads the active network's transports (wifi, cellular or VPN, as the
        // types below); a null result counts as no connection.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities == null ? false : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } else {
            // At API 30 and below, a network must be connected or connecting and of wifi, mobile
            // or VPN type.
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return info != null && info.isConnectedOrConnecting() && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE || info.getType() == ConnectivityManager.TYPE_VPN);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isAirplaneModeOn() {
        Context context = Cocos2dxActivity.getContext();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0 : Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * With true, the task moves to the back even when this activity is not its root.
     */
    public static void moveToBackground() {
        mainActivity.moveTaskToBack(true);
    }

    /**
     * Posts to the UI thread so it can be called from other threads; the layout is only touched
     * there.
     */
    public static void showLoading(String message) {
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                OpalibActivity.mainActivity.loadingLayout.show(message);
            }
        });
    }

    public static void hideLoading() {
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                OpalibActivity.mainActivity.loadingLayout.hide();
            }
        });
    }

    /**
     * duration is in milliseconds; any exception is recorded to CrashAnalytics instead of thrown.
     */
    public static void vibrate(int duration) {
        try {
            Vibrator opalibActivityVibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
            if (opalibActivityVibrator != null) {
                opalibActivityVibrator.vibrate(duration);
            }
        } catch (Exception e) {
            CrashAnalytics.recordException(e);
        }

    }

    /**
     * Reads this package's versionCode from the package manager and returns 0 when the package
     * lookup fails.
     */
    public int getVersionCode() {
        try {
            PackageInfo pInfo = Cocos2dxActivity.getContext().getPackageManager().getPackageInfo(Cocos2dxActivity.getContext().getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Receives the JSON built by checkIntent; isFromPush is true for activity intents and false
     * for messages forwarded by MessagingService.
     */
    public native void onPushNotificated(String payload, boolean isFromPush);

    private native void constructNativeClass();

    private native void destroyNativeClass();

    private native void setTestLabScenario(int scenario);

    public void checkIntent(Intent intent, boolean isFromPush) {
        JSONObject jsonObj = new JSONObject();
        Uri uri = intent.getData();
        String action = intent.getAction();
        Bundle extras = intent.getExtras();

        try {
            if (uri != null) {
                jsonObj.put("uri", JSONObject.wrap(uri.toString()));
                jsonObj.put("scheme", JSONObject.wrap(uri.getScheme()));
            }

            if (action != null) {
                jsonObj.put("action", JSONObject.wrap(action));
            }

            if (extras != null) {
                for (String key : extras.keySet()) {
                    jsonObj.put(key, JSONObject.wrap(extras.get(key)));
                }
            }
        } catch (JSONException e) {
            Log.d("OPMS", "Failed to convert map to json");
        }

        this.onPushNotificated(jsonObj.toString(), isFromPush);
        Log.d("OPMS", "Intent received: " + jsonObj.toString());
    }

    public FrameLayout getFrameLayout() {
        return this.mFrameLayout;
    }

    /**
     * Back reaches the default handling only while loadingLayout is null; once onCreate has built
     * it, the press is consumed here with no effect.
     */
    public void onBackPressed() {
        if (this.loadingLayout == null) {
            super.onBackPressed();
        }

    }

}
