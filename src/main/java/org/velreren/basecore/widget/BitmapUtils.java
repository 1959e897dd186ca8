package org.velreren.basecore.widget;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Bitmap helpers of the widgets: scaled copies, and a cache of bitmaps shared under a key. */
public final class BitmapUtils {

    private static final Map<String, Bitmap> CACHE = new ConcurrentHashMap<>();

    private BitmapUtils() {
    }

    /** A copy of bitmap scaled by scale in both directions (at least 1 px), or null for none. */
    public static Bitmap scale(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Drops the bitmap cached under key; a null key clears nothing. */
    public static void clearCache(String key) {
        if (key != null) {
            CACHE.remove(key);
        }
    }
}
