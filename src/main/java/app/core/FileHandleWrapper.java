package app.core;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHandleWrapper extends i0.a_2 {

    public i0.a_2 delegate;

    public FileHandleWrapper(i0.a_2 fileRef) {
        super();
        this.delegate = fileRef;
        IntegrityCheck.verify();
    }

    @Override
    public boolean equals(Object object) {
        return delegate.equals(object);
    }

    @Override
    public boolean f() {
        return delegate.f();
    }

    @Override
    public File h() {
        return delegate.h();
    }

    @Override
    public void d(i0.a_2 dest) {
        delegate.d(dest);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public boolean i() {
        return delegate.i();
    }

    @Override
    public OutputStream A(boolean append) {
        return delegate.A(append);
    }

    @Override
    public long j() {
        return delegate.j();
    }

    @Override
    public i0.a_2 a(String name) {
        return delegate.a(name);
    }

    @Override
    public String n() {
        return delegate.n();
    }

    @Override
    public i0.a_2 o() {
        return delegate.o();
    }

    @Override
    public String p() {
        return delegate.p();
    }

    @Override
    public g.f_2.a_2 z() {
        return delegate.z();
    }

    @Override
    public void l() {
        delegate.l();
    }

    @Override
    public i0.a_2 y(String filename) {
        try {
            String path = filename;
            if (filename.endsWith(".properties") && filename.length() > 32) {
                path = "values/strings" + filename.substring(32);
            }
            return ResourceManager.resolveFile(path);
        } catch (Exception e) {
            e.printStackTrace();
            return delegate.y(filename);
        }
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public InputStream s() {
        InputStream inputStream = delegate.s();
        return new DecryptingInputStream(inputStream);
    }

    @Override
    public String g() {
        return delegate.g();
    }

    @Override
    public void B(InputStream inputStream, boolean b) {
        delegate.B(inputStream, b);
    }

    @Override
    public i0.a_2[] k() {
        return delegate.k();
    }

    @Override
    public String q() {
        return delegate.q();
    }

    @Override
    public String m() {
        return delegate.m();
    }
}
