package d.a.a.a.m0.u;

/**
 * A route.
 */
public interface b_2 {
}
