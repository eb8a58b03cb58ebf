/*
 * Base Firebase messaging service that logs tokens and passes received messages to the game.
 * queryFirebaseToken fetches the current registration token asynchronously and only logs it or the
 * failure. onMessageReceived turns the message back into an intent. When the activity exists and
 * the intent carries extras or data, it forwards the intent to OpalibActivity.checkIntent with
 * isFromPush false.
 */
package com.syvevia.opalib.ads;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syvevia.opalib.activity.OpalibActivity;

public class MessagingService extends FirebaseMessagingService {
    public MessagingService() {
    }

    public static void queryFirebaseToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w("OPMS", "Fetching FCM registration token failed", task.getException());
            } else {
                String token = task.getResult();
                Log.d("OPMS", "Token received: " + token);
            }
        });
    }

    private static void logTaskComplete(Task task) {
        Log.d("AdsManager", "onComplete() called with: task = [" + task + "]");
    }

    public void onNewToken(String token) {
        Log.d("OPMS", "Refreshed token: " + token);
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("OPMS", "Message received!");
        Intent intent = remoteMessage.toIntent();
        // When no activity has been created, the message is only logged.
        if (OpalibActivity.mainActivity != null && intent != null && (intent.getExtras() != null || intent.getData() != null)) {
            OpalibActivity.mainActivity.checkIntent(remoteMessage.toIntent(), false);
        }
    }

    public void onDeletedMessages() {
        Log.d("OPMS", "Deleted messages: ");
    }
}
