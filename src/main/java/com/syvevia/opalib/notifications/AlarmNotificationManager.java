/*
 * A static entry point over a lazily created singleton that holds an AlarmController built from
 * the Cocos2dx activity context. scheduleNotification rejects null or empty strings. It then packs
 * every parameter into a Bundle keyed by NotificationConstants and hands it to the controller to
 * register and persist. unscheduleNotification removes an alarm by its name. The overloads that
 * take a Context build a fresh AlarmController for each call instead of using the singleton.
 * setup() and closeAllNotifications() both cancel every notification this app has posted.
 */
package com.syvevia.opalib.notifications;

import android.content.Context;
import android.os.Bundle;

import com.syvevia.opalib.activity.OpalibActivity;
import com.syvevia.opalib.notifications.controllers.AlarmController;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AlarmNotificationManager {
    /**
     * Created by the first getInstance() call and then reused. Its controller stays bound to
     * whatever Cocos2dx context existed at that moment.
     */
    static AlarmNotificationManager INSTANCE;

    /**
     * The notification name is stored under both the action key and the name key, and the filter
     * is always "OP_LOCAL_NOTIFICATION". How the hours, minutes and interval are read is up to
     * AlarmController.
     */
    private static Bundle packingData(String notificationType, String activityName, String notificationName, String title, String message, int hours, int minutes, int timeRepeat, boolean repeat) {
        Bundle data = new Bundle();

        data.putString(NotificationConstants.NOTIFICATION_TYPE, notificationType);
        data.putString(NotificationConstants.FILTER_KEY, "OP_LOCAL_NOTIFICATION");
        data.putString(NotificationConstants.ACTION_NAME_KEY, notificationName);
        data.putString(NotificationConstants.ACTIVITY_NAME_KEY, activityName);
        data.putString(NotificationConstants.NOTIFICATION_NAME_KEY, notificationName);
        data.putString(NotificationConstants.TITLE_KEY, title);
        data.putString(NotificationConstants.MESSAGE_KEY, message);
        data.putInt(NotificationConstants.HOUR_KEY, hours);
        data.putInt(NotificationConstants.MINUTE_KEY, minutes);
        data.putInt(NotificationConstants.TIME_INTERVAL_KEY, timeRepeat);
        data.putBoolean(NotificationConstants.REPEAT_KEY, repeat);

        return data;
    }

    /**
     * Returns true as soon as any argument is null. With no arguments it returns false.
     */
    private static boolean checkIfNullObjects(Object... objects) {
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] == null)
                return true;
        }

        return false;
    }

    /**
     * Returns false if any of the four strings is null or empty. For example, title "" with all
     * others set gives false.
     */
    private static boolean canContinueProcess(String activityName, String name, String title, String message) {
        if (AlarmNotificationManager.checkIfNullObjects(activityName, name, title, message))
            return false;

        boolean canContinueProcess = (activityName != null) && !activityName.isEmpty() &&
                (name != null) && !name.isEmpty() &&
                (title != null) && !title.isEmpty() &&
                (message != null) && !message.isEmpty();

        return canContinueProcess;
    }

    public static boolean scheduleNotification(String notificationType, String name, String title, String message, int hours, int minutes, int timeRepeat, boolean repeatable) {
        // The fully qualified class name of the main activity is stored in the bundle. The
        // receiver later uses it to build the launch intent, so OpalibActivity.mainActivity must
        // already be set.
        String activityName = OpalibActivity.mainActivity.getClass().getName();

        AlarmController alarmController = AlarmNotificationManager.getInstance().getAlarmController();

        if (alarmController == null) {
            return false;
        }

        boolean canContinueProcess = AlarmNotificationManager.canContinueProcess(activityName, name, title, message);

        if (!canContinueProcess) {
            return false;
        }

        // The name is validated above; the notification type is not checked here and goes into the
        // bundle as given.
        Bundle data = AlarmNotificationManager.packingData(notificationType, activityName, name, title, message, hours, minutes, timeRepeat, repeatable);
        // A result of true only means the bundle was handed to the controller.
        alarmController.registerAndSaveNotification(data);

        return true;
    }

    public static boolean unscheduleNotification(String notificationName) {
        AlarmController controller = AlarmNotificationManager.getInstance().getAlarmController();

        if (controller != null) {
            // The result reports what the controller returned for removing that name.
            return controller.removeNotification(notificationName);
        }


        return false;
    }

    public static void closeAllNotifications() {
        Context context = Cocos2dxActivity.getContext();

        NotificationHelper.cancelAllNotifications(context);
    }

    /**
     * Same effect as closeAllNotifications(): clears any notifications left from earlier runs.
     */
    public static void setup() {
        Context context = Cocos2dxActivity.getContext();

        NotificationHelper.cancelAllNotifications(context);
    }

    /**
     * The first call needs Cocos2dxActivity.getContext() to be available, because the controller
     * is built from it once.
     */
    public static AlarmNotificationManager getInstance() {
        if (AlarmNotificationManager.INSTANCE == null) {
            AlarmController alarmController = new AlarmController(Cocos2dxActivity.getContext());
            AlarmNotificationManager.INSTANCE = new AlarmNotificationManager(alarmController);
        }

        return AlarmNotificationManager.INSTANCE;
    }

    public static void restartAllAlarms() {
        AlarmNotificationManager alarmNotificationManager = AlarmNotificationManager.getInstance();

        alarmNotificationManager.getAlarmController().restartAllAlarms();
    }

    /**
     * Uses the supplied context instead of the singleton's, so it does not depend on getInstance()
     * having been called.
     */
    public static void restartAllAlarms(Context context) {
        new AlarmController(context).restartAllAlarms();
    }

    /**
     * Used by AlarmNotificationReceiver, which has its own broadcast context.
     */
    public static boolean unscheduleNotification(Context context, String notificationName) {
        return new AlarmController(context).removeNotification(notificationName);
    }

    AlarmController alarmController = null;

    private AlarmNotificationManager(AlarmController alarmController) {
        this.alarmController = alarmController;
    }

    public AlarmController getAlarmController() {
        return this.alarmController;
    }
}
