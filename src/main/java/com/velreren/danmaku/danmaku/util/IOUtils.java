/*
 * Stream helpers: closing without raising IOException, and reading a whole stream into memory.
 */
package com.velreren.danmaku.danmaku.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads the stream to its end; null when it can't be read.
     */
    public static byte[] getBytes(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KB chunks and leaves the stream open; closing it is the caller's job.
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Bytes already read are dropped, so callers get either the full content or null.
            return null;
        }
        return out.toByteArray();
    }
}
