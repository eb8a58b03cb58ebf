package b.o;

import android.app.Application;

/**
 * Stand-in for the multidex Application base. On this host all classes are in one class path, so
 * it is a plain Application.
 */
public class b_2 extends Application {
}
