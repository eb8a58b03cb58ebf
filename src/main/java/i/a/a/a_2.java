package i.a.a;

import com.syvevia.opalib.R;

/**
 * The library's view ids: a to e in the expanded notification layout, f to j in the collapsed one.
 */
public final class a_2 {
    public static final int a = R.id.expanded_ribbon_right;
    public static final int b = R.id.expanded_ribbon_left;
    public static final int c = R.id.expanded_avatar;
    public static final int d = R.id.expanded_message;
    public static final int e = R.id.expanded_title;
    public static final int f = R.id.collapsed_ribbon_right;
    public static final int g = R.id.collapsed_ribbon_left;
    public static final int h = R.id.collapsed_avatar;
    public static final int i = R.id.collapsed_message;
    public static final int j = R.id.collapsed_title;
}
