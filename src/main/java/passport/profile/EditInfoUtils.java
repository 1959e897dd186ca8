/*
 * Static helpers for editing a profile. They choose a temp image path and directory, grant and
 * build content Uris, shrink and decode bitmaps, and write bitmaps and streams to files. They also
 * convert yyyy-MM-dd dates to and from seconds or millisecond strings and map gender codes and
 * birthdays to resource strings. createImageSavePath and clearTempFiles resolve the same root: a
 * subDir under UserSpStore's pictures folder when external storage is mounted, else under the
 * cache dir. A static enabled flag is read and written through isEnabled and setEnabled.
 */
package passport.profile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.psdk.exui.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.passport.switchlogin.StringUtils2;
import app.userinfo.UserSpStore;
import auth.scan.LoginSession;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

public class EditInfoUtils {

    /**
     * Static, so one value is shared by every caller in the process; true until setEnabled changes
     * it.
     */
    private static boolean enabled = true;

    private static final String[] dataColumns = {MediaStore.Images.Media.DATA};

    /**
     * 授予所有能处理该Intent的Activity访问Uri的权限.
     */
    public static void grantUriToActivities(Context context, Intent intent, Uri uri) {
        // Only activities matched with MATCH_DEFAULT_ONLY are granted, meaning those an implicit
        // startActivity of this intent can reach; each matching package gets both read and write
        // on the uri.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * 检查文件地址有效性.
     */
    public static boolean isValidFile(Uri uri) {
        if (uri == null) {
            return false;
        }
        // A null uri gives false; otherwise the file at the uri's path must exist and
        // getFileLength must not report 0, so an existing but empty file is rejected.
        File file = new File(uri.getPath());
        return file.exists() && getFileLength(uri.getPath()) != 0;
    }

    /**
     * 处理图片旋转问题.
     */
    public static void fixPictureOrientation(String pictureLocalPath) {
        String fixedPath = pictureLocalPath;
        if (StringUtils2.isEmpty(fixedPath)) {
            LogUtils2.log("EditInfoUtils", "local path is null");
            return;
        }
        try {
            // A missing orientation tag is read as normal; when the tag differs it is set to
            // normal on this ExifInterface instance, and an IOException from opening the path is
            // logged and swallowed.
            ExifInterface exif = new ExifInterface(fixedPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                LogUtils2.log("checkPicture", "reset orientation normal");
            }
        } catch (IOException e) {
            LogUtils2.log("EditInfoUtils", "checkPicture:%s", e.getMessage());
        }
    }

    /**
     * Deletes the one temporary file at the given path; an empty path or a missing file is a
     * no-op.
     */
    public static void clearTempFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            boolean b = file.delete();
            LogUtils2.log("clearTempFile", "delete file %s,%s", file.getName(), b);
        }
    }

    public static void clearTempFiles(Context context, String subDir) {
        // Same root choice as createImageSavePath, so this reaches that method's files only when
        // called with the same subDir and the same storage mount state.
        File tempRootFile;
        if (isExternalStorageMounted()) {
            File external = UserSpStore.getUserInfoFile(context, Environment.DIRECTORY_PICTURES);
            tempRootFile = new File(external, subDir);
        } else {
            File internal = context.getCacheDir();
            tempRootFile = new File(internal, subDir);
        }
        // 清除旧文件
        if (tempRootFile.exists()) {
            // Only direct children are deleted; File.delete fails on a non-empty subdirectory and
            // that result is only logged. A missing directory or a null listing does nothing.
            File[] oldFileList = tempRootFile.listFiles();
            if (oldFileList != null && oldFileList.length > 0) {
                for (File old : oldFileList) {
                    if (old.exists()) {
                        boolean b = old.delete();
                        LogUtils2.log("clearTempFile", "delete file %s,%s", old.getName(), b);
                    }
                }
            }
        }
    }

    /**
     * 质量比例压缩图片.
     */
    public static Bitmap compressBitmap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // size / 1024 uses integer division, so the loop runs only from 103424 bytes (101 KB)
        // upward. The first pass re-encodes at 100, then quality drops 90, 80 and so on; 0 is the
        // last attempt, after which options is -10 and the loop stops even if the JPEG is still
        // too large.
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        Bitmap bitmap;
        try {
            while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }
            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        } finally {
            // The input bitmap is recycled even if encoding or decoding throws, so callers must
            // not use it afterwards; the returned bitmap is a new one decoded from the final JPEG
            // bytes.
            image.recycle();
            try {
                baos.close();
            } catch (IOException e) {
                LogUtils2.log("EditInfoUtils", e.toString());
            }
        }
        return bitmap;
    }

    /**
     * 将日期字符串yyyy-MM-dd转换为时间数字.
     */
    public static long convertDateToTimestamp(String dateStr) {
        long timestamp;
        // Empty input returns 0. Parsing uses the default time zone; on a ParseException date
        // keeps the current time, so the result is now in seconds rather than an error.
        if (StringUtils2.isEmpty(dateStr)) {
            return 0;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            LogUtils2.log("EditInfoUtils", "convertDateToTimestamp:%s", e.getMessage());
        }
        // getTime is in milliseconds; integer division by 1000 truncates to whole seconds, the
        // unit formatSecondsToDate takes back.
        timestamp = date.getTime() / 1000;
        return timestamp;
    }

    /**
     * 将时间戳数字转换为yyyy-MM-dd格式字符串显示.
     */
    public static String formatTimestamp(String timestamp) {
        // The string is read as milliseconds since the epoch through StringUtils2.parseLong and
        // formatted as yyyy-MM-dd in the default time zone.
        return formatDate(StringUtils2.parseLong(timestamp));
    }

    private static String formatDate(long timestamp) {
        Date d = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(d);
    }

    /**
     * 将秒时间数字转换为yyyy-MM-dd格式字符串显示.
     */
    public static String formatSecondsToDate(String time) {
        if (!StringUtils2.isEmpty(time)) {
            // Appending three zeros turns seconds into milliseconds as text, e.g. "86400" becomes
            // "86400000", one day after the epoch. Empty input returns "" without formatting.
            return formatTimestamp(time + "000");
        }
        return "";
    }

    /** 生日根据日期返回星座，month从0开始. */
    static String getAstroSign(Context context, int month, int day) {
        String[] constellationArr = context.getResources().getStringArray(R.array.psdk_astro);
        // Each entry is the day of that 0-based month from which the next array index applies.
        // Example: month 0, day 19 is below 20, so index 0; day 20 gives 1; month 11, day 22 gives
        // 12, which wraps to 0. month outside 0..11 makes the array access throw.
        int[] constellationEdgeDay = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        int index = (day >= constellationEdgeDay[month]) ? month + 1 : month;
        if (index > 11) {
            index = 0;
        }
        return constellationArr[index];
    }

    public static Uri getFileUri(Context context, String filePath) {
        if (StringUtils2.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        Uri localUri = null;
        try {
            localUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            localUri = Uri.fromFile(file);
        }
        return localUri;
    }

    public static long getFileLength(String path) {
        // Returns -1 for an empty path, a missing path or a directory; otherwise the byte length,
        // which may be 0.
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            return -1;
        }
        return file.length();
    }

    public static Bitmap decodeSampledBitmap(Context context, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels; clearing the
        // flag makes the second decodeFile return a real bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;  // bitmap原始宽度
        int h = options.outHeight; // bitmap原始高度

        // 缩放比,用高或者宽其中较大的一个数据进行计算
        int sampleSize = 1;
        int wRatio = 0;
        int hRatio = 0;

        final int MAX_WIDTH = 120;
        final int MAX_HEIGHT = 200;

        // Landscape images wider than 120 use floor(w / 120) and portrait images taller than 200
        // use floor(h / 200); square images keep 1. Example: 1200x800 gives 10, and 300x1000 gives
        // 5. BitmapFactory may round the sample size down to a power of two.
        if (w > h && w > MAX_WIDTH) {
            wRatio = (int) ((float) w / MAX_WIDTH);
            sampleSize = wRatio;
        } else if (w < h && h > MAX_HEIGHT) {
            hRatio = (int) ((float) h / MAX_HEIGHT);
            sampleSize = hRatio;
        }
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1; // sampleSize都会被赋予一个不小于1的数。

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 获取性别文本显示.
     */
    public static String getGenderText(AccountBaseActivity activity, String gender) {
        // "0" maps to the female string and "1" to the male one; null, empty or any other code
        // yields "".
        if (!TextUtils.isEmpty(gender)) {
            if ("0".equals(gender)) {
                return activity.getString(R.string.psdk_edit_info_female);
            } else if ("1".equals(gender)) {
                return activity.getString(R.string.psdk_edit_info_male);
            }
        }
        return "";
    }

    private static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts, so read-only media sends both path helpers to the internal
        // cache dir.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isLoginTypeAllowed() {
        // False when the LoginSession error count equals 7, 17 or 30, true for any other value;
        // the singleton is read once per comparison.
        return LoginSession.getInstance().getErrorCount() != 7 &&
                LoginSession.getInstance().getErrorCount() != 17 &&
                LoginSession.getInstance().getErrorCount() != 30;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** 创建一个图片存放的path. */
    public static String createImageSavePath(Context context, String subDir) {
        // Names have one-second resolution, so two calls within the same second for the same
        // subDir return the same path.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        String fileName = dateFormat.format(date) + ".jpg";

        File tempRootFile;
        // 保证外部存储可用并生成目录
        if (isExternalStorageMounted()) {
            File uiStorage = UserSpStore.getUserInfoFile(context, Environment.DIRECTORY_PICTURES);
            tempRootFile = new File(uiStorage, subDir);
        } else {
            // 使用内部存储
            File internal = context.getCacheDir();
            tempRootFile = new File(internal, subDir);
        }

        // If the directory is missing and cannot be created, the cache dir itself is used, without
        // subDir. Only the path is returned; no file is created here.
        if (!tempRootFile.exists() && !tempRootFile.mkdirs()) {
            LogUtils2.log("obtainImageSavePath", "create tempRootFile fail");
            tempRootFile = context.getCacheDir();
        }
        File imageFile = new File(tempRootFile, fileName);
        return imageFile.getPath();
    }

    public static void saveBitmapToFile(String path, Bitmap bitmap) {
        // An existing file is deleted first; the bitmap is then encoded in memory as JPEG at
        // quality 100 and written in one call. An IOException is only logged and the method
        // returns normally either way; the bitmap is not recycled.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            LogUtils2.log("EditInfoUtils", e.toString());
        } finally {
            if (fos != null) {
                closeQuietly(fos);
            }
        }
    }

    public static void setEnabled(boolean enabled) {
        EditInfoUtils.enabled = enabled;
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is accepted, and an IOException from close is logged instead of thrown.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            LogUtils2.log("EditInfoUtils", ioe.toString());
        }
    }

    static boolean isNotBlank(String str) {
        // str must not be null; a string made only of whitespace gives false.
        return ((str.trim().length()) > 0);
    }

    public static void copyStreamToFile(String targetPath, FileInputStream inputStream) {
        FileOutputStream fileOutputStream = null;
        try {
            // targetPath is overwritten and filled in 1 KB chunks until read returns -1. The
            // method closes inputStream in every case, so it takes ownership of it; read or write
            // errors are logged and may leave a partial file.
            fileOutputStream = new FileOutputStream(new File(targetPath));
            byte[] bytes = new byte[1024];
            int len;
            while ((len = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, len);
            }
        } catch (IOException e) {
            LogUtils2.log("EditInfoUtils", "writeFile:%s", e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils2.log("EditInfoUtils", "inputStream.close:%s", e.getMessage());
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogUtils2.log("EditInfoUtils", "outputStream.close:%s", e.getMessage());
                }
            }
        }
    }
}
