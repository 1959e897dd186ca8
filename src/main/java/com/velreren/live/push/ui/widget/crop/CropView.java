package com.velreren.live.push.ui.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Shows a bitmap scaled to cover a crop rectangle (in view coordinates) and crops the part of the
 * bitmap that lies under the rectangle.
 */
public class CropView extends ImageView {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect cropRect;
    private Bitmap bitmap;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2f);
    }

    public void setCropRect(Rect rect) {
        cropRect = rect;
        updateMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** The rectangle to crop, the whole view when none was set. */
    private RectF frame() {
        return cropRect != null ? new RectF(cropRect) : new RectF(0, 0, getWidth(), getHeight());
    }

    /** Scales the bitmap so that it covers the crop rectangle, centred on it. */
    private void updateMatrix() {
        if (bitmap == null) {
            return;
        }
        RectF frame = frame();
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2f,
                frame.centerY() - bitmap.getHeight() * scale / 2f);
        setImageMatrix(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect != null) {
            canvas.drawRect(cropRect, framePaint);
        }
    }

    /** The part of the bitmap under the crop rectangle, or null without a bitmap. */
    public Bitmap crop() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF area = frame();
        inverse.mapRect(area);
        Rect src = new Rect(Math.max(0, Math.round(area.left)), Math.max(0, Math.round(area.top)),
                Math.min(bitmap.getWidth(), Math.round(area.right)), Math.min(bitmap.getHeight(), Math.round(area.bottom)));
        if (src.width() <= 0 || src.height() <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, src.left, src.top, src.width(), src.height());
    }

    public Extensions extensions() {
        return new Extensions(this);
    }

    /** Entry to the crop request. */
    public static class Extensions {
        private final CropView view;

        Extensions(CropView view) {
            this.view = view;
        }

        public CropRequest crop() {
            return new CropRequest(view);
        }
    }

    /** Writes the cropped bitmap to a file, in the given format and quality. */
    public static class CropRequest {
        private final CropView view;
        private int quality = 100;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        CropRequest(CropView view) {
            this.view = view;
        }

        public CropRequest quality(int quality) {
            this.quality = quality;
            return this;
        }

        public CropRequest format(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        /** Crops now and writes the file on a thread of its own; the future ends when the file is written. */
        public Future<Void> into(final File file) {
            final Bitmap cropped = view.crop();
            FutureTask<Void> task = new FutureTask<>(() -> {
                if (cropped == null) {
                    throw new IllegalStateException("nothing to crop");
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    cropped.compress(format, quality, out);
                }
                return null;
            });
            new Thread(task, "crop").start();
            return task;
        }
    }
}
