package d.a.a.a.v0;

/**
 * A context.
 */
public interface e_2 {
}
