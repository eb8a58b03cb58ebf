package d.a.a.a;

/**
 * A protocol exception.
 */
public class m extends Exception {
}
