/*
 * Bitmap helpers: one frees a bitmap at most once, the other writes a bitmap to a path as a
 * full-quality JPEG.
 */
package app.bitmap2;

import android.graphics.Bitmap;

import devicedata.FileUtils2;

import app.passport.switchlogin.PassportLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {


    public static void recycleBitmap(Bitmap bitmap){
        // The guard makes null or already-recycled bitmaps a no-op.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void saveBitmap(String file2, Bitmap bitmap ) {

        File file;
        FileOutputStream fos = null;
        file = new File(file2);
        if (file.exists()) {
            file.delete();

        }
        // The whole JPEG is compressed into memory first and then written in one call; an
        // IOException is logged and not rethrown.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            fos = new FileOutputStream(file2);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,buffer);
            byte[] bt = buffer.toByteArray();
            fos.write(bt);
            fos.flush();
        } catch (IOException e) {
            PassportLogger.logInfo("PsdkFileUtils", e.getMessage());
        } finally {
            if(fos != null){
                FileUtils2.closeQuietly(fos);
            }
        }

    }
}
