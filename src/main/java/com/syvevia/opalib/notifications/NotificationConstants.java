/*
 * Holds the timing values and the Bundle and Intent extra keys shared by the alarm manager, the
 * receiver and the notification helper.
 */
package com.syvevia.opalib.notifications;

public class NotificationConstants {
    public static int SECS = 60;
    public static int MILLISECONDS = 1000;
    public static int HOURS_IN_DAY = 24;
    /**
     * 60 * 60 * 24 * 1000 = 86,400,000 ms, which fits in an int. It is computed once at class
     * initialization, so later changes to the non-final fields above do not update it.
     */
    public static int HOURS_IN_DAY_IN_MILLISECONDS = (SECS * SECS * HOURS_IN_DAY * MILLISECONDS);

    public static final String OP_LOCAL_NOTIFICATION = "OP_LOCAL_NOTIFICATION";
    /**
     * NotificationHelper treats any type other than DEFAULT as custom, this one included.
     */
    public static final String CUSTOM_NOTIFICATION_TYPE = "OP_CUSTOM";
    public static final String DEFAULT_NOTIFICATION_TYPE = "DEFAULT";
    public static final String NOTIFICATION_TYPE = "op_notification_type";
    public static final String FILTER_KEY = "op_filter";
    public static final String ACTION_NAME_KEY = "op_action";
    public static final String ACTIVITY_NAME_KEY = "op_activity";
    public static final String NOTIFICATION_NAME_KEY = "op_notification_name";
    /**
     * The receiver reads this key with a default of 1; packingData does not put it.
     */
    public static final String NOTIFICATION_ID = "op_notification_id";
    public static final String TITLE_KEY = "op_title";
    public static final String MESSAGE_KEY = "op_message";
    public static final String DATA_KEY = "op_data";
    public static final String HOUR_KEY = "op_hours";
    public static final String MINUTE_KEY = "op_minutes";
    public static final String SECOND_KEY = "op_seconds";
    public static final String TIME_INTERVAL_KEY = "op_time_repeat";
    public static final String REPEAT_KEY = "op_repeat";
}
