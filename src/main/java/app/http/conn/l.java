package app.http.conn;

import java.io.IOException;
import java.io.InputStream;

/**
 * Watches the end of a stream read through k. Each method answers whether k is to close the
 * wrapped stream itself.
 */
public interface l {
    /** The end of the stream was reached. */
    boolean b(InputStream stream) throws IOException;

    /** The stream was closed. */
    boolean h(InputStream stream) throws IOException;

    /** The stream was aborted. */
    boolean n(InputStream stream) throws IOException;
}
