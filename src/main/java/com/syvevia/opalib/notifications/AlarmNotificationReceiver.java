/*
 * Handles alarm broadcasts. When the app's activity is not running or is in the background, it
 * rebuilds the title, message and type from the intent extras. It then posts a notification whose
 * tap relaunches the stored activity class. In the foreground nothing is shown. Alarms that do not
 * repeat are removed from the saved set in both cases.
 */
package com.syvevia.opalib.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syvevia.opalib.helpers.ActivityHelper;

public class AlarmNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra(NotificationConstants.NOTIFICATION_NAME_KEY);
        boolean repeat = intent.getBooleanExtra(NotificationConstants.REPEAT_KEY, false);

        if (!ActivityHelper.isActivityRunning() || ActivityHelper.isInBackground()) {
            String activityName = intent.getStringExtra(NotificationConstants.ACTIVITY_NAME_KEY);
            String notificationType = intent.getStringExtra(NotificationConstants.NOTIFICATION_TYPE);
            String title = intent.getStringExtra(NotificationConstants.TITLE_KEY);
            String message = intent.getStringExtra(NotificationConstants.MESSAGE_KEY);
            // One channel per notification name; for example, "daily" gives channel "daily_01".
            String channelId = name + "_01";
            // Defaults to 1 when the extra is absent, so such notifications share an id and
            // replace each other.
            int notificationId = intent.getIntExtra(NotificationConstants.NOTIFICATION_ID, 1);

            Intent mIntent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver context.
            mIntent.setClassName(context, activityName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            NotificationHelper.createNotificationChanels(context, channelId, "OP_Local_Notification");

            // Failures are only logged, so the unschedule step below still runs.
            try {
                NotificationHelper.displayNotification(context, notificationType, mIntent, channelId, notificationId, title, message);
            } catch (Exception e) {
                Log.e("LocalNotification", "Error when creating the notification. Info: " + e.getMessage());
            }
        }

        if (!repeat) {
            // If repeat == false, we need to remove the alarm from the saved alarms
            AlarmNotificationManager.unscheduleNotification(context, name);
        }
    }
}
