package app.http.conn;

import java.io.IOException;

/**
 * Release trigger: t releases the connection, v aborts it.
 */
public interface i_2 {
    void t() throws IOException;

    void v() throws IOException;
}
