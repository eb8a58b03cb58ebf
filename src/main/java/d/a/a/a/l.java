package d.a.a.a;

/**
 * A request.
 */
public interface l {
}
