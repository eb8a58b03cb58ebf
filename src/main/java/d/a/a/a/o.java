/*
 * Extends j with one method returning an InetAddress and one returning an int.
 */
package d.a.a.a;

import java.net.InetAddress;

public interface o extends j {
    InetAddress E0();

    int s0();
}
