package d.a.a.a.x0;

import java.io.IOException;
import java.io.InputStream;

/**
 * Entity helpers.
 */
public class g_2 {
    /** Consumes an entity's content: reads what is left and closes it. */
    public static void a(d.a.a.a.k entity) throws IOException {
        if (entity == null) {
            return;
        }
        InputStream stream = entity.g();
        if (stream != null) {
            try {
                byte[] buffer = new byte[4096];
                while (stream.read(buffer) != -1) {
                    // Nothing is kept: the rest is read only so that the stream ends.
                }
            } finally {
                stream.close();
            }
        }
    }
}
