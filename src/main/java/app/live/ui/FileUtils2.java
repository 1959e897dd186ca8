package app.live.ui;

import java.io.File;

/**
 * File helpers of the live module: folders made on demand and recursive deletes.
 */
public class FileUtils2 {

    /** Makes the folder and its parents; true when the folder exists afterwards. */
    public static boolean makeDirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes a file, or a folder with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Closes the stream or file, ignoring null and any error on close. */
    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (java.io.IOException ignored) {
        }
    }

    /** The paths of the files directly in the folder, sorted by name; empty when there is no such folder. */
    public static java.util.ArrayList<String> listFilePaths(String dir) {
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File f : files) {
                if (f.isFile()) {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /** Deletes the file, or the folder with all it holds; true when nothing is left. */
    public static boolean deleteFile(File file) {
        return delete(file);
    }

    /** The file's MD5 as hex, "" when it can't be read. */
    public static String md5(File file) {
        return util.digest.Md5Utils.fileMd5(file);
    }
}
