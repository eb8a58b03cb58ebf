package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for Firebase Messaging's service: the host starts it with each incoming intent, which
 * it hands to handleIntent. The callbacks that no subclass takes over are recorded as log lines.
 */
public class FirebaseMessagingService extends Service {
    private static final String TAG = "FirebaseMessaging";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void handleIntent(Intent intent) {
        Log.d(TAG, "Intent received: " + intent.getAction());
    }

    public void onNewToken(String token) {
        Log.d(TAG, "New token: " + token);
    }

    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "Message received");
    }

    public void onDeletedMessages() {
        Log.d(TAG, "Messages deleted");
    }

    public void onMessageSent(String messageId) {
        Log.d(TAG, "Message sent: " + messageId);
    }

    public void onSendError(String messageId, Exception exception) {
        Log.d(TAG, "Send error: " + messageId + ": " + exception.getMessage());
    }
}
