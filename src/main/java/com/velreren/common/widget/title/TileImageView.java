package com.velreren.common.widget.title;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a long picture at the view's width: the file is decoded at the smallest sample that still
 * covers that width, so a tall image fits in memory, and the view grows to the picture's height.
 */
public class TileImageView extends AppCompatImageView {
    private static final int MAX_DECODE_HEIGHT = 8192;

    public TileImageView(Context context) {
        this(context, null);
    }

    public TileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_START);
    }

    public void setImage(TileImageSource source) {
        if (source == null || source.getPath() == null) {
            setImageBitmap(null);
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        int targetWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= targetWidth || bounds.outHeight / sample > MAX_DECODE_HEIGHT) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        setImageBitmap(bitmap);
    }
}
