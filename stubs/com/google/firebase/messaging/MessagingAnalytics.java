package com.google.firebase.messaging;

import android.content.Intent;
import android.util.Log;

/** Stand-in for Firebase Messaging's delivery records: records that a message arrived. */
public class MessagingAnalytics {
    public static void logNotificationReceived(Intent intent) {
        Log.d("FirebaseMessaging", "Message delivered: " + intent.getStringExtra("google.message_id"));
    }
}
