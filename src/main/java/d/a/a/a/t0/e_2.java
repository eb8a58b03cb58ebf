package d.a.a.a.t0;

/**
 * Parameters.
 */
public interface e_2 {
}
