/*
 * Passes every entity call straight to the wrapped entity, so a subclass can replace one member
 * while the rest keep their behaviour. The constructor refuses a null entity.
 */
package d.a.a.a.o0;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps an entity and hands each member on to it.
 */
public class f_2 implements d.a.a.a.k {
    protected d.a.a.a.k a;

    public f_2(d.a.a.a.k entity) {
        this.a = d.a.a.a.x0.a_2.i(entity, "Wrapped entity");
    }

    @Override
    public void a(OutputStream stream) throws IOException {
        a.a(stream);
    }

    @Override
    public boolean e() {
        return a.e();
    }

    @Override
    public InputStream g() throws IOException {
        return a.g();
    }

    @Override
    public void o() throws IOException {
        a.o();
    }
}
