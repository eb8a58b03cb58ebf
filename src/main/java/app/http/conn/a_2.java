/*
 * Wraps an entity passed to the superclass and holds a connection plus a reuse flag, so that
 * finishing with the content ends with r() handing the connection on and dropping it. Writing out
 * via a, and the o and t calls, all go through q; the stream callbacks b and h make the same split
 * on c but close the given stream instead. Once r has run, b is null, so every later release path
 * finds nothing to do. g wraps the inherited field a's stream in k together with this instance.
 */
package app.http.conn;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

@Deprecated
public class a_2 extends d.a.a.a.o0.f_2 implements i_2, l {
    protected o b;
    /**
     * When true, release paths call B0 on the connection; when false, they call h0 instead.
     */
    protected final boolean c;

    public a_2(d.a.a.a.k entity, o connection, boolean reusable) {
        super(entity);
        d.a.a.a.x0.a_2.i(connection, "Connection");
        this.b = connection;
        this.c = reusable;
    }

    private void q() throws IOException {
        o connection = this.b;
        if (connection == null) {
            return;
        }
        try {
            if (c) {
                d.a.a.a.x0.g_2.a(a);
                this.b.B0();
            } else {
                connection.h0();
            }
        } finally {
            // r runs even when B0, h0 or g_2.a throws, so the reference is dropped either way.
            r();
        }
    }

    @Override
    public void a(OutputStream stream) throws IOException {
        super.a(stream);
        q();
    }

    @Override
    public boolean b(InputStream stream) throws IOException {
        try {
            o connection = this.b;
            if (connection != null) {
                if (c) {
                    stream.close();
                    this.b.B0();
                } else {
                    connection.h0();
                }
            }
        } finally {
            r();
        }
        return false;
    }

    @Override
    public InputStream g() throws IOException {
        return new k(a.g(), this);
    }

    @Override
    public boolean h(InputStream stream) throws IOException {
        try {
            o connection = this.b;
            if (connection != null) {
                if (c) {
                    boolean open = connection.isOpen();
                    try {
                        stream.close();
                        this.b.B0();
                    } catch (SocketException e) {
                        // The SocketException is rethrown only when the connection reported open
                        // before the stream was closed; if it was already closed, the error is
                        // swallowed and r still runs.
                        if (open) {
                            throw e;
                        }
                    }
                } else {
                    connection.h0();
                }
            }
        } finally {
            r();
        }
        return false;
    }

    @Override
    public boolean n(InputStream stream) throws IOException {
        i_2 connection = this.b;
        if (connection != null) {
            // Unlike b and h, this leaves the field b set, so a later release can still reach the
            // connection.
            connection.v();
        }
        return false;
    }

    @Override
    @Deprecated
    public void o() throws IOException {
        q();
    }

    /**
     * Releases the connection after the content is consumed, the same path as o().
     */
    @Override
    public void t() throws IOException {
        q();
    }

    protected void r() throws IOException {
        i_2 connection = this.b;
        if (connection != null) {
            try {
                connection.t();
            } finally {
                // Clearing in finally means release happens at most once, even if t throws.
                this.b = null;
            }
        }
    }

    @Override
    public void v() throws IOException {
        i_2 connection = this.b;
        if (connection != null) {
            try {
                connection.v();
            } finally {
                this.b = null;
            }
        }
    }

    @Override
    public boolean e() {
        return false;
    }
}
