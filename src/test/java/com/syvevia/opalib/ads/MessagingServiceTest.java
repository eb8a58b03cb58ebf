/*
 * Checks how the push service routes each incoming Firebase messaging intent. Data messages reach
 * the game as an onPushNotificated native line, and a notification is posted only while the
 * process looks backgrounded. Delivery goes through a real service start built from the intent, so
 * the action and message_type decide which callback runs. Token, deleted, sent, error and unknown
 * message types are checked through the log lines they leave under the OPMS and FirebaseMessaging
 * tags.
 */
package com.syvevia.opalib.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Process;

import com.google.firebase.messaging.FirebaseMessaging;
import com.syvevia.opalib.TestApp;
import com.syvevia.opalib.activity.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    private AppActivity activity;
    private NotificationManager notifications;

    @Before
    public void launch() {
        activity = TestApp.launch();
        notifications = activity.getSystemService(NotificationManager.class);
    }

    /** Starts the manifest's push service with the intent, as the host does. */
    private static void deliver(Intent intent) {
        // The start command is what hands the intent to the service; create only builds it.
        Robolectric.buildService(AppMessagingService.class, intent).create().startCommand(0, 1);
    }

    private static Intent message() {
        // The gcm.notification extras make up the visible notification, while reward is a data
        // field that the game line must carry.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("gcm.notification.title", "Hello")
                .putExtra("gcm.notification.body", "World").putExtra("reward", "gems");
    }

    private static String lastNativeLine() {
        List<String> lines = TestApp.nativeLines();
        return lines.get(lines.size() - 1);
    }

    @Test
    public void messageInTheBackgroundShowsANotificationAndReachesTheGame() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        // IMPORTANCE_CACHED for this process makes the app count as not in front, which is the
        // case that posts a notification.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));

        deliver(message());

        // The notification is posted under id 1001 and must open AppActivity when tapped.
        Notification notification = shadowOf(notifications).getNotification(1001);
        assertEquals("FB_NOTIFICATION", notification.getChannelId());
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("World", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The data extras arrive as a JSON object matched with wildcards, so other extras around
        // reward don't matter; the line ends in false.
        assertTrue(lastNativeLine().matches("onPushNotificated \\{.*\"reward\":\"gems\".*\\} false"));
    }

    @Test
    public void messageInFrontShowsNothingButReachesTheGame() {
        // No processes are set here, so the default state counts as in front: no notification is
        // posted, but the game still gets the line.
        deliver(message());

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(lastNativeLine().matches("onPushNotificated \\{.*\"reward\":\"gems\".*\\} false"));
    }

    /** A push service that takes over the token callback. */
    public static class TokenService extends AppMessagingService {
        String token;

        @Override
        public void onNewToken(String token) {
            this.token = token;
        }
    }

    @Test
    public void newTokenReachesASubclassOverride() {
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t2");
        // get() returns the built service, and its field shows that the override received the
        // token.
        assertEquals("t2", Robolectric.buildService(TokenService.class, intent).create().startCommand(0, 1).get().token);
    }

    @Test
    public void otherIntentsReachTheirCallbacks() {
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1"));
        deliver(message().putExtra("message_type", "deleted_messages"));
        deliver(message().putExtra("message_type", "send_event").putExtra("google.message_id", "m1"));
        deliver(message().putExtra("message_type", "send_error").putExtra("message_id", "m2").putExtra("error", "boom"));
        // An unrecognised message_type is not dropped silently; it is logged by name.
        deliver(message().putExtra("message_type", "weird"));

        // Each log list keeps delivery order, so the indexes match the order of the deliver calls
        // above, and deleted_messages logs nothing after its colon and space.
        assertEquals("Refreshed token: t1", TestApp.logs("OPMS").get(0));
        assertEquals("Deleted messages: ", TestApp.logs("OPMS").get(1));
        List<String> firebase = TestApp.logs("FirebaseMessaging");
        assertEquals("Message sent: m1", firebase.get(0));
        assertEquals("Send error: m2: boom", firebase.get(1));
        assertEquals("Received message with unknown type: weird", firebase.get(2));
    }

    @Test
    public void queriedTokenIsLogged() {
        MessagingService.queryFirebaseToken();
        // The expected text is built from the same token that the FirebaseMessaging instance hands
        // back.
        assertEquals("Token received: " + FirebaseMessaging.getInstance().getToken().getResult(), TestApp.logs("OPMS").get(0));
    }
}
