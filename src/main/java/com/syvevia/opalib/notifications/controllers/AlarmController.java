/*
 * Saves notification bundles through AlarmRepository and schedules repeating RTC_WAKEUP alarms
 * that broadcast to AlarmNotificationReceiver. Every PendingIntent uses request code 0 and an
 * intent naming op_action and the receiver class, and PendingIntent matching ignores extras, so an
 * alarm is identified by its action alone: two notifications sharing an op_action replace each
 * other. registerNotification cancels the old alarm for an action and schedules a new one,
 * registerAndSaveNotification stores the bundle first, and restartAllAlarms re-registers every
 * stored bundle without saving it again.
 */
package com.syvevia.opalib.notifications.controllers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvevia.opalib.notifications.AlarmNotificationReceiver;
import com.syvevia.opalib.notifications.NotificationConstants;
import com.syvevia.opalib.notifications.repository.AlarmRepository;

import java.util.Calendar;
import java.util.List;

public class AlarmController {
    /**
     * When null, delete and insertOrUpdate return false and getAlarm and getAllAlarms return null
     * instead of throwing.
     */
    private AlarmRepository alarmRepository;
    private Context context;

    public AlarmController(Context context) {
        this.context = context;
        this.alarmRepository = AlarmRepository.create(context);
    }

    private boolean cancelAlarm(Context context, Intent intent) {
        // isAlarmActive looks up with FLAG_NO_CREATE, so the check never creates a PendingIntent;
        // true means one existed and was cancelled.
        if (isAlarmActive(context, intent)) {
            getAlarmManager(context).cancel(getPendingIntent(context, intent));
            return true;
        }

        return false;
    }

    public boolean delete(String alarmName) {
        if (alarmRepository == null) {
            return false;
        }

        return alarmRepository.delete(alarmName);
    }

    private AlarmManager getAlarmManager(Context context) {
        return (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    }

    public Bundle getAlarm(String alarmName) {
        if (alarmRepository == null) {
            return null;
        }

        return alarmRepository.getAlarm(alarmName);
    }

    public List<Bundle> getAllAlarms() {
        if (alarmRepository == null) {
            return null;
        }

        return alarmRepository.getAllAlarms();
    }

    private Intent getLocalNotificationIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setClass(context, AlarmNotificationReceiver.class);
        return intent;
    }

    private PendingIntent getPendingIntent(Context context, Intent intent) {
        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's extras,
        // so rescheduling an action delivers the newest bundle values.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public boolean insertOrUpdate(Bundle bundle) {
        if (alarmRepository == null) {
            return false;
        }

        // Records are keyed by op_notification_name; with a repository present, a null bundle
        // throws NullPointerException here.
        return alarmRepository.insertOrUpdate(bundle.getString("op_notification_name"), bundle);
    }

    private boolean isAlarmActive(Context context, Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        return pendingIntent != null;
    }

    private Intent newIntent(Context context, Bundle notificationBundle) {
        Intent intent = getLocalNotificationIntent(context, notificationBundle.getString("op_action"));
        // Missing keys are copied as defaults: null for strings, 0 for the id and false for
        // op_repeat.
        intent.setAction(notificationBundle.getString("op_action"))
                .putExtra("op_notification_type", notificationBundle.getString("op_notification_type"))
                .putExtra("op_activity", notificationBundle.getString("op_activity"))
                .putExtra("op_notification_id", notificationBundle.getInt("op_notification_id"))
                .putExtra("op_notification_name", notificationBundle.getString("op_notification_name"))
                .putExtra("op_title", notificationBundle.getString("op_title"))
                .putExtra("op_message", notificationBundle.getString("op_message"))
                .putExtra("op_repeat", notificationBundle.getBoolean("op_repeat"));
        return intent;
    }

    public void registerAndSaveNotification(Bundle notificationBundle) {
        insertOrUpdate(notificationBundle);
        registerNotification(notificationBundle);
    }

    public void registerNotification(Bundle notificationBundle) {
        // Missing op_hours or op_minutes read as 0, which means midnight; only negative values
        // select the relative path in scheduleAlarm.
        int alarmHour = notificationBundle.getInt("op_hours");
        int alarmMinute = notificationBundle.getInt("op_minutes");
        int repeatTime = notificationBundle.getInt("op_time_repeat");

        // This intent carries no extras, yet it matches the alarm scheduled with them, because
        // matching compares action and class, not extras.
        cancelAlarm(context, getLocalNotificationIntent(context, notificationBundle.getString("op_action")));
        scheduleAlarm(context, newIntent(context, notificationBundle), alarmHour, alarmMinute, repeatTime);
    }

    public boolean removeNotification(String notificationName) {
        Bundle bundle = getAlarm(notificationName);
        if (bundle != null) {
            delete(notificationName);
        }

        // The alarm is found by the stored op_action; with nothing stored, the name is used as
        // the action.
        Intent intent = getLocalNotificationIntent(context, bundle != null ? bundle.getString("op_action") : notificationName);
        // Returns whether an alarm was cancelled, not whether a stored bundle was deleted.
        return cancelAlarm(context, intent);
    }

    private void scheduleAlarm(Context context, Intent intent, int hour, int minute, int repeatInterval) {
        PendingIntent pendingIntent = getPendingIntent(context, intent);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Negative intervals become 0, which also makes the relative path fire right away.
        if (repeatInterval < 0) {
            repeatInterval = 0;
        }

        // Without a time of day the first alarm fires after one repeat interval.
        if (hour < 0 || minute < 0) {
            calendar.add(Calendar.MILLISECOND, repeatInterval);
        } else {
            // Minutes since midnight in milliseconds, at most 1,439 × 60,000 = 86,340,000, well
            // inside int. Example: now 14:30 gives 52,200,000 and an alarm at 09:00 gives
            // 32,400,000, so the alarm goes a day ahead; an equal time counts as passed too.
            // Seconds and milliseconds keep their current values, so the trigger is not on the
            // exact minute.
            int currentHourInMinutes = ((calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE)) * 60 * 1000;
            int alarmHourInMinutes = ((hour * 60) + minute) * 60 * 1000;
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);

            // A time of day that has already passed today moves to tomorrow.
            if (alarmHourInMinutes <= currentHourInMinutes) {
                calendar.add(Calendar.MILLISECOND, NotificationConstants.HOURS_IN_DAY_IN_MILLISECONDS);
            }
        }

        getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), repeatInterval, pendingIntent);
    }

    public void restartAllAlarms() {
        List<Bundle> bundles = getAllAlarms();

        if (bundles == null || bundles.isEmpty()) {
            // Returns without scheduling when the repository is null or holds no alarms.
            return;
        }

        for (Bundle bundle : bundles) {
            registerNotification(bundle);
        }
    }
}
