package i.a.a;

import com.syvevia.opalib.R;

/**
 * The library's layouts: a is the expanded notification, b the collapsed one.
 */
public final class b_2 {
    public static final int a = R.layout.notification_expanded;
    public static final int b = R.layout.notification_collapsed;
}
