package com.velreren.live.push.log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** File helpers of the log writer. */
public final class FileUtils {

    private FileUtils() {
    }

    /** Creates the file and its folders when missing; null when it can't be made. */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }

    /** Appends the text to the file. */
    public static void writeToFile(String text, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path, true);
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // a log record that can't be written is dropped
        } finally {
            closeQuietly(out);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
