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

    public interface UnzipCallback {
        void onUnzipFinished(boolean result);
    }

    /**
     * Unpacks the zip at zipPath into destDir (entries leaving destDir are refused) and reports
     * whether every entry was written.
     */
    public static void unzip(String zipPath, String destDir, UnzipCallback callback) {
        boolean result = true;
        File dest = new File(destDir);
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(zipPath)) {
            String destPrefix = dest.getCanonicalPath() + File.separator;
            java.util.Enumeration<? extends java.util.zip.ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                java.util.zip.ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destPrefix)) {
                    result = false;
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (java.io.InputStream in = zip.getInputStream(entry);
                     java.io.OutputStream os = new java.io.FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (java.io.IOException e) {
            result = false;
        }
        if (callback != null) {
            callback.onUnzipFinished(result);
        }
    }
}
