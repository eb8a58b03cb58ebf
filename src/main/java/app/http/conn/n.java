package app.http.conn;

/**
 * A connection that knows its route.
 */
public interface n extends d.a.a.a.o {
    d.a.a.a.m0.u.b_2 H();
}
