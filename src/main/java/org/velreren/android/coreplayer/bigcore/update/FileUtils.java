package org.velreren.android.coreplayer.bigcore.update;

import java.io.File;

/** File helpers for the player's library updates. */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes a file, or a folder with all it holds; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /** The absolute path of the file, or "" for none. */
    public static String getPath(File file) {
        return file == null ? "" : file.getAbsolutePath();
    }
}
