/*
 * Builds and posts local notifications. displayNotification resolves a small icon, wraps the
 * launch intent in a PendingIntent and branches on type. DEFAULT yields a standard big-text
 * notification. Any other type yields one with custom collapsed and expanded RemoteViews layouts,
 * filled with title, message and up to three bitmaps loaded from assets. On API 26 and above the
 * channel named by channelId should exist first, which is why the receiver calls
 * createNotificationChanels before displaying.
 */
package com.syvevia.opalib.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.syvevia.opalib.R;

import java.io.IOException;
import java.io.InputStream;

public class NotificationHelper {
    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * The title and text appear only inside the RemoteViews. Auto-cancel removes the notification
     * when it is tapped.
     */
    private static Notification createCustomNotification(Context context, PendingIntent pendingIntent, String channelId, int smallIconResourceId, RemoteViews customContentView, RemoteViews customBigContentView) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setCustomContentView(customContentView)
                .setCustomBigContentView(customBigContentView)
                .setSmallIcon(smallIconResourceId)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        return builder.build();
    }

    /**
     * PRIORITY_MAX matters on versions before API 26. From API 26 on, the channel's
     * IMPORTANCE_HIGH governs.
     */
    private static Notification createDefaultNotification(Context context, PendingIntent pendingIntent, String channelId, int smallIconResourceId, String title, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSmallIcon(smallIconResourceId)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        return builder.build();
    }

    /**
     * Bitmaps that are null are skipped, so those image views keep whatever the layout defines.
     */
    private static RemoteViews createExpandedNotificationLayout(Context context, String title, String message, Bitmap avatar, Bitmap leftRibbon, Bitmap rightRibbon) throws IOException {
        RemoteViews bigNotificationLayout = new RemoteViews(context.getPackageName(), R.layout.notification_expanded);

        NotificationHelper.setBitmap(bigNotificationLayout, R.id.expanded_ribbon_right, rightRibbon);
        NotificationHelper.setBitmap(bigNotificationLayout, R.id.expanded_ribbon_left, leftRibbon);
        NotificationHelper.setBitmap(bigNotificationLayout, R.id.expanded_avatar, avatar);

        bigNotificationLayout.setTextViewText(R.id.expanded_title, title);
        bigNotificationLayout.setTextViewText(R.id.expanded_message, message);

        return bigNotificationLayout;
    }

    public static void createNotificationChanels(Context context, String channelId, String channelName) {
        // Create the notification channel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id also serves as the user-visible channel name, and channelName only becomes
            // the description. Creating a channel with an existing id does not add a duplicate.
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelName);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private static RemoteViews createNotificationLayout(Context context, String title, String message, Bitmap avatar, Bitmap leftRibbon, Bitmap rightRibbon) throws IOException {
        RemoteViews customNotificationLayout = new RemoteViews(context.getPackageName(), R.layout.notification_collapsed);

        NotificationHelper.setBitmap(customNotificationLayout, R.id.collapsed_ribbon_right, rightRibbon);
        NotificationHelper.setBitmap(customNotificationLayout, R.id.collapsed_ribbon_left, leftRibbon);
        NotificationHelper.setBitmap(customNotificationLayout, R.id.collapsed_avatar, avatar);

        customNotificationLayout.setTextViewText(R.id.collapsed_title, title);
        customNotificationLayout.setTextViewText(R.id.collapsed_message, message);

        return customNotificationLayout;
    }

    public static void displayNotification(Context context, String notificationType, Intent intent, String channelId, int notificationId, String title, String message) throws IOException {
        Log.d("Script", "Test" + " NotificationHelper displayNotification >>" + " Title: " + title + " Body: " + message);
        // The string resource holds a drawable name. getIdentifier returns 0 when no such drawable
        // exists, which triggers the fallback to the app icon.
        String smallIconName = context.getResources().getString(R.string.notification_small_icon);
        int smallIconId = context.getResources().getIdentifier(smallIconName, "drawable", context.getPackageName());

        if (smallIconId == 0) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            smallIconId = appInfo.icon;
        }

        Notification notification = null;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // With request code 0 and no flags, intents naming the same activity map to the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        // A null type throws NullPointerException here, which the receiver catches and logs.
        if (notificationType.equals(NotificationConstants.DEFAULT_NOTIFICATION_TYPE)) {
            notification = NotificationHelper.createDefaultNotification(context, pendingIntent, channelId, smallIconId, title, message);
        } else {
            // Each image is decoded once and shared by the collapsed and expanded layouts. A
            // missing asset throws IOException to the caller.
            Bitmap avatarBitmap = NotificationHelper.getImage(context, R.string.notification_avatar);
            Bitmap leftRibbonBitmap = NotificationHelper.getImage(context, R.string.notification_ribbon_left);
            Bitmap rightRibbonBitmap = NotificationHelper.getImage(context, R.string.notification_ribbon_right);

            RemoteViews customNotificationLayout = NotificationHelper.createNotificationLayout(context, title, message, avatarBitmap, leftRibbonBitmap, rightRibbonBitmap);
            RemoteViews bigNotificationLayout = NotificationHelper.createExpandedNotificationLayout(context, title, message, avatarBitmap, leftRibbonBitmap, rightRibbonBitmap);

            notification = NotificationHelper.createCustomNotification(context, pendingIntent, channelId, smallIconId, customNotificationLayout, bigNotificationLayout);
        }

        if (notification != null) {
            // Posting with an id that is already shown replaces that notification.
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * The string resource gives an asset path, and an empty string means no image, so the method
     * returns null. decodeStream also returns null for undecodable data, and setBitmap then skips
     * that image.
     */
    private static Bitmap getImage(Context context, int imageResourceName) throws IOException {
        String resourceName = context.getResources().getString(imageResourceName);

        if (resourceName.isEmpty()) {
            return null;
        }

        InputStream streamBitmap = context.getAssets().open(resourceName);
        Bitmap bitmap = BitmapFactory.decodeStream(streamBitmap);
        streamBitmap.close();

        return bitmap;
    }

    private static void setBitmap(RemoteViews viewSource, int resourceName, Bitmap bitmap) {
        if (bitmap != null) {
            viewSource.setImageViewBitmap(resourceName, bitmap);
        }
    }
}
