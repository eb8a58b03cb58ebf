package app.http.conn;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads through the wrapped stream and tells the watcher b when the end is reached, h when it is
 * closed and n when it is aborted. The wrapped stream is closed here only when the watcher answers
 * true; either way it is let go, and later reads fail.
 */
public class k extends InputStream implements i_2 {
    private InputStream a;
    private boolean closed;
    private final l b;

    public k(InputStream stream, l watcher) {
        d.a.a.a.x0.a_2.i(stream, "Wrapped stream");
        this.a = stream;
        this.b = watcher;
    }

    private boolean readable() throws IOException {
        if (closed) {
            throw new IOException("Attempted read on closed stream.");
        }
        return a != null;
    }

    /** 'b' at the end of the stream, 'h' on close, 'n' on abort. */
    private void letGo(char event) throws IOException {
        InputStream stream = a;
        if (stream != null) {
            try {
                if (b == null || (event == 'b' ? b.b(stream) : event == 'h' ? b.h(stream) : b.n(stream))) {
                    stream.close();
                }
            } finally {
                a = null;
            }
        }
    }

    @Override
    public int read() throws IOException {
        if (!readable()) {
            return -1;
        }
        int value = a.read();
        if (value < 0) {
            letGo('b');
        }
        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (!readable()) {
            return -1;
        }
        int count = a.read(buffer, offset, length);
        if (count < 0) {
            letGo('b');
        }
        return count;
    }

    @Override
    public void close() throws IOException {
        closed = true;
        letGo('h');
    }

    /** Releases: the same as close. */
    @Override
    public void t() throws IOException {
        close();
    }

    /** Aborts: the watcher hears n instead of h. */
    @Override
    public void v() throws IOException {
        closed = true;
        letGo('n');
    }
}
