/*
 * Covers scheduling local notifications with AlarmManager. scheduleNotification refuses empty
 * fields, saves the rest as a Bundle in the AlarmController, and registers a PendingIntent to
 * AlarmNotificationReceiver whose action is the alarm name. Tests send those PendingIntents by
 * hand with fireAll and then inspect what NotificationManager holds; inBackground marks the
 * process as backgrounded when a notification should appear. restartAllAlarms and
 * unscheduleNotification work from the saved alarms, so several tests check the controller and the
 * AlarmManager shadow side by side. The shared manager instance is cleared before every test.
 */
package com.syvevia.opalib.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevia.opalib.R;
import com.syvevia.opalib.TestApp;
import com.syvevia.opalib.activity.AppActivity;
import com.syvevia.opalib.activity.OpalibActivity;
import com.syvevia.opalib.notifications.controllers.AlarmController;
import com.syvevia.opalib.notifications.repository.parsers.BundleParser;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmNotificationManagerTest {
    /**
     * One day in milliseconds. It serves as the repeat interval and as the bound on how far ahead
     * the first trigger may be.
     */
    private static final int DAY = 86400000;
    private AppActivity activity;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void launch() {
        activity = TestApp.launch();
        // Clears the static singleton, so getInstance doesn't return an instance made before this
        // test.
        AlarmNotificationManager.INSTANCE = null;
        alarms = activity.getSystemService(AlarmManager.class);
        notifications = activity.getSystemService(NotificationManager.class);
    }

    private static LocalDateTime local(long millis) {
        // Reads an alarm time in the device's zone, which is the zone the hour and minute are
        // checked in.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    private static String action(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The PendingIntent's saved intent carries the alarm name as its action.
        return shadowOf(alarm.operation).getSavedIntent().getAction();
    }

    private AlarmController controller() {
        return AlarmNotificationManager.getInstance().getAlarmController();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        return shadowOf(alarms).getScheduledAlarms();
    }

    private void schedule(String type, String name, boolean repeat) {
        // Every alarm here fires at 9:30 with a one-day interval; the title and message are built
        // from the name so tests can tell alarms apart.
        assertTrue(AlarmNotificationManager.scheduleNotification(type, name, "Title " + name, "Message " + name, 9, 30, DAY, repeat));
    }

    private void inBackground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Marks this process as cached, so the receiver treats the app as not in front and posts
        // its notification.
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    private void fireAll() throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled()) {
            // Sending each PendingIntent delivers it to the receiver as the firing alarm would.
            alarm.operation.send();
        }
        // Runs anything the receiver posted to the main looper before the test inspects
        // notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scheduleRegistersADailyAlarmForTheNextTimeOfDayAndSavesIt() {
        long now = System.currentTimeMillis();
        schedule("DEFAULT", "daily", true);

        ShadowAlarmManager.ScheduledAlarm daily = scheduled().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, daily.type);
        assertEquals(DAY, daily.interval);
        assertEquals(AlarmNotificationReceiver.class.getName(), shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("daily", action(daily));
        assertEquals(9, local(daily.triggerAtTime).getHour());
        assertEquals(30, local(daily.triggerAtTime).getMinute());
        // The first trigger is the next 9:30 after now, so it lands within one day.
        assertTrue(daily.triggerAtTime > now && daily.triggerAtTime <= now + DAY);
        assertEquals("Title daily", controller().getAlarm("daily").getString(NotificationConstants.TITLE_KEY));
    }

    @Test
    public void timeAlreadyPassedTodayMovesToTomorrow() {
        long now = System.currentTimeMillis();
        assertTrue(AlarmNotificationManager.scheduleNotification("DEFAULT", "now", "T", "M", local(now).getHour(), local(now).getMinute(), DAY, true));
        // An hour and minute equal to now have already passed, so the trigger moves a day on. The
        // check allows 120000 ms below a full day, because the trigger is tied to the minute and
        // not to now's seconds.
        assertTrue(scheduled().get(0).triggerAtTime > now + DAY - 120000);
    }

    @Test
    public void negativeTimeFiresAfterOneInterval() {
        long before = System.currentTimeMillis();
        // An hour of -1 makes the alarm fire one interval, here 60000 ms, after the call; false
        // makes it one-shot.
        assertTrue(AlarmNotificationManager.scheduleNotification("DEFAULT", "soon", "T", "M", -1, 0, 60000, false));
        long trigger = scheduled().get(0).triggerAtTime;
        // The trigger is bounded by the clock read before and after the call, because the exact
        // now used inside the call isn't known.
        assertTrue(trigger >= before + 60000 && trigger <= System.currentTimeMillis() + 60000);
    }

    @Test
    public void emptyOrNullFieldIsRefused() {
        // An empty name, a null title and an empty message are each refused before anything is
        // registered or saved.
        assertFalse(AlarmNotificationManager.scheduleNotification("DEFAULT", "", "T", "M", 9, 30, DAY, true));
        assertFalse(AlarmNotificationManager.scheduleNotification("DEFAULT", "n", null, "M", 9, 30, DAY, true));
        assertFalse(AlarmNotificationManager.scheduleNotification("DEFAULT", "n", "T", "", 9, 30, DAY, true));
        assertTrue(scheduled().isEmpty());
        assertTrue(controller().getAllAlarms().isEmpty());
    }

    @Test
    public void firedAlarmInTheBackgroundShowsTheDefaultNotification() throws Exception {
        schedule("DEFAULT", "daily", true);
        inBackground();
        fireAll();

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // A channel named from the alarm name plus _01 must exist and carry the notification.
        assertNotNull(notifications.getNotificationChannel("daily_01"));
        assertEquals("daily_01", notification.getChannelId());
        assertEquals("Title daily", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Message daily", notification.extras.getString(Notification.EXTRA_TEXT));
        // The message also fills the big text, so the expanded notification shows it in full.
        assertEquals("Message daily", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void firedCustomAlarmWithNoActivityShowsTheCustomViews() throws Exception {
        schedule("OP_CUSTOM", "custom", true);
        // With mainActivity cleared, the notification shows even though inBackground isn't called.
        OpalibActivity.mainActivity = null;
        fireAll();

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Both the collapsed and the expanded RemoteViews are inflated into real views so their
        // content can be read.
        for (View view : new View[] {notification.contentView.apply(activity, new FrameLayout(activity)),
                notification.bigContentView.apply(activity, new FrameLayout(activity))}) {
            assertEquals("Title custom", ((TextView) view.findViewById(titleId(view))).getText().toString());
            int images = 0;
            // Each layout holds only its own expanded or collapsed ids, so three of these six must
            // have an image set.
            for (int id : new int[] {R.id.expanded_ribbon_right, R.id.expanded_ribbon_left, R.id.expanded_avatar, R.id.collapsed_ribbon_right, R.id.collapsed_ribbon_left, R.id.collapsed_avatar}) {
                ImageView image = view.findViewById(id);
                images += image != null && image.getDrawable() != null ? 1 : 0;
            }
            assertEquals(3, images);
        }
    }

    private static int titleId(View view) {
        // Picks the title id of whichever layout the view was inflated from.
        return view.findViewById(R.id.expanded_title) != null ? R.id.expanded_title : R.id.collapsed_title;
    }

    @Test
    public void firedAlarmInFrontShowsNothingAndOneShotAlarmsAreRemoved() throws Exception {
        schedule("DEFAULT", "daily", true);
        schedule("DEFAULT", "once", false);
        // There is no inBackground call here, so the app counts as in front and nothing is posted.
        fireAll();

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNull(controller().getAlarm("once"));
        assertNotNull(controller().getAlarm("daily"));
        // Once fired, the one-shot alarm is forgotten and unregistered, while the repeating one
        // stays.
        assertEquals(1, scheduled().size());
        assertEquals("daily", action(scheduled().get(0)));
    }

    @Test
    public void twoNotificationsShownAtOnceKeepDistinctIds() throws Exception {
        schedule("DEFAULT", "first", true);
        schedule("DEFAULT", "second", true);
        // Scheduling first again replaces it instead of adding a third alarm, which is why exactly
        // two notifications appear.
        schedule("DEFAULT", "first", true);
        inBackground();
        fireAll();

        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        // Each saved alarm keeps its own notification id, so the two posts don't overwrite each
        // other.
        assertNotEquals(controller().getAlarm("first").getInt(NotificationConstants.NOTIFICATION_ID),
                controller().getAlarm("second").getInt(NotificationConstants.NOTIFICATION_ID));
    }

    @Test
    public void unscheduleCancelsAndForgetsTheAlarm() {
        schedule("DEFAULT", "daily", true);

        assertTrue(AlarmNotificationManager.unscheduleNotification("daily"));
        assertTrue(scheduled().isEmpty());
        assertNull(controller().getAlarm("daily"));
        // Unscheduling a name that was never saved returns false.
        assertFalse(AlarmNotificationManager.unscheduleNotification("unknown"));

        schedule("DEFAULT", "daily", true);
        Bundle saved = controller().getAlarm("daily");
        controller().removeNotification("daily");
        saved.putString(NotificationConstants.ACTION_NAME_KEY, "daily-action");
        // The alarm is saved again under the same key, but with a different action name.
        controller().registerAndSaveNotification(saved);
        // Removing by the name key still cancels the alarm that was registered with the changed
        // action.
        assertTrue(controller().removeNotification("daily"));
        assertTrue(scheduled().isEmpty());
    }

    @Test
    public void restartRegistersEverySavedAlarmAgain() {
        schedule("DEFAULT", "daily", true);
        schedule("DEFAULT", "weekly", true);
        // Resetting the shadow wipes the registrations but not the saved bundles, which
        // restartAllAlarms reads back.
        ShadowAlarmManager.reset();
        AlarmNotificationManager.restartAllAlarms();
        assertEquals(2, scheduled().size());

        ShadowAlarmManager.reset();
        // The overload that takes a context rebuilds the same two alarms.
        AlarmNotificationManager.restartAllAlarms(activity.getApplicationContext());
        assertEquals(2, scheduled().size());
    }

    @Test
    public void closeAllAndSetupClearPostedNotifications() {
        notifications.notify(1, new Notification());
        AlarmNotificationManager.closeAllNotifications();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        notifications.notify(2, new Notification());
        // setup clears posted notifications as well, just as closeAllNotifications does.
        AlarmNotificationManager.setup();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void savedAlarmReadsBackWholeAndAMissingKeyThrows() throws JSONException {
        schedule("DEFAULT", "daily", true);
        Bundle saved = controller().getAlarm("daily");
        JSONObject json = BundleParser.toJson(saved);
        // A saved alarm survives a trip to JSON and back with the same text.
        assertEquals(json.toString(), BundleParser.toJson(BundleParser.parse(json)).toString());
        assertEquals(9, saved.getInt(NotificationConstants.HOUR_KEY));

        json.remove(NotificationConstants.REPEAT_KEY);
        // repeat is required when parsing, so a JSON object without it throws instead of taking a
        // default.
        assertThrows(JSONException.class, () -> BundleParser.parse(json));
    }
}
