package com.velreren.qyreact.view.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.react.bridge.ReadableMap;

/**
 * Blurs an image for a React image view: the image is scaled to the view's size times "scale",
 * box-blurred with "radius" and tinted with "tintColor"; the view stretches it back over itself.
 */
class BlurPostprocessor extends BasePostprocessor {
    private static final int ITERATIONS = 3;

    private final int width;
    private final int height;
    private final int radius;
    private final double scale;
    private final int tintColor;

    /**
     * The view's size is read here, so a view not yet laid out gives 0 and process falls back to
     * the source size; params must hold radius, scale and tintColor.
     */
    BlurPostprocessor(QYReactImageView view, ReadableMap params) {
        width = view.getWidth();
        height = view.getHeight();
        radius = params.getInt("radius");
        scale = params.getDouble("scale");
        tintColor = params.getInt("tintColor");
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap source, PlatformBitmapFactory bitmapFactory) {
        // Example: a 300x200 view with scale 0.25 gives a 75x50 bitmap; max(1, ...) keeps a tiny
        // scale from producing a zero size.
        int w = Math.max(1, (int) Math.round((width > 0 ? width : source.getWidth()) * scale));
        int h = Math.max(1, (int) Math.round((height > 0 ? height : source.getHeight()) * scale));
        CloseableReference<Bitmap> ref = bitmapFactory.createScaledBitmap(source, w, h, true);
        Bitmap scaled = ref.get();
        // The blur and the canvas both write into the bitmap, so an immutable scaled result is
        // copied first and its reference is closed.
        if (!scaled.isMutable()) {
            CloseableReference<Bitmap> copy = bitmapFactory.createBitmap(scaled);
            CloseableReference.closeSafely(ref);
            ref = copy;
            scaled = ref.get();
        }
        if (radius > 0) {
            // Three box-blur passes at this radius; a radius of 0 or less skips blurring.
            IterativeBoxBlurFilter.boxBlurBitmapInPlace(scaled, ITERATIONS, radius);
        }
        // drawColor covers the whole bitmap with the tint, blended by the tint's alpha; a tint of
        // 0 is skipped.
        if (tintColor != 0) {
            new Canvas(scaled).drawColor(tintColor);
        }
        return ref;
    }

    @Override
    public String getName() {
        return "QYReactBlur";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // Every value that changes the output is in the key, so views with the same size and
        // params can share a cached result.
        return new SimpleCacheKey("blur:" + width + "x" + height + ":" + radius + ":" + scale + ":" + tintColor);
    }
}
