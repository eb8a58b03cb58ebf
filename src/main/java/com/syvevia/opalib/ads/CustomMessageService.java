/*
 * Firebase messaging service that routes incoming intents itself instead of leaving that to the
 * library. handleIntent sends receive actions to handleMessage, which picks a path by
 * message_type. Ordinary messages go to dispatchMessage, which shows a system notification when
 * the app has no running foreground activity. It then always calls onMessageReceived, whose
 * inherited version forwards the message to the activity's checkIntent. Subclasses supply the
 * notification type through getNotificationType.
 */
package com.syvevia.opalib.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.MessagingAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.syvevia.opalib.R;
import com.syvevia.opalib.activity.OpalibActivity;
import com.syvevia.opalib.crashanalytics.CrashAnalytics;
import com.syvevia.opalib.helpers.ActivityHelper;
import com.syvevia.opalib.notifications.NotificationHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class CustomMessageService extends MessagingService {
    /**
     * Channel id matching the literal that displayNotification passes when creating channels and
     * posting.
     */
    final String CHANEL_ID = "FB_NOTIFICATION";

    public CustomMessageService() {
    }

    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        // Both the normal and the direct-boot receive actions are handled as messages; a new-token
        // action passes its token extra to onNewToken, and anything else is only logged.
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(action) && !"com.google.firebase.messaging.RECEIVE_DIRECT_BOOT".equals(action)) {
            if ("com.google.firebase.messaging.NEW_TOKEN".equals(action)) {
                this.onNewToken(intent.getStringExtra("token"));
            } else {
                Log.d("FirebaseMessaging", "Unknown intent action: " + action);
            }
        } else {
            this.handleMessage(intent);
        }
    }

    private void handleMessage(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        // An intent without message_type is treated as an ordinary message.
        if (messageType == null) {
            messageType = "gcm";
        }

        switch(messageType) {
            case "gcm":
                MessagingAnalytics.logNotificationReceived(intent);
                this.dispatchMessage(intent);
                break;
            case "deleted_messages":
                this.onDeletedMessages();
                break;
            case "send_event":
                // send_event reads only google.message_id, while send_error falls back through
                // getMessageId.
                String messageId = intent.getStringExtra("google.message_id");
                this.onMessageSent(messageId);
                break;
            case "send_error":
                this.onSendError(this.getMessageId(intent), new Exception(intent.getStringExtra("error")));
                break;
            default:
                Log.w("FirebaseMessaging", "Received message with unknown type: " + messageType);
        }

    }

    /**
     * Prefers google.message_id and falls back to message_id; the result is null when neither is
     * present.
     */
    private String getMessageId(Intent intent) {
        String messageId = intent.getStringExtra("google.message_id");
        if (messageId == null) {
            messageId = intent.getStringExtra("message_id");
        }

        return messageId;
    }

    private void dispatchMessage(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }

        // The wakelock id extra is removed so it does not end up among the message's data.
        bundle.remove("androidx.content.wakelockid");
        RemoteMessage message = new RemoteMessage(bundle);
        // A notification is drawn here only when no activity is running or the app is in the
        // background; in the foreground the message reaches the game solely through
        // onMessageReceived.
        if (!ActivityHelper.isActivityRunning() || ActivityHelper.isInBackground()) {
            this.displayNotification(message);
        }

        this.onMessageReceived(message);
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    private void displayNotification(RemoteMessage remoteMessage) {
        String notificationActivityName;
        Context context;
        // With a live activity, the notification opens that activity's class; without one, the
        // class name comes from the notification_activity string resource, and an empty name skips
        // the notification.
        if (OpalibActivity.mainActivity != null) {
            notificationActivityName = OpalibActivity.mainActivity.getClass().getName();
            context = Cocos2dxActivity.getContext();
        } else {
            notificationActivityName = this.getResources().getString(R.string.notification_activity);
            context = this;
        }

        if (context != null && notificationActivityName != null && !notificationActivityName.isEmpty()) {
            Intent notificationIntent = new Intent();
            notificationIntent.setClassName(context, notificationActivityName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String notificationType = this.getNotificationType(context);
            NotificationHelper.createNotificationChanels(context, "FB_NOTIFICATION", "OP_Local_Notification");

            try {
                // Posts under the fixed id 1001, falling back to type DEFAULT when the subclass
                // returns null or empty. Any exception, including one from a message without a
                // notification part, is recorded and logged instead of thrown.
                NotificationHelper.displayNotification(context, notificationType != null && !notificationType.isEmpty() ? notificationType : "DEFAULT", notificationIntent, "FB_NOTIFICATION", 1001, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
            } catch (Exception e) {
                CrashAnalytics.recordException("LocalNotification - Error when creating the notification. Info: " + e.getMessage());
                Log.e("LocalNotification", "Error when creating the notification. Info: " + e.getMessage());
            }

        }
    }

    protected abstract String getNotificationType(Context context);
}
