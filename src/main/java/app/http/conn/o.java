/*
 * Combines d.a.a.a.i_2 with n, p and i_2 from this package and adds methods taking hosts, routes,
 * contexts, parameters, a duration and a state object; H is narrowed to return b_2.
 */
package app.http.conn;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

@Deprecated
public interface o extends d.a.a.a.i_2, n, p, i_2 {
    void B0();

    @Override
    d.a.a.a.m0.u.b_2 H();

    void c(boolean secure, d.a.a.a.t0.e_2 params) throws IOException;

    void f(long duration, TimeUnit unit);

    void h0();

    void i(d.a.a.a.n host, boolean secure, d.a.a.a.t0.e_2 params) throws IOException;

    void k0(Object state);

    void l(d.a.a.a.v0.e_2 context, d.a.a.a.t0.e_2 params) throws IOException;

    void o0(d.a.a.a.m0.u.b_2 route, d.a.a.a.v0.e_2 context, d.a.a.a.t0.e_2 params) throws IOException;
}
