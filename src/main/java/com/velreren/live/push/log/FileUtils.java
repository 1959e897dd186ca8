package com.velreren.live.push.log;

import android.content.Context;
import android.net.Uri;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the push library: the log writer's files, quiet closing, and copying a file to a content uri.
 */
public class FileUtils {

    /** Creates the file (and its folders) when it is missing; returns null when it can't be made. */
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
        return file != null && file.exists() && file.delete();
    }

    /** Appends the text to the file at path. */
    public static void writeToFile(String text, String path) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(path, true);
            writer.write(text);
            writer.flush();
        } catch (IOException ignored) {
        } finally {
            closeQuietly(writer);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** Copies the file into the content uri; true when all bytes were written. */
    public static boolean SaveFile(Context context, File source, Uri target) {
        if (context == null || source == null || target == null || !source.exists()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = context.getContentResolver().openOutputStream(target);
            if (out == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }
}
