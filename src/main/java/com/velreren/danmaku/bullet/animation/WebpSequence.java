/*
 * Wraps a decoded animated WebP image so any frame can be drawn onto a canvas. The static decoders
 * turn a stream or byte array into a WebPImage and wrap it. drawFrame then renders the requested
 * frame into a scratch bitmap sized to the canvas and copies it onto the canvas at the frame's
 * offset. The scratch bitmap and the two reusable rects are shared between calls and are used
 * under the instance lock.
 */
package com.velreren.danmaku.bullet.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.facebook.animated.webp.WebPImage;
import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.velreren.danmaku.danmaku.util.IOUtils;

import java.io.InputStream;

public class WebpSequence extends AnimatedSequence {
    private final Rect mRenderDstRect = new Rect();
    private final Rect mRenderSrcRect = new Rect();
    private Bitmap mTempBitmap;
    private AnimatedImage mWebpImage;

    private WebpSequence(int i, int i2, int i3, int i4) {
        super(i, i2, i3, i4);
    }

    public WebpSequence(AnimatedImage animatedImage) {
        this(animatedImage.getWidth(), animatedImage.getHeight(), animatedImage.getFrameCount(), animatedImage.getLoopCount());
        this.mWebpImage = animatedImage;
    }

    private synchronized void clearTempBitmap() {
        Bitmap bitmap = this.mTempBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.mTempBitmap = null;
        }
    }

    public static WebpSequence decodeStream(InputStream inputStream) {
        return decodeWebPByteArray(IOUtils.getBytes(inputStream));
    }

    public static WebpSequence decodeWebPByteArray(byte[] bArr) {
        return new WebpSequence(WebPImage.create(bArr));
    }

    /**
     * Keeps the scratch bitmap if it is at least i wide and i2 high; otherwise it recycles it and
     * allocates one of exactly that size. For a 200x100 canvas, a 150x120 bitmap is too narrow, so
     * it is replaced by a 200x100 one. The bitmap is cleared to transparent every time, so no
     * pixels from the previous frame remain.
     */
    private synchronized void prepareTempBitmapForThisSize(int i, int i2) {
        Bitmap bitmap = this.mTempBitmap;
        if (bitmap != null && (bitmap.getWidth() < i || this.mTempBitmap.getHeight() < i2)) {
            clearTempBitmap();
        }
        if (this.mTempBitmap == null) {
            this.mTempBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
        }
        this.mTempBitmap.eraseColor(0);
    }

    @Override // com.velreren.danmaku.bullet.animation.AnimatedSequence
    public long drawFrame(Canvas canvas, int i) {
        AnimatedImageFrame frame = this.mWebpImage.getFrame(i);
        int width = frame.getWidth();
        int height = frame.getHeight();
        int xOffset = frame.getXOffset();
        int yOffset = frame.getYOffset();
        // The duration is read before taking the lock and is returned on success, giving the
        // frame's display time in milliseconds.
        long durationMs = frame.getDurationMs();
        synchronized (this) {
            int width2 = canvas.getWidth();
            int height2 = canvas.getHeight();
            prepareTempBitmapForThisSize(width2, height2);
            Bitmap bitmap = this.mTempBitmap;
            if (bitmap != null) {
                try {
                    frame.renderFrame(width, height, bitmap);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    // A rendering failure returns -1 instead of throwing, the same value returned
                    // when no scratch bitmap exists.
                    return -1L;
                }
                this.mRenderSrcRect.set(0, 0, width2, height2);
                // The source is the whole canvas-sized scratch area and the destination is that
                // same size shifted by the frame offset. A frame at offset (10, 5) on a 200x100
                // canvas therefore lands in (10, 5)-(210, 105).
                this.mRenderDstRect.set(xOffset, yOffset, width2 + xOffset, height2 + yOffset);
                canvas.drawBitmap(this.mTempBitmap, this.mRenderSrcRect, this.mRenderDstRect, null);
                return durationMs;
            }
            return -1L;
        }
    }

    @Override // com.velreren.danmaku.bullet.animation.AnimatedSequence
    AnimatedDrawableFrameInfo getFrameInfo(int i) {
        return this.mWebpImage.getFrameInfo(i);
    }
}
