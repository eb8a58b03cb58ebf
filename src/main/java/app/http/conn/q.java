/*
 * Adds to d.a.a.a.i_2 and d.a.a.a.o a boolean query, methods taking a Socket with a host, and one
 * returning a Socket.
 */
package app.http.conn;

import java.io.IOException;
import java.net.Socket;

@Deprecated
public interface q extends d.a.a.a.i_2, d.a.a.a.o {
    boolean E();

    void L(Socket socket, d.a.a.a.n host, boolean secure, d.a.a.a.t0.e_2 params) throws IOException;

    void N(Socket socket, d.a.a.a.n host) throws IOException;

    void X(boolean secure, d.a.a.a.t0.e_2 params) throws IOException;

    Socket r0();
}
