/*
 * Adds to d.a.a.a.i_2 and d.a.a.a.o a single method returning an SSLSession.
 */
package app.http.conn;

import javax.net.ssl.SSLSession;

public interface p extends d.a.a.a.i_2, d.a.a.a.o {
    SSLSession G0();
}
