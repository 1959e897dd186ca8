package org.velreren.basecore.imageloader.impl.legacy;

import android.graphics.Bitmap;

/**
 * A value kept in the legacy loader's memory cache, with its cost in bytes (sizeOf) for the
 * cache's limit.
 */
public abstract class CacheValue<T> {

    private final T value;

    public CacheValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public int getSize() {
        return value == null ? 0 : sizeOf(value);
    }

    protected abstract int sizeOf(T value);

    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getAllocationByteCount();
    }
}
