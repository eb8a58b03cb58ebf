/*
 * A Closeable that adds isOpen and shutdown, plus O0 and j, which takes an int timeout.
 */
package d.a.a.a;

import java.io.Closeable;
import java.io.IOException;

public interface j extends Closeable {
    boolean O0();

    @Override
    void close() throws IOException;

    boolean isOpen();

    void j(int timeout);

    void shutdown() throws IOException;
}
