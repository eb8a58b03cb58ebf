package app.http.conn;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads through the wrapped stream and tells the watcher: b when the end is reached, h when it is
 * closed and n when it is aborted or a read fails. The wrapped stream is closed here only when the
 * watcher answers true; either way it is let go. After a close or an abort, later reads fail.
 */
public class k extends InputStream implements i_2 {
    private InputStream wrapped;
    private boolean closed;
    private final l watcher;

    public k(InputStream stream, l watcher) {
        d.a.a.a.x0.a_2.i(stream, "Wrapped stream");
        this.wrapped = stream;
        this.watcher = watcher;
    }

    private boolean readable() throws IOException {
        if (closed) {
            throw new IOException("Attempted read on closed stream.");
        }
        return wrapped != null;
    }

    /** The end of the stream was reached: the watcher hears b. */
    private void atEnd() throws IOException {
        InputStream stream = wrapped;
        wrapped = null;
        if (stream != null && (watcher == null || watcher.b(stream))) {
            stream.close();
        }
    }

    @Override
    public int read() throws IOException {
        if (!readable()) {
            return -1;
        }
        int value;
        try {
            value = wrapped.read();
        } catch (IOException e) {
            v();
            throw e;
        }
        if (value < 0) {
            atEnd();
        }
        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (!readable()) {
            return -1;
        }
        int count;
        try {
            count = wrapped.read(buffer, offset, length);
        } catch (IOException e) {
            v();
            throw e;
        }
        if (count < 0) {
            atEnd();
        }
        return count;
    }

    /** The watcher hears h. */
    @Override
    public void close() throws IOException {
        closed = true;
        InputStream stream = wrapped;
        wrapped = null;
        if (stream != null && (watcher == null || watcher.h(stream))) {
            stream.close();
        }
    }

    /** Releases: the same as close. */
    @Override
    public void t() throws IOException {
        close();
    }

    /** Aborts, as a failed read does: the watcher hears n instead of h. */
    @Override
    public void v() throws IOException {
        closed = true;
        InputStream stream = wrapped;
        wrapped = null;
        if (stream != null && (watcher == null || watcher.n(stream))) {
            stream.close();
        }
    }
}
