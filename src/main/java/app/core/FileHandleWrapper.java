/*
 * Stands in for a FileHandle by forwarding its calls to the wrapped handle, with two changes:
 * read() returns the bytes through a DecryptingInputStream, and sibling() looks names up through
 * ResourceManager.resolveFile. Each construction also runs IntegrityCheck.verify. FileHandle
 * methods not overridden here act on the base object, whose fields this constructor does not set,
 * rather than on the delegate.
 */
package app.core;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHandleWrapper extends FileHandle {

    public FileHandle delegate;

    public FileHandleWrapper(FileHandle fileRef) {
        super();
        this.delegate = fileRef;
        // verify acts only on alternate calls, so building two wrappers in a row runs one check.
        IntegrityCheck.verify();
    }

    @Override
    public boolean equals(Object object) {
        // Compares the delegate, not this wrapper, with the argument, in line with hashCode.
        return delegate.equals(object);
    }

    @Override
    public boolean exists() {
        return delegate.exists();
    }

    @Override
    public File file() {
        return delegate.file();
    }

    @Override
    public void copyTo(FileHandle dest) {
        delegate.copyTo(dest);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public boolean isDirectory() {
        return delegate.isDirectory();
    }

    @Override
    public OutputStream write(boolean append) {
        return delegate.write(append);
    }

    @Override
    public long length() {
        return delegate.length();
    }

    @Override
    public FileHandle child(String name) {
        return delegate.child(name);
    }

    @Override
    public String nameWithoutExtension() {
        return delegate.nameWithoutExtension();
    }

    @Override
    public FileHandle parent() {
        return delegate.parent();
    }

    @Override
    public String path() {
        return delegate.path();
    }

    @Override
    public Files.FileType type() {
        return delegate.type();
    }

    @Override
    public void mkdirs() {
        delegate.mkdirs();
    }

    @Override
    public FileHandle sibling(String filename) {
        try {
            String path = filename;
            // A .properties name longer than 32 characters keeps only what follows its first 32
            // and goes under values/strings; a 40-character name, for example, keeps its last 8.
            // The result does not depend on this handle's folder.
            if (filename.endsWith(".properties") && filename.length() > 32) {
                path = "values/strings" + filename.substring(32);
            }
            return ResourceManager.resolveFile(path);
        } catch (Exception e) {
            e.printStackTrace();
            return delegate.sibling(filename);
        }
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public InputStream read() {
        InputStream inputStream = delegate.read();
        // Contents read through this method always pass through the decrypting stream.
        return new DecryptingInputStream(inputStream);
    }

    @Override
    public String extension() {
        return delegate.extension();
    }

    @Override
    public void write(InputStream inputStream, boolean append) {
        delegate.write(inputStream, append);
    }

    @Override
    public FileHandle[] list() {
        return delegate.list();
    }

    @Override
    public String pathWithoutExtension() {
        return delegate.pathWithoutExtension();
    }

    @Override
    public String name() {
        return delegate.name();
    }
}
