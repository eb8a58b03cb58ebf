package d.a.a.a.x0;

/**
 * Argument checks.
 */
public class a_2 {
    /** Returns the argument; throws IllegalArgumentException naming it when it is null. */
    public static <T> T i(T argument, String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return argument;
    }
}
