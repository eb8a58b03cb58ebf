package i.a.a;

import com.syvevia.opalib.R;

/**
 * The library's strings: the notification art (a, b and d are asset files, c a drawable's name)
 * and, in e, the activity that a push notification opens when no activity runs.
 */
public final class c_2 {
    public static final int a = R.string.notification_ribbon_right;
    public static final int b = R.string.notification_ribbon_left;
    public static final int c = R.string.notification_small_icon;
    public static final int d = R.string.notification_avatar;
    public static final int e = R.string.notification_activity;
}
