package d.a.a.a;

/**
 * A response.
 */
public interface s {
}
