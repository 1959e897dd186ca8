/*
 * Decodes image bytes into a bitmap scaled down to fit the device screen, and crops bitmaps to a
 * circle. decodeStream buffers the whole stream in memory and hands it to decodeBytes. decodeBytes
 * makes a bounds-only pass to read the image size, then gets a sample size from the display
 * metrics through roundSampleSize and computeInSampleSize. It then decodes the bytes again at that
 * size and returns null when it runs out of memory.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil2 {
    /**
     * Takes the larger of two bounds, where -1 turns a bound off: a pixel budget bound
     * ceil(sqrt(w*h/maxBits)) and an edge bound min(floor(w/maxSize), floor(h/maxSize)). For
     * example, a 4000x3000 image on a 1080x1920 screen gives ceil(sqrt(12000000/2073600)) = 3 and
     * min(2,1) = 1, so the result is 3.
     */
    private static int computeInSampleSize(BitmapFactory.Options options, int maxSize, int maxBits) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound1 = maxBits == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxBits));
        // The 128 placeholder for a disabled edge bound is never returned; it only steers the
        // choice below toward lowerBound1.
        int lowerBound = maxSize == -1 ? 128 : (int) Math.min(Math.floor(w / maxSize), Math.floor(h / maxSize));
        return lowerBound >= lowerBound1
                ? (maxBits == -1 && maxSize == -1 ? 1 : (maxSize == -1 ? lowerBound1 : lowerBound))
                : lowerBound1;
    }

    /**
     * Rounds up to a power of two up to 8, and above that to a multiple of 8. For example, 3
     * becomes 4, 8 stays 8 and 10 becomes 16; an initial size of 0 becomes 1.
     */
    public static int roundSampleSize(BitmapFactory.Options options, int minSubsampling, int maxMem) {
        int initSize = computeInSampleSize(options, minSubsampling, maxMem);

        int roundedSize;
        if (initSize <= 8) {
            roundedSize = 1;

            while (roundedSize < initSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Reads the stream fully but does not close it, so the caller still owns it.
     */
    public static Bitmap decodeStream(Context context, InputStream is) {
        byte[] data = readStreamToBytes(is);

        return decodeBytes(context, data);
    }

    public static Bitmap decodeBytes(Context context, byte[] data) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels, so the
        // sample size can be chosen before the real decode.
        opts.inJustDecodeBounds = true;
        try {
            int bytesLen = data.length;
            BitmapFactory.decodeByteArray(data, 0, bytesLen, opts);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int dmWidth = dm.widthPixels;
            int dmHeight = dm.heightPixels;
            int density = dm.densityDpi;

            // The longer screen edge acts as the edge limit and the screen's pixel count acts as
            // the pixel budget.
            int minSubsampling = dmWidth > dmHeight ? dmWidth : dmHeight;
            int maxMem = (dmWidth * dmHeight);
            int sampleSize = roundSampleSize(opts, minSubsampling, maxMem);

            opts.inTargetDensity = density;
            opts.inSampleSize = sampleSize;
            // Must be reset before the second decode; otherwise it would again return only bounds
            // and no bitmap.
            opts.inJustDecodeBounds = false;
            opts.inDither = true;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            return BitmapFactory.decodeByteArray(data, 0, bytesLen, opts);
        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught; it requests a GC and falls through to return null,
            // while other errors propagate.
            System.gc();
        }

        return null;
    }

    /**
     * Copies in 4 KB chunks; on an IOException the partial data is discarded and an empty array is
     * returned.
     */
    private static byte[] readStreamToBytes(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            byte[] xmlBytes = new byte[4096];
            while (true) {
                int len = is.read(xmlBytes);
                if (-1 == len) {
                    break;
                }

                baos.write(xmlBytes, 0, len);
            }

            baos.flush();
            return baos.toByteArray();
        } catch (IOException e) {
            ImageLoaderLog.error("BitmapUtil", e);
        } finally {
            try {
                baos.close();
            } catch (IOException ex) {

            }
        }

        return new byte[0];
    }

    /**
     * The output is a square whose side is the shorter edge, with the source centered in it. For
     * example, 300x200 gives a 200x200 output, the shader shifted 50 px left and a radius of 100.
     */
    public static Bitmap cropCircle(Bitmap bitmap) {
        int dstWidth = bitmap.getWidth();
        int dstHeight = bitmap.getHeight();
        int dstEdgeSize = Math.min(dstWidth, dstHeight);

        int outWidth = dstEdgeSize;
        int outHeight = dstEdgeSize;
        int radius = outWidth / 2;

        Bitmap outBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);

        outBitmap.setHasAlpha(true);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        if (dstWidth > dstHeight) {
            matrix.setTranslate(-((dstWidth - outWidth) / 2), 0);
        } else {
            matrix.setTranslate(0, -((dstHeight - outWidth) / 2));
        }

        shader.setLocalMatrix(matrix);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        Canvas c = new Canvas(outBitmap);
        // Clears every pixel to transparent, so the area outside the drawn circle keeps zero
        // alpha.
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        c.drawCircle(radius, radius, radius, paint);

        // Detaches the bitmap from the canvas before it is returned.
        c.setBitmap(null);

        return outBitmap;
    }
}
