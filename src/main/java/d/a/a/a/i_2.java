/*
 * Extends j with methods that take or return the request and response types l, q and s, plus flush
 * and p; several also throw m.
 */
package d.a.a.a;

import java.io.IOException;

public interface i_2 extends j {
    void H0(q request) throws m, IOException;

    void e(l request) throws m, IOException;

    void flush() throws IOException;

    void n(s response) throws m, IOException;

    boolean p(int timeout) throws IOException;

    s z0() throws m, IOException;
}
