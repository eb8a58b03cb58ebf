package d.a.a.a;

/**
 * A host.
 */
public interface n {
}
