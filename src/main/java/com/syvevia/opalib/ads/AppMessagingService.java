package com.syvevia.opalib.ads;

import android.content.Context;

import com.syvevia.opalib.notifications.NotificationConstants;

/**
 * The push message service that the manifest declares.
 */
public class AppMessagingService extends CustomMessageService {
    @Override
    protected String getNotificationType(Context context) {
        return NotificationConstants.DEFAULT_NOTIFICATION_TYPE;
    }
}
