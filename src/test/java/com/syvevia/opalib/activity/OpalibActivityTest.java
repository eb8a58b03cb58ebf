/*
 * Checks OpalibActivity's static and instance helpers on an AppActivity that Robolectric launches
 * before every test. Calls meant for the game are checked through the lines logged under the
 * native tag, which TestApp reads back with the newest line last. Private static checks are
 * reached through reflection. Device state such as network capabilities, airplane mode and the
 * vibrator is set or read through Robolectric shadows. The crash test swaps the default
 * uncaught-exception handler and puts the earlier one back at the end.
 */
package com.syvevia.opalib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvevia.opalib.TestApp;
import com.syvevia.opalib.crashanalytics.CrashAnalytics;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpalibActivityTest {
    private AppActivity activity;

    /**
     * Each test gets a freshly launched AppActivity that has been taken through resume.
     */
    @Before
    public void launch() {
        activity = TestApp.launch();
    }

    /**
     * Throws if no native line has been logged yet.
     */
    private String lastNativeLine() {
        List<String> lines = TestApp.nativeLines();
        return lines.get(lines.size() - 1);
    }

    /**
     * Expects the newest native line to be onPushNotificated, then the JSON, then true, and parses
     * the middle. For example, onPushNotificated {"gift":"gold"} true gives an object whose gift
     * is gold.
     */
    private JSONObject lastPush() throws Exception {
        String line = lastNativeLine();
        assertTrue(line, line.startsWith("onPushNotificated ") && line.endsWith(" true"));
        return new JSONObject(line.substring("onPushNotificated ".length(), line.length() - " true".length()));
    }

    /**
     * Calls a private static no-argument method of OpalibActivity that returns boolean.
     * setAccessible lets reflection reach the private member.
     */
    private static boolean callPrivate(String name) throws Exception {
        Method method = OpalibActivity.class.getDeclaredMethod(name);
        method.setAccessible(true);
        return (Boolean) method.invoke(null);
    }

    @Test
    public void loadingOverlayShownTwiceThenHiddenTwice() {
        // Going up two parents from the content view reaches the window's root view group, where
        // the overlay is expected to appear as a new last child.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content).getParent().getParent();
        int children = root.getChildCount();

        OpalibActivity.showLoading("Saving");
        ViewGroup overlay = (ViewGroup) root.getChildAt(children);
        TextView message = overlay.findViewById(activity.getResources().getIdentifier("messageView", "id", activity.getPackageName()));
        assertEquals("Saving", message.getText().toString());
        // A second showLoading is expected to reuse the same overlay and only change its text, so
        // the child count grows by one, not two.
        OpalibActivity.showLoading("Done");
        assertEquals("Done", message.getText().toString());
        assertEquals(children + 1, root.getChildCount());
        assertSame(overlay, root.getChildAt(children));

        OpalibActivity.hideLoading();
        // Advancing the main looper by 500 ms runs any posted or delayed work before the check
        // that the overlay is detached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(overlay.getParent());
        // A second hideLoading, with no overlay left, must not throw and must leave the child
        // count as it was before the overlay was shown.
        OpalibActivity.hideLoading();
        assertEquals(children, root.getChildCount());
    }

    @Test
    public void intentsReachTheGameAsJson() throws Exception {
        // The uri, scheme and action are expected to come from the intent itself, each extra
        // becomes its own key, and the count of 2 stays a number.
        activity.checkIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mygame://open/level?x=1")).putExtra("gift", "gold").putExtra("count", 2), true);
        JSONObject json = lastPush();
        assertEquals("mygame://open/level?x=1", json.getString("uri"));
        assertEquals("mygame", json.getString("scheme"));
        assertEquals(Intent.ACTION_VIEW, json.getString("action"));
        assertEquals("gold", json.getString("gift"));
        assertEquals(2, json.getInt("count"));

        // An extra named action is expected to take the place of the intent's own action in the
        // JSON.
        activity.checkIntent(new Intent(Intent.ACTION_VIEW).putExtra("action", "claim"), true);
        assertEquals("claim", lastPush().getString("action"));

        activity.onNewIntent(new Intent().putExtra("gift", "silver"));
        assertEquals("silver", lastPush().getString("gift"));
        // An intent with neither data nor extras is expected to add no native line.
        int count = TestApp.nativeLines().size();
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW));
        assertEquals(count, TestApp.nativeLines().size());
    }

    @Test
    public void testLabLaunchSetsTheScenarioAndFinishes() {
        // A normal launch must not set a test scenario.
        assertFalse(String.join("\n", TestApp.nativeLines()).contains("setTestLabScenario"));

        // A TEST_LOOP launch with scenario 3 is expected to hand 3 to the game, and finishTestLab
        // must then finish that activity.
        AppActivity testLab = TestApp.launch(new Intent("com.google.intent.action.TEST_LOOP").putExtra("scenario", 3)).get();
        assertEquals("setTestLabScenario 3", lastNativeLine());
        OpalibActivity.finishTestLab();
        assertTrue(testLab.isFinishing());
    }

    @Test
    public void deviceHelpers() throws Exception {
        // A 120 ms vibration is expected to reach the vibrator with exactly that duration.
        OpalibActivity.vibrate(120);
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(120, shadowOf(vibrator).getMilliseconds());

        OpalibActivity.moveToBackground();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        // getVersionCode must match the package manager's answer, which is 1 under this test
        // setup.
        assertEquals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode, activity.getVersionCode());
        assertEquals(1, activity.getVersionCode());
    }

    @Test
    public void networkHelpersGiveBothAnswers() throws Exception {
        // Active-network capabilities with WIFI transport give true, and capabilities with no
        // transports give false.
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        assertTrue(callPrivate("isActiveInternetConnection"));
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        assertFalse(callPrivate("isActiveInternetConnection"));

        // AIRPLANE_MODE_ON set to 1 gives true and set to 0 gives false, read from global
        // settings.
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertTrue(callPrivate("isAirplaneModeOn"));
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        assertFalse(callPrivate("isAirplaneModeOn"));
    }

    @Test
    public void permissionResultsReachTheGame() {
        // Request 7, with one grant and one denial, is expected to give two native lines in the
        // same order, each ending in true or false from its grant code.
        activity.onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        List<String> lines = TestApp.nativeLines();
        assertEquals("cppOnPermissionResult 7 android.permission.CAMERA true", lines.get(lines.size() - 2));
        assertEquals("cppOnPermissionResult 7 android.permission.RECORD_AUDIO false", lines.get(lines.size() - 1));
    }

    @Test
    public void crashRecordsLeaveOneLineAtTheirLevelAndUncaughtExceptionsAreHandedOn() {
        // Clearing the log makes the four records items 0 to 3 under the tag.
        ShadowLog.reset();
        CrashAnalytics.log("hello");
        CrashAnalytics.warning("careful");
        CrashAnalytics.recordException(new IllegalStateException("broken"));
        CrashAnalytics.recordException("lost");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("CrashAnalytics");
        assertEquals(4, items.size());
        assertEquals(Log.INFO, items.get(0).type);
        assertEquals(Log.WARN, items.get(1).type);
        // The exception record carries the throwable itself, identified here by its message.
        assertEquals("broken", items.get(2).throwable.getMessage());
        assertEquals(Log.ERROR, items.get(3).type);

        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // A recording handler is installed first so that setup has an earlier handler to pass
        // crashes on to. The finally block restores the handler that was there before the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            CrashAnalytics.setup();
            RuntimeException crash = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // The crash is expected as item 4, at error level and with the very same throwable,
            // and it must be handed on exactly once.
            assertSame(crash, ShadowLog.getLogsForTag("CrashAnalytics").get(4).throwable);
            assertEquals(Log.ERROR, ShadowLog.getLogsForTag("CrashAnalytics").get(4).type);
            assertEquals(1, handedOn.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
