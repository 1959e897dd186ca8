/*
 * Derives every app storage path from one root: the external Android/data/<package> folder when
 * external storage is mounted, otherwise the internal cache directory. The directory getters
 * append fixed subfolders to that root, and init creates them. The other helpers append a marker
 * line to a file, replace a text file's content, crop a JPEG in place, and size a cache from free
 * and total disk space.
 */
package com.velreren.live.push.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.velreren.live.push.log.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public class DirectoryUtils {
    public static final String IMAGE_1_1 = "image_1_1.jpg";
    public static final String IMAGE_1_1_FINISH = "image_1_1_finish.jpg";
    public static final String IMAGE_16_9_FINISH = "image_16_9_finish.jpg";
    public static final String IMAGE_3_4_FINISH = "image_3_4_finish.jpg";
    public static final String IMAGE_PORTRAIT_FINISH = "portrait_finish.jpg";
    public static final String IMAGE_PORTRAIT = "portrait.jpg";
    /**
     * 磁盘的使用量
     */
    private static final float MAX_AVAILABLE_SPACE_USE_FRACTION = 0.9f;
    /**
     * Divisor that turns byte counts into kilobytes in calculateAvailableCacheSize.
     */
    private static final long SIZE_KB = 1024L;
    /**
     * 磁盘的使用量
     */
    private static final float MAX_TOTAL_SPACE_USE_FRACTION = 0.25f;


    /**
     * Appends the line "clear" to the end of the file, creating the file first if it is missing;
     * existing content is kept.
     */
    public static void ClearContent(String filePath) {
        RandomAccessFile raf = null;
        try {
            File logDirectory = new File(filePath);
            if (!logDirectory.exists()) {
                Log.d("TestFile", "Create the file:" + filePath);
                logDirectory.createNewFile();
            }
            raf = new RandomAccessFile(logDirectory, "rw");
            raf.seek(logDirectory.length());
            raf.write("clear".getBytes());
            raf.write('\n');

            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File.");
        } finally {
            // closeQuietly also runs after the explicit close, so the file is released on the
            // exception path too.
            com.velreren.live.push.log.FileUtils.closeQuietly(raf);
        }
    }


    /**
     * getAvailableBytes and getTotalBytes need API 18.
     */
    @SuppressLint("NewApi")
    public static long calculateAvailableCacheSize(File directory) {
        long size = 0;
        try {
            StatFs statFs = new StatFs(directory.getAbsolutePath());
            // Result is the smaller of 90% of free space and 25% of total space, in KB; for
            // example, 10 GB free on a 64 GB volume gives min(9 GB, 16 GB) = 9 GB, which is
            // 9437184 KB.
            long availableSpaceBytes = (long) (MAX_AVAILABLE_SPACE_USE_FRACTION * statFs.getAvailableBytes());
            long totalSpaceBytes = (long) (MAX_TOTAL_SPACE_USE_FRACTION * statFs.getTotalBytes());
            size = Math.min(availableSpaceBytes, totalSpaceBytes);
        } catch (IllegalArgumentException e) {
        }
        return size / SIZE_KB;
    }


    /**
     * 按给定宽高裁剪图片并覆盖保存到原路径
     *
     * @param path 图片文件路径
     * @return 保存是否成功
     */
    public static boolean clipPicToXY(String path, int width, int height) {

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Bitmap bitmapReturn = null;

            // Crops a width by height region, offset vertically by (width - height) / 2 when width
            // >= height, and horizontally by (height - width) / 2 otherwise; for example, 400 by
            // 300 starts at y = 50, so the decoded image must be at least 400 by 350.
            if (width >= height) {
                bitmapReturn = Bitmap.createBitmap(bitmap, 0, (width - height) / 2, width, height);
            } else {
                bitmapReturn = Bitmap.createBitmap(bitmap, (height - width) / 2, 0, width, height);
            }
            // Quality 100 JPEG written over the same path replaces the source image.
            bitmapReturn.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(path));

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 创建本地的缓存目录
     *
     * @return 创建好的目录，路径为空时返回 null
     */
    public static File createCacheDir(String cacheDirPath) {
        // A null or empty path returns null and creates nothing.
        if (TextUtils.isEmpty(cacheDirPath)) {
            return null;
        }
        File file = new File(cacheDirPath);
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders.
            file.mkdirs();
        }
        return file;
    }

    public static String getDataCacheDir(Context context) {
        // All the directory getters concatenate onto getRootDirectory; if it returns null, the
        // resulting path starts with the text "null".
        return getRootDirectory(context) + "/data/";
    }

    public static String getFlutterCrashLogDir(Context context) {
        return getRootDirectory(context) + "/flutterCrash/";
    }

    public static String getImageCacheDir(Context context) {
        return getRootDirectory(context) + "/image/";
    }

    public static String getLogDir(Context context) {
        return getRootDirectory(context) + "/logs/";
    }

    /**
     * 获取 record 目录路径
     */
    public static String getRecordLogDir(Context context) {
        return getRootDirectory(context) + "/record/";
    }

    /**
     * 获取 files/uploads/agora 目录路径
     */
    public static String getUploadsAgoraDir(Context context) {
        return getRootDirectory(context) + File.separator + "files" + File.separator + "uploads" + File.separator + "agora" + File.separator;
    }

    /**
     * 获取 files/uploads 目录路径
     */
    public static String getUploadsDir(Context context) {
        return getRootDirectory(context) + File.separator + "files" + File.separator + "uploads" + File.separator;
    }

    /**
     * 获取 files/uploads/local 目录路径
     */
    public static String getUploadsLocalDir(Context context) {
        return getRootDirectory(context) + File.separator + "files" + File.separator + "uploads" + File.separator + "local" + File.separator;
    }

    /**
     * 初始化目录
     */
    public static void init(Context context) {
        // Creates the image, data, logs, record and uploads folders and their agora and local
        // subfolders; the flutterCrash folder is not created here.
        mkDirs(getImageCacheDir(context));
        mkDirs(getDataCacheDir(context));
        mkDirs(getLogDir(context));
        mkDirs(getRecordLogDir(context));
        mkDirs(getUploadsDir(context));
        mkDirs(getUploadsAgoraDir(context));
        mkDirs(getUploadsLocalDir(context));
    }

    /**
     * 创建文件夹
     */
    public static void mkDirs(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    /**
     * 保存数据
     */
    public static void writeTxtFile(String msg,String saveDir) {
        // String concatenation turns a null msg into "null", and a newline is always appended.
        msg = "" + msg + '\n';
        RandomAccessFile raf = null;

        try {
            File file = new File(saveDir);
            // Deleting first means the file holds only the latest message, so the seek below
            // always lands at 0.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            raf = new RandomAccessFile(file, "rw");
            raf.seek(file.length());
            raf.write(msg.getBytes());
        } catch (Exception e) {
            Log.e("DirectoryUtils", "Error on write File.");
        } finally {
            FileUtils.closeQuietly(raf);
        }
    }

    /**
     * 获取应用根目录
     */
    public static String getRootDirectory(Context context) {
        // Returns null when external storage is not mounted and the internal cache directory does
        // not exist.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory()
                    + "/Android/data/"
                    + context.getPackageName();
        } else {
            File file = context.getCacheDir();
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    public static String getSizeImageByName(Context context, String imageName) {
        String imagePath = getImageCacheDir(context);
        // Ensures the image folder exists before the full file path under it is returned.
        mkDirs(imagePath);
        return imagePath + imageName;
    }
}
