/*
 * Image-file helpers built on the platform decoders, plus two helpers for Fresco views. The three
 * synchronized compression methods decode a file, turn it into JPEG bytes in a
 * ByteArrayOutputStream, and pass that buffer to saveImage to be written. Because they are static
 * synchronized, they share the class lock, so only one runs at a time, and compressLocalImageSize
 * can still call compressLocalImageQuality since the lock is reentrant. readPictureDegree and
 * rotateBitmap are shared by the compress and sized-read paths so that EXIF orientation is baked
 * into the pixels. The remaining methods load media-store images, blur with RenderScript, save a
 * Bitmap as PNG, or recolor a drawee's rounded border.
 */
package com.velreren.live.push.ui.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {
    /**
     * 默认质量压缩值
     */
    public static final int DEFAULT_QUALITY_VALUE = 70;

    /**
     * Null-safe: flushes and then closes, and only prints an IOException, so a failed close never
     * reaches the caller.
     */
    private static void closeOutputStream(OutputStream os) {
        try {
            if (null != os) {
                os.flush();
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without touching savePath when the source cannot be decoded; otherwise the
     * result is whatever saveImage reports.
     */
    public static synchronized boolean compressLocalImageQuality(String localPath, String savePath, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(localPath);
        if (bitmap == null) {
            return false;
        }

        // This check comes after the decode, so an unreadable file returns false before the
        // quality range is checked; a bad quality with a readable file throws instead.
        if (quality <= 0 || quality > 100) {
            throw new IllegalArgumentException("quality value : >0 and <=100");
        }

        boolean success = true;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Bitmap.compress writes no EXIF data, so an orientation tag would be lost on re-encoding;
        // rotating first keeps the saved JPEG upright.
        int angle = readPictureDegree(localPath);
        if (angle != 0) {
            bitmap = rotateBitmap(bitmap, angle);
        }

        final Bitmap.CompressFormat fmt = Bitmap.CompressFormat.JPEG;
        bitmap.compress(fmt, quality, baos);
        // The JPEG bytes are already in baos at this point, so the decoded pixels can be freed
        // before the file write.
        bitmap.recycle();
        success = saveImage(savePath, baos);

        return success;
    }

    /**
     * 依据图片大小(KB)来将图片质量进行压缩
     *
     * @param localPath      图片路径
     * @param savePath       图片存储路径
     * @param compressSizeKB 压缩后的图片大小(KB)
     * @return 是否压缩成功
     */
    public static synchronized boolean compressLocalImageSize(String localPath, String savePath, int compressSizeKB) {
        // Quality is the target-to-actual size ratio as a percentage. For example, a 400 KB file
        // with a 100 KB target gives 0.25, so quality is 25. A zero-size file makes the double
        // division infinite, which falls into the last branch.
        double fileKB = FileUtils.getFileSize(localPath, FileUtils.SizeType.KB);
        double scale = compressSizeKB / fileKB;
        double quality = scale * 100;
        int qualityValue;

        // Clamped to the range [10, 70): a 20 KB target for a 400 KB file gives 5, which is raised
        // to 10. A 500 KB target gives 125, which falls back to DEFAULT_QUALITY_VALUE.
        if (quality < 10) {
            qualityValue = 10;
        } else if (quality < 70) {
            qualityValue = (int) quality;
        } else {
            qualityValue = DEFAULT_QUALITY_VALUE;
        }

        return compressLocalImageQuality(localPath, savePath, qualityValue);
    }

    /**
     * 压缩图片到指定宽高
     *
     * @param localPath    图片路径
     * @param savePath     图片存储路径
     * @param scaledWidth  压缩后的图片宽度
     * @param scaledHeight 压缩后的图片高度
     * @return 是否压缩成功
     */
    public static synchronized boolean createScaledImage(String localPath, String savePath, int scaledWidth,
                                                         int scaledHeight) {
        boolean success = true;
        Bitmap bitmap = BitmapFactory.decodeFile(localPath);
        if (bitmap == null) {
            return false;
        }

        // Stretches to exactly the given size, with no aspect-ratio keeping and no filtering.
        // Unlike compressLocalImageQuality, EXIF orientation is not applied here.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
        ByteArrayOutputStream fos = new ByteArrayOutputStream();
        // The encode quality is fixed at 90, whatever the size.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        scaledBitmap.recycle();
        success = saveImage(savePath, fos);

        return success;
    }

    /**
     * 使用Android提供的RenderScript类进行高斯模糊处理
     * 注：模糊半径的取值范围为 (0 < radius <= 25]。
     *
     * @param bitmap     原图
     * @param blurRadius 模糊范围(0, 25]
     * @return bitmap 返回模糊后的图片
     */
    public static Bitmap fastBlur(Context context, Bitmap bitmap, int blurRadius) {
        // Blurs into a mutable copy, so the caller's bitmap is never changed. A bitmap with no
        // config is copied as ARGB_8888.
        Bitmap outBitmap = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888,
                true);

        android.renderscript.RenderScript rs = android.renderscript.RenderScript.create(context);
        // The input allocation wraps the original bitmap. The output allocation takes the same
        // type, so its size and element match the copy that is filled at the end.
        android.renderscript.Allocation overlayAlloc = android.renderscript.Allocation.createFromBitmap(rs, bitmap,
                android.renderscript.Allocation.MipmapControl.MIPMAP_NONE, android.renderscript.Allocation
                        .USAGE_SCRIPT);
        android.renderscript.Type t = overlayAlloc.getType();

        android.renderscript.Allocation blurOutput = android.renderscript.Allocation.createTyped(rs, t);

        android.renderscript.ScriptIntrinsicBlur theIntrinsic = android.renderscript.ScriptIntrinsicBlur.create(rs,
                android.renderscript.Element.U8_4(rs));
        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(overlayAlloc);
        // Runs the blur from overlayAlloc into blurOutput, and copyTo then moves the pixels into
        // outBitmap.
        theIntrinsic.forEach(blurOutput);
        blurOutput.copyTo(outBitmap);
        return outBitmap;
    }

    /**
     * 从系统媒体库中加载图片缩略图(仅 Android Q 及以上, 否则返回 null)
     *
     * @param contentResolver ContentResolver
     * @param imageId         从媒体库获取的图片id
     * @param sampleSize      缩略图尺寸
     */
    public static Bitmap loadImageFromUri(ContentResolver contentResolver, @NonNull String imageId, int sampleSize) {
        try {
            // The id is appended as a path segment of the external images content URI.
            Uri source = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
            // On releases below Q this branch is skipped and the method returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                source = MediaStore.setRequireOriginal(source); //android Q以上获取原图的方式
                // The size is square, sampleSize by sampleSize. The resolver returns a thumbnail
                // no larger than that request.
                return contentResolver.loadThumbnail(source, new android.util.Size(sampleSize, sampleSize), null);
            }

        } catch (IOException e) {
        }
        return null;
    }

    /**
     * 从媒体库中以文件描述符的方式加载原图
     *
     * @param contentResolver ContentResolver
     * @param imageId         从媒体库获取的图片id
     */
    public static Bitmap loadOriginalImageFromUri(ContentResolver contentResolver, @NonNull String imageId) {
        try {
            Uri source = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
            // Opened read-only. A null descriptor, or an IOException (a missing item included),
            // ends in null.
            ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(source, "r");
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                return BitmapFactory.decodeFileDescriptor(fileDescriptor);
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * 从本地文件按目标尺寸加载图片
     *
     * @param localPath  文件路径
     * @param targetSize 目标尺寸
     * @throws IOException
     */
    public static Bitmap readImageInSize(String localPath, int targetSize) throws IOException {
        int sample = 0;
        BufferedInputStream inputstream = new BufferedInputStream(new FileInputStream(new File(localPath)));

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputstream, null, bitmapOptions);
        inputstream.close();

        // Finds the smallest shift at which both dimensions fit within targetSize. For example,
        // 4000x3000 with target 1000: shift 1 gives 2000x1500, still too big, and shift 2 gives
        // 1000x750, which stops the loop.
        while (bitmapOptions.outWidth >> sample > targetSize || bitmapOptions.outHeight >> sample > targetSize) {
            sample++;
        }
        // The bounds pass has already consumed and closed the first stream, so the pixel decode
        // needs a new one on the same file.
        BufferedInputStream inputstreamDecode = new BufferedInputStream(new FileInputStream(new File(localPath)));
        // 2^sample is always a power of two, which the decoder honors exactly; in the example
        // above that is 4, giving roughly 1000x750.
        bitmapOptions.inSampleSize = (int) Math.pow(2.0D, sample);
        bitmapOptions.inJustDecodeBounds = false;
        Bitmap targetBitmap = BitmapFactory.decodeStream(inputstreamDecode, null, bitmapOptions);

        // The EXIF tag is read from the file path, not the stream, so it works whatever the decode
        // did.
        int angle = readPictureDegree(localPath);
        if (angle != 0) {
            targetBitmap = rotateBitmap(targetBitmap, angle);
        }

        return targetBitmap;
    }

    /**
     * Turns the EXIF orientation tag into a clockwise angle. It returns 0 when the tag is missing
     * or normal, for mirrored orientations, and when the file cannot be read.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface
                    .ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: // 顺时针旋转90度
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180: // 顺时针旋转180度
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270: // 顺时针旋转270度
                    degree = 270;
                    break;
                // Flip and transpose orientations also land here, so mirroring is not corrected.
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;

    }

    /**
     * 旋转图片
     *
     * @param bitmap 图片对象
     * @param angle  旋转角度
     * @return Bitmap 旋转后的
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        if (bitmap == null) {
            return bitmap;
        }
        // Builds a new filtered bitmap from the whole source. For 90 or 270 degrees the result has
        // width and height swapped.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 将Bitmap存入本地, 并自动创建文件所在的目錄
     *
     * @param bitmap           bitmap
     * @param destFilePathName 目标文件路径
     */
    public static void saveBitmap2File(Bitmap bitmap, String destFilePathName) {
        FileOutputStream fos = null;
        try {
            File destFile = new File(destFilePathName);
            // Parent directories are only created when the file itself does not exist yet; an
            // existing file is simply overwritten.
            if (!destFile.exists()) {
                destFile.getParentFile().mkdirs();
                destFile.createNewFile();
            }
            fos = new FileOutputStream(destFile);
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the whole buffer to savePath, truncating any existing file. Missing parent
     * directories are not created, so the open fails and false is returned.
     */
    public static boolean saveImage(String savePath, ByteArrayOutputStream baos) {
        boolean success = true;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(savePath);
            fos.write(baos.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            success = false;
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } finally {
            // Both streams are closed here, so the caller's buffer must not be used after this
            // call.
            closeOutputStream(fos);
            closeOutputStream(baos);
        }

        return success;
    }

    /**
     * Only the border color changes. If the hierarchy has no rounding params, no border is added,
     * though the hierarchy is still set again.
     */
    public static void setAvatarBorder(SimpleDraweeView simpleDraweeView, @ColorInt int colorInt) {
        GenericDraweeHierarchy draweeHierarchy = simpleDraweeView.getHierarchy();
        if (draweeHierarchy == null) {
            return;
        }
        RoundingParams roundingParams = draweeHierarchy.getRoundingParams();
        // The params object is handed back through setRoundingParams so the hierarchy applies the
        // new color.
        if (roundingParams != null) {
            roundingParams.setBorderColor(colorInt);
            draweeHierarchy.setRoundingParams(roundingParams);
        }
        simpleDraweeView.setHierarchy(draweeHierarchy);
    }
}
