/*
 * Reads and writes small text files, with StorageUtils.isScopedStorage deciding the access path on
 * each call. Reads join all lines without separators. IO errors are printed and turned into
 * partial or empty results instead of thrown. Under scoped storage a File is mapped to a path
 * relative to the external storage root, which is then looked up in, or inserted into, the
 * external Files collection.
 */
package app.device2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.velreren.basecore.storage.StorageUtils;

/**
 * Under scoped storage files go through MediaStore, otherwise through plain file IO.
 */
class FileStorage {
    /**
     * An IOException from close is printed and swallowed, so the finally blocks that call this
     * never throw.
     */
    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取文本文件内容
     */
    public static String readFileText(Context ctx, File file) {
        // The existence check runs in both modes, so a file the File API cannot see returns ""
        // without a MediaStore query.
        if (!file.exists()) return "";
        if (StorageUtils.isScopedStorage()) {
            return readMediaStoreText(ctx, file);
        } else {
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                // readLine drops line terminators, so a file holding "ab\ncd" is read as "abcd".
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(bufferedReader);
            }
            return stringBuilder.toString();
        }
    }

    /**
     * file路径转为MediaStore的relativePath
     */
    private static String getRelativePath(File file) {
        File sdcardDir = Environment.getExternalStorageDirectory();
        // When getExternalStorageDirectory returns null, a fixed default root is used.
        String sdcardPath = (sdcardDir != null) ? sdcardDir.getAbsolutePath() : "/storage/emulated/0";
        String filePath = file.getAbsolutePath();
        // With root "/storage/emulated/0", the file "/storage/emulated/0/Download/.ids/imei.txt"
        // becomes "Download/.ids/imei.txt". Paths outside the root are returned whole.
        if (filePath.startsWith(sdcardPath)) {
            // 去掉SD卡根路径和开头的斜杠
            filePath = filePath.substring(sdcardPath.length() + 1);
        }
        return filePath;
    }

    /**
     * 使用MediaStore读取文本内容
     */
    private static String readMediaStoreText(Context ctx, File file) {
        Uri uri = findMediaUri(ctx, file);
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            // Any failure here is caught below, and the lines read before it are still returned.
            ParcelFileDescriptor pfd = ctx.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd == null) return "";

            bufferedReader = new BufferedReader(new FileReader(pfd.getFileDescriptor()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bufferedReader);
        }
        return stringBuilder.toString();
    }

    /**
     * 在MediaStore中查找File对应的Uri
     */
    private static Uri findMediaUri(Context ctx, File file) {
        String mediaPath = getRelativePath(file);
        ContentResolver resolver = ctx.getContentResolver();
        // The match is on RELATIVE_PATH alone, and the first matching row's _ID builds the content
        // uri.
        String selection = MediaStore.Files.FileColumns.RELATIVE_PATH + "=? ";

        try {
            Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), null,
                    selection, new String[]{mediaPath}, null);
            if (cursor != null && cursor.moveToNext()) {
                int idCol = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                int id = cursor.getInt(idCol);
                return MediaStore.Files.getContentUri("external", id);
            }
        } catch (Exception ignored) {
        }

        return Uri.fromFile(file);
    }

    /**
     * 写入文件
     */
    public static void writeFileText(Context ctx, File file, String fileText) {
        // Parent directories are created first, before either write path runs.
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (StorageUtils.isScopedStorage()) {
            writeMediaStoreText(ctx, file, fileText);
        } else {
            BufferedWriter bufferedWriter = null;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileWriter truncates existing content, so the file ends up holding only
                // fileText.
                bufferedWriter = new BufferedWriter(new FileWriter(file));
                bufferedWriter.write(fileText);
                bufferedWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(bufferedWriter);
            }
        }
    }

    /**
     * 使用MediaStore写入文本内容
     */
    private static void writeMediaStoreText(Context ctx, File file, String text) {
        String mediaPath = getRelativePath(file);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, "text/plain");
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, file.getName());
        // The inserted row is plain text with title "id", media type 0 and the relative path from
        // getRelativePath.
        values.put(MediaStore.Files.FileColumns.TITLE, "id");
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, 0);
        values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, mediaPath);

        ContentResolver resolver = ctx.getContentResolver();
        BufferedWriter writer = null;
        try {
            Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
            // A null uri or a null descriptor ends the method without writing anything.
            if (uri == null) return;

            ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w");
            if (pfd == null) return;

            writer = new BufferedWriter(new FileWriter(pfd.getFileDescriptor()));
            writer.write(text);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(writer);
        }
    }
}
