/*
 * Builds per-app storage paths for images, data, logs, crash logs and record logs under one root.
 * It creates those directories, sizes a disk cache from filesystem statistics, crops a JPEG in
 * place and writes small text files. Every path getter appends a fixed subfolder to
 * getRootDirectory, so they all move together if the root changes.
 */
package com.velreren.live.push.ui.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public class DirectoryUtils {

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String IMAGE_PORTRAIT = "portrait.jpg";
    public static final String IMAGE_1_1 = "image_1_1.jpg";
    public static final String IMAGE_PORTRAIT_FINISH = "portrait_finish.jpg";
    public static final String IMAGE_1_1_FINISH = "image_1_1_finish.jpg";
    public static final String IMAGE_3_4_FINISH = "image_3_4_finish.jpg";
    public static final String IMAGE_16_9_FINISH = "image_16_9_finish.jpg";

    /**
     * Creates the image, data, logs and record folders; the flutterCrash folder from
     * getFlutterCrashLogDir is not created here.
     */
    public static void init(Context context) {
        mkDirs(getImageCacheDir(context));
        mkDirs(getDataCacheDir(context));
        mkDirs(getLogDir(context));
        mkDirs(getRecordLogDir(context));
    }

    /**
     * Uses the package folder under Android/data when external storage is mounted; otherwise it
     * uses the internal cache dir, and returns null when that does not exist either. The result
     * has no trailing slash, which is why each getter below adds a leading one.
     */
    public static String getRootDirectory(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            return Environment.getExternalStorageDirectory()
                    + "/Android/data/" + context.getPackageName();
        } else {
            File file = context.getCacheDir();
            if (file.exists())
                return file.getAbsolutePath();
        }

        return null;
    }

    public static String getImageCacheDir(Context context) {
        return getRootDirectory(context) + "/image/";
    }

    public static String getDataCacheDir(Context context) {
        return getRootDirectory(context) + "/data/";
    }

    /**
     * Makes sure the image cache folder exists before joining it with the given name, so callers
     * can write to the returned path directly.
     */
    public static String getSizeImageByName(Context context, String name) {
        String path = DirectoryUtils.getImageCacheDir(context);
        mkDirs(path);
        return path + name;
    }

    /**
     * Unlike createCacheDir there is no empty check, and a null path makes the File constructor
     * throw NullPointerException.
     */
    public static void mkDirs(String path) {

        File file = new File(path);

        if (!file.exists())
            file.mkdirs();
    }

    /**
     * Returns null for a null or empty path; otherwise returns the File after creating the folder
     * and any missing parents.
     */
    public static File createCacheDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String getLogDir(Context context) {
        return getRootDirectory(context) + "/logs/";
    }

    public static String getFlutterCrashLogDir(Context context) {
        return getRootDirectory(context) + "/flutterCrash/";
    }

    public static String getRecordLogDir(Context context) {
        return getRootDirectory(context) + "/record/";
    }

    private static final long SIZE_KB = 1024L;
    private static final float MAX_TOTAL_SPACE_USE_FRACTION = 0.25f;
    private static final float MAX_AVAILABLE_SPACE_USE_FRACTION = 0.9f;

    /**
     * Returns the cache budget in kilobytes: the smaller of 90% of free space and 25% of total
     * space, or 0 if StatFs rejects the path. Example: 10,000,000,000 bytes free of 64,000,000,000
     * gives min(9e9, 1.6e10) = 9e9 bytes, and 9e9 / 1024 = 8,789,062 KB.
     */
    @SuppressLint("NewApi")
    public static long calculateAvailableCacheSize(File cacheDir) {
        long availableSize = 0;
        try {
            StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
            long total;
            long available;
            // Before API 18 only the int block getters exist, so blockSize is cast to long to keep
            // the products from overflowing int.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                int blockSize = statFs.getBlockSize();
                total = (long) blockSize * statFs.getBlockCount();
                available = (long) blockSize * statFs.getAvailableBlocks();
            } else {
                total = statFs.getTotalBytes();
                available = statFs.getAvailableBytes();
            }
            availableSize = (long) Math.min(
                    available * MAX_AVAILABLE_SPACE_USE_FRACTION,
                    total * MAX_TOTAL_SPACE_USE_FRACTION);
        } catch (IllegalArgumentException e) {

        }
        return availableSize / SIZE_KB;
    }

    /**
     * Decodes the image, cuts an x-by-y region offset by (x-y)/2 or (y-x)/2 along one axis, and
     * overwrites the same file as a JPEG at quality 100. Example: x=1080 and y=720 start at row
     * 180, so the source must be at least 1080 wide and 900 tall or createBitmap throws; only
     * FileNotFoundException is handled here.
     */
    public static boolean clipPicToXY(String path, int x, int y) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Bitmap bitmap1;
            if (x >= y) {
                bitmap1 = Bitmap.createBitmap(bitmap, 0, (x - y) / 2, x, y);
            } else {
                bitmap1 = Bitmap.createBitmap(bitmap, (y - x) / 2, 0, x, y);
            }
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100,
                    new FileOutputStream(path));
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Appends the line "clear" to the end of the file, creating the file first if it is missing;
     * any failure is only logged.
     */
    public static void ClearContent(String path) {
        RandomAccessFile mm = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + path);
                file.createNewFile();
            }
            mm = new RandomAccessFile(file, "rw");
            mm.seek(file.length());
            mm.write("clear\n".getBytes());
            mm.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File.");
        } finally {
            FileUtils.closeQuietly(mm);
        }
    }

    /**
     * A trailing newline is added to content before writing, and because the file is recreated,
     * seeking to its length lands at offset 0.
     */
    public static void writeTxtFile(String content, String path) {
        content += "\n";
        RandomAccessFile mm = null;
        try {
            File file = new File(path);
            // recreate the file so it only holds the new content
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            mm = new RandomAccessFile(file, "rw");
            mm.seek(file.length());
            mm.write(content.getBytes());
            mm.close();
        } catch (Exception e) {
            Log.e("DirectoryUtils", "Error on write File.");
        } finally {
            FileUtils.closeQuietly(mm);
        }
    }
}
