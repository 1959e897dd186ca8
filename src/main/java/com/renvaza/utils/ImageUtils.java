/*
 * Converts images into raw pixel buffers. getBitmapFromUri loads a Bitmap from a res, asset or
 * file-style URI. getRGBByBitmap and convertColorToByte flatten ARGB pixels into packed 3-byte
 * RGB. getYUVByBitmap crops a centred region and passes it to rgb2YCbCr420, which produces a Y
 * plane followed by interleaved chroma.
 */
package com.renvaza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.webrtc.Logging;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    private static final String URI_SCHEME_RES = "res";

    private static final String URI_SCHEME_ASSET = "asset";

    private static final String URI_SCHEME_FILE = "file";

    /**
     * 颜色转为字节数组RGB
     */
    public static byte[] convertColorToByte(int[] i) {
        if (i == null) {
            return null;
        }
        // Three output bytes per pixel, with alpha dropped. For example, 0xFF112233 becomes 0x11,
        // 0x22, 0x33.
        byte[] bytes = new byte[3 * i.length];
        for (int j = 0; j < i.length; j++) {
            bytes[j * 3] = (byte) ((i[j] >> 16) & 0xff);
            bytes[j * 3 + 1] = (byte) ((i[j] >> 8) & 0xff);
            bytes[j * 3 + 2] = (byte) (i[j] & 0xff);
        }
        return bytes;

    }

    /**
     * 以字节数组创建文件
     *
     * @param bytes 字节数组
     */
    private static void createFileWithByte(byte[] bytes) {

        // Writes to a fixed path, deleting any existing file there first, so each call replaces
        // the previous dump.
        File file = new File("/sdcard/test.yuv");
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            // 创建FileOutputStream对象
            fos = new FileOutputStream(file);
            // 创建BufferedOutputStream对象
            bos = new BufferedOutputStream(fos);
            // 将字节数组写入到文件中
            bos.write(bytes);
            bos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭输出流
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Selects the loader from the URI scheme. Failures in the res and asset branches are logged
     * and give null. Any scheme other than res or asset, including a null scheme, is handled as a
     * file path.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        Logging.d(TAG, "getBitmapFromUri uri scheme = " + scheme);
        if (URI_SCHEME_RES.equals(scheme)) {
            try {
                String resIdStr = uri.getPath();
                int resId = Integer.valueOf(resIdStr.substring(resIdStr.lastIndexOf("/") + 1));
                return BitmapFactory.decodeResource(context.getResources(), resId);
            } catch (Exception e) {
                Logging.e(TAG, "Unable to open content: " + uri, e);
            }
        } else if (URI_SCHEME_ASSET.equals(scheme)) {
            InputStream stream = null;
            try {
                String url = uri.toString();
                String filename = url.substring(url.lastIndexOf("://") + 3);
                Logging.d(TAG, "getBitmapFromUri url = " + url);
                Logging.d(TAG, "getBitmapFromUri filename = " + filename);
                stream = context.getResources().getAssets().open(filename);
                return BitmapFactory.decodeStream(stream);
            } catch (Exception e) {
                Logging.e(TAG, "Unable to open content: " + uri, e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Logging.e(TAG, "Unable to close content: " + uri, e);
                    }
                }
            }
        } else {
            String url = uri.toString();
            Logging.d(TAG, "getBitmapFromUri url = " + url);
            String filename = url.substring(url.lastIndexOf("://") + 3);
            Logging.d(TAG, "getBitmapFromUri filename = " + filename);
            return BitmapFactory.decodeFile(filename);
        }
        return null;
    }

    /**
     * Reads every pixel row by row, using width as the stride, so the output length is 3*w*h.
     */
    public static byte[] getRGBByBitmap(Bitmap mBitmap) {
        if (mBitmap == null){
            return null;
        }
        int w = mBitmap.getWidth(), h = mBitmap.getHeight();
        int[] pix = new int[w * h];
        mBitmap.getPixels(pix, 0, w, 0, 0, w, h);
        return (convertColorToByte(pix));
    }

    public static byte[] getYUVByBitmap(Bitmap mBitmap, int width, int height, int W, int H) {
        if (mBitmap == null){
            return null;
        }
        int rgb[] = new int[width * height];
        // Takes a width x height window centred in a W x H frame. For example, W=640, H=480,
        // width=320, height=240 starts at (160, 120). The window must lie inside the bitmap, or
        // getPixels throws.
        mBitmap.getPixels(rgb, 0, width, (W - width) / 2, (H - height) / 2, width, height);
        byte[] yuv = rgb2YCbCr420(rgb, width, height);
        return yuv;
    }

    /**
     * Output is width*height luma bytes followed by width*height/2 chroma bytes, laid out as U,V
     * pairs, one pair for each 2x2 block. Width and height are expected to be even. With an odd
     * height, the last row indexes past the end of the array.
     */
    public static byte[] rgb2YCbCr420(int[] pixels, int width, int height)
    {
        int len = width * height;
        //yuv格式数组大小，y亮度占len长度，u,v各占len/4长度。
        byte[] yuv = new byte[len * 3 / 2];
        int y, u, v;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                //屏蔽ARGB的透明度值
                int rgb = pixels[i * width + j] & 0x00FFFFFF;
                //像素的颜色顺序为bgr，移位运算。
                int r = rgb & 0xFF;
                // Red is taken from the low byte and blue from bits 16 to 23.
                int g = (rgb >> 8) & 0xFF;
                int b = (rgb >> 16) & 0xFF;
                //套用公式
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                //调整
                y = y < 16 ? 16 : (y > 255 ? 255 : y);
                u = u < 0 ? 0 : (u > 255 ? 255 : u);
                v = v < 0 ? 0 : (v > 255 ? 255 : v);
                //赋值
                yuv[i * width + j] = (byte) y;
                // Every pixel in a 2x2 block writes the same U,V slot, so the last pixel visited,
                // the bottom-right one, sets the block's chroma.
                yuv[len + (i >> 1) * width + (j & ~1) + 0] = (byte) u;
                yuv[len + (i >> 1) * width + (j & ~1) + 1] = (byte) v;
            }
        }
        return yuv;
    }
}
