package c.e.a;

import android.content.Context;

/**
 * Stand-in for the native library loader: e(context, name) loads lib<name> from the
 * library path.
 */
public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    public void e(Context context, String name) {
        System.loadLibrary(name);
    }
}
