package d.a.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An entity: content that can be written out, read or consumed.
 */
public interface k {
    /** Writes the content out. */
    void a(OutputStream stream) throws IOException;

    /** Whether the content can be read more than once. */
    boolean e();

    /** The content. */
    InputStream g() throws IOException;

    /** Consumes the content. */
    void o() throws IOException;
}
