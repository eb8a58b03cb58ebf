package com.google.firebase.messaging;

import android.content.Intent;
import android.util.Log;

/** Stand-in for Firebase Messaging's delivery records: records that a message arrived. */
public class e0 {
    public static void v(Intent intent) {
        Log.d("FirebaseMessaging", "Message delivered: " + intent.getStringExtra("google.message_id"));
    }
}
