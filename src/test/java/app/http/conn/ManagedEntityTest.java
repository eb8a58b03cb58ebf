/*
 * Checks a_2 over an entity whose content is an in-memory stream, paired with a connection proxy
 * that records the name of every method called on it except isOpen. Each test drives the entity,
 * or the stream its g returns, and then compares the recorded names with the expected order of B0,
 * h0, t and v. The content and open fields are read when the entity and the proxy are used, so a
 * test changes them before building the next entity.
 */
package app.http.conn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ManagedEntityTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty call list, an
     * open connection and the five bytes of hello.
     */
    private final List<String> calls = new ArrayList<>();
    private boolean open = true;
    private InputStream content = new ByteArrayInputStream("hello".getBytes(StandardCharsets.UTF_8));

    /** The caller's connection: records B0, h0, t and v. */
    private o connection() {
        // isOpen answers from the open field and is not recorded. Every other call is recorded by
        // name and answers null, which suits only methods that return void or an object.
        return (o) Proxy.newProxyInstance(o.class.getClassLoader(), new Class<?>[] {o.class}, (proxy, method, args) -> {
            if (method.getName().equals("isOpen")) {
                return open;
            }
            calls.add(method.getName());
            return null;
        });
    }

    private a_2 entity(boolean reusable) {
        d.a.a.a.k wrapped = new d.a.a.a.k() {
            public void a(OutputStream stream) throws IOException {
                stream.write("hello".getBytes(StandardCharsets.UTF_8));
            }

            // The wrapped entity always reports itself as not repeatable. The reusable flag
            // reaches the constructor separately.
            public boolean e() {
                return false;
            }

            // g returns whatever content holds at the moment of the call, so a stream a test
            // assigns before calling g is the one handed out.
            public InputStream g() {
                return content;
            }

            public void o() throws IOException {
                content.close();
            }
        };
        return new a_2(wrapped, connection(), reusable);
    }

    private static void readAll(InputStream stream) throws IOException {
        while (stream.read() != -1) {
            // read to the end
        }
    }

    @Test
    public void readingToTheEndReleasesTheConnectionForReuseOrNot() throws IOException {
        readAll(entity(true).g());
        assertEquals(Arrays.asList("B0", "t"), calls);

        calls.clear();
        // A fresh stream of three zero bytes is needed because the first read used up the hello
        // stream.
        content = new ByteArrayInputStream(new byte[3]);
        readAll(entity(false).g());
        assertEquals(Arrays.asList("h0", "t"), calls);
    }

    @Test
    public void closingBeforeTheEndReleasesTheConnection() throws IOException {
        InputStream stream = entity(true).g();
        stream.read();
        // Closing after one byte of five is expected to record the same B0 then t as reading to
        // the end, and any later read must throw.
        stream.close();
        assertEquals(Arrays.asList("B0", "t"), calls);
        assertThrows(IOException.class, stream::read);
    }

    @Test
    public void socketExceptionOnCloseIsRethrownOnlyWhenTheConnectionWasOpen() throws IOException {
        // This stream's close throws SocketException. With open true the exception is expected to
        // come out of close with t recorded; with open false the same close returns quietly and
        // records a second t.
        content = new ByteArrayInputStream(new byte[3]) {
            @Override
            public void close() throws IOException {
                throw new SocketException("reset");
            }
        };
        assertThrows(SocketException.class, () -> entity(true).g().close());
        assertEquals(Arrays.asList("t"), calls);

        open = false;
        entity(true).g().close();
        assertEquals(Arrays.asList("t", "t"), calls);
    }

    @Test
    public void abortingOrAFailedReadAbortsTheConnection() throws IOException {
        a_2 entity = entity(true);
        // Two aborts on one entity are expected to record v only once.
        entity.v();
        entity.v();
        assertEquals(Arrays.asList("v"), calls);

        ((i_2) entity(true).g()).v();
        assertEquals(Arrays.asList("v", "v"), calls);

        // A read that throws is expected to count as an abort: it records v, and the later close
        // adds nothing.
        content = new InputStream() {
            public int read() throws IOException {
                throw new IOException("broken");
            }
        };
        InputStream stream = entity(true).g();
        assertThrows(IOException.class, stream::read);
        stream.close();
        assertEquals(Arrays.asList("v", "v", "v"), calls);
    }

    @Test
    public void writingOutSendsTheWholeContentThenReleasesOnce() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        a_2 entity = entity(true);
        // The wrapped a writes its own bytes, yet content must read -1 afterwards, so these calls
        // are expected to read the content stream to its end. t and o must add nothing beyond B0
        // and t.
        entity.a(out);
        entity.t();
        entity.o();

        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), out.toByteArray());
        assertEquals(Arrays.asList("B0", "t"), calls);
        assertEquals(-1, content.read());
    }

    @Test
    public void nullConnectionIsRefused() {
        // The expected message names the connection argument.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new a_2(entity(true), null, true));
        assertEquals("Connection may not be null", e.getMessage());
    }
}
