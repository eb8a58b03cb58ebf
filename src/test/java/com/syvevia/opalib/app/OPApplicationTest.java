/*
 * Checks what the application and AppActivity send to native code over their lives, read back
 * through the recorded native lines. Application start gives the first line. Creating the activity
 * adds the native class and, when the launch intent has data or extras, an onPushNotificated line
 * ending in true. Destroying the activity removes the native class. The crash handler and the
 * window setup installed along the way are checked too.
 */
package com.syvevia.opalib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.syvevia.opalib.TestApp;
import com.syvevia.opalib.activity.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OPApplicationTest {
    @Test
    public void appStartSetsUpCrashRecordsThenLoadsTheLibraryAndInitialisesJuce() {
        List<String> nativeLines = TestApp.nativeLines();
        // Before any activity is launched, only initialiseJUCE has reached native code, and it is
        // given the application object.
        assertEquals(1, nativeLines.size());
        assertTrue(nativeLines.get(0).startsWith("initialiseJUCE com.syvevia.opalib.app.OPApplication@"));
        assertEquals("AppActivity is being created.", TestApp.logs("CrashAnalytics").get(0));
        // The process-wide uncaught exception handler must be the crash recorder's, matched by
        // class name.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().contains("CrashAnalytics"));
    }

    @Test
    public void activityStartBuildsTheNativeClassForwardsTheLaunchIntentAndStopDestroysIt() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        notifications.notify(5, new Notification());
        Intent intent = TestApp.launchIntent().setData(Uri.parse("mygame://start")).putExtra("gift", "gold");

        ActivityController<AppActivity> controller = TestApp.launch(intent);
        WindowManager.LayoutParams window = controller.get().getWindow().getAttributes();

        List<String> lines = TestApp.nativeLines();
        assertEquals("constructNativeClass", lines.get(1));
        // The intent's data gives uri and scheme, and its action and extras follow. Each slash in
        // the uri is written as \/ and the line ends in true.
        assertEquals("onPushNotificated {\"uri\":\"mygame:\\/\\/start\",\"scheme\":\"mygame\",\"action\":\"android.intent.action.MAIN\",\"gift\":\"gold\"} true", lines.get(2));
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.layoutInDisplayCutoutMode);
        // onActivityCreate ran: AlarmNotificationManager.setup cleared the posted notifications.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Destroy is reached through pause and stop, in the order a real activity goes through
        // them.
        controller.pause().stop().destroy();
        assertEquals("destroyNativeClass", TestApp.nativeLines().get(3));
    }

    @Test
    public void launchIntentWithoutExtrasOrDataIsNotSentToTheGame() {
        TestApp.launch();

        assertEquals("constructNativeClass", TestApp.nativeLines().get(1));
        // A plain launch intent carries only an action, and the test expects no push line for it.
        assertFalse(String.join("\n", TestApp.nativeLines()).contains("onPushNotificated"));
    }
}
