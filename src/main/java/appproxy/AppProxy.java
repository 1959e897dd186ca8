package appproxy;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small IO helpers that the expression package manager calls.
 */
public class AppProxy {

    /** Closes a stream, ignoring a null stream and any error on close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
