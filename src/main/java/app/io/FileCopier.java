/*
 * Copies bytes in 8 KB chunks. The File overload opens and closes both streams itself, then
 * delegates to the stream overload, which closes nothing.
 */
package app.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a file, or a stream into another, byte for byte. The streams are left open. */
public final class FileCopier {

    public static void copy(File source, File target) throws IOException {
        // An existing target is overwritten, because FileOutputStream opens it without appending.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // A short read writes only the bytes read. Only -1 ends the loop.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }
}
