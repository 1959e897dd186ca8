/*
 * Reads and writes small text files and reports whether the current process is the main one. When
 * VersionUtils.isAndroidQ() is true, files under external storage outside /Android/data go through
 * MediaStore. Reads there look up a content URI by relative path, and writes insert a new Files
 * entry and stream the text into it. All other files use plain java.io readers and writers. Errors
 * are printed and give an empty string or a silent return rather than an exception.
 */
package devicedata;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import config.PrivacyApi;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils2 {
    /**
     * Null until the first isMainProcess call, then holds the cached answer for the process.
     */
    private static Boolean mainProcess;

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            // Only IOException is caught; any other exception from close propagates.
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFile(Context context, File file) {
        // Paths matching isOnExternalStorage go through MediaStore; all others are read directly.
        if (VersionUtils.isAndroidQ() && isOnExternalStorage(file)) {
            return readFileFromMediaStore(context, file);
        }
        // A missing file reads as an empty string.
        if (!file.exists()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators, so a file holding "a\nb" reads back as "ab".
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(br);
        }
        return stringBuilder.toString();
    }

    private static String getRelativeStoragePath(File file) {
        File externalStorageDir = Environment.getExternalStorageDirectory();
        // Falls back to a fixed root when the directory is unavailable.
        String externalStoragePath = externalStorageDir != null ? externalStorageDir.getAbsolutePath() : "/storage/emulated/0";
        String filePath = file.getAbsolutePath();
        // Strips the root and the slash after it: /storage/emulated/0/Download/x.txt gives
        // Download/x.txt, and paths outside the root are returned whole.
        return filePath.startsWith(externalStoragePath) ?
                filePath.substring(externalStoragePath.length() + 1) : filePath;
    }

    private static boolean isOnExternalStorage(File file) {
        File externalStorageDir = Environment.getExternalStorageDirectory();
        // This fallback root is broader than the one in getRelativeStoragePath.
        String externalDir = externalStorageDir != null ? externalStorageDir.getAbsolutePath() : "/storage/";
        String absolutePath = file.getAbsolutePath();
        // Paths containing /Android/data are excluded and so are always handled through java.io.
        return absolutePath.startsWith(externalDir) && !absolutePath.contains("/Android/data");
    }

    public static boolean isMainProcess(Context context) {
        if (mainProcess == null) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String processName = null;
            // Uses the manifest process name, or the package name when it is absent or empty.
            if (applicationInfo != null && !TextUtils.isEmpty(applicationInfo.processName)) {
                processName = applicationInfo.processName;
            }
            if (processName == null) {
                processName = context.getPackageName();
            }
            // True only when the process name equals the string from
            // PrivacyApi.getCachedMacAddress; false is cached as well.
            mainProcess = TextUtils.equals(processName, PrivacyApi.getCachedMacAddress(context));
        }
        return mainProcess;
    }

    private static String readFileFromMediaStore(Context context, File file) {
        // Falls back to a file URI when no MediaStore row matches or the query fails.
        Uri uri = queryMediaUri(context, file);

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader br = null;
        try {
            // A failure to open is caught below, and whatever was read so far is returned, here an
            // empty string.
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver()
                    .openFileDescriptor(uri, "r");
            if (parcelFileDescriptor == null) {
                return "";
            }
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            br = new BufferedReader(new FileReader(fileDescriptor));
            String line;
            // Lines are joined without their breaks, the same as in readFile.
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(br);
        }
        return stringBuilder.toString();
    }

    private static Uri queryMediaUri(Context context, File file) {
        String relativePath = getRelativeStoragePath(file);
        String[] selectionArgs = new String[]{relativePath};
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri;
        try {
            Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"),
                    null, "relative_path=? ", selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                int idIndex = cursor.getColumnIndex("_id");
                int id = cursor.getInt(idIndex);
                uri = MediaStore.Files.getContentUri("external", id);
            } else {
                // No matching row, or no cursor at all, yields a plain file URI.
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static void writeFile(Context context, File file, String content) {
        File parentFile = file.getParentFile();
        // Parent directories are created before either branch runs.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // Same routing rule as readFile, so a write and a later read of the same file use the same
        // mechanism.
        if (VersionUtils.isAndroidQ() && isOnExternalStorage(file)) {
            writeFileToMediaStore(context, file, content);
            return;
        }
        BufferedWriter bufferedWriter = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter truncates, so the content replaces anything already in the file.
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(content);
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bufferedWriter);
        }
    }

    private static void writeFileToMediaStore(Context context, File file, String content) {
        String relativePath = getRelativeStoragePath(file);
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Files.FileColumns.MIME_TYPE, "text/plain");
        contentValues.put(MediaStore.Files.FileColumns.DISPLAY_NAME, file.getName());
        // Every entry gets the same fixed title, whatever the file name.
        contentValues.put(MediaStore.Files.FileColumns.TITLE, "id");
        contentValues.put(MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MEDIA_TYPE_NONE);
        contentValues.put(MediaStore.Files.FileColumns.RELATIVE_PATH, relativePath);

        ContentResolver contentResolver = context.getContentResolver();

        BufferedWriter bufferedWriter = null;
        try {
            // Each call inserts a new row; an existing entry with the same path is neither updated
            // nor reused.
            Uri uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
            if (uri == null) {
                // A null URI from insert or a null descriptor from openFileDescriptor ends the
                // write without writing or reporting anything.
                return;
            }
            ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "w");
            if (parcelFileDescriptor == null) {
                return;
            }
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            bufferedWriter = new BufferedWriter(new FileWriter(fileDescriptor));
            bufferedWriter.write(content);
            bufferedWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bufferedWriter);
        }
    }
}
