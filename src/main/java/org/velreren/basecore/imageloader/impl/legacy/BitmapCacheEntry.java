/*
 * Cache value holding a Bitmap whose accounted size comes from CacheValue.getBitmapSize.
 */
package org.velreren.basecore.imageloader.impl.legacy;

import android.graphics.Bitmap;

public class BitmapCacheEntry extends CacheValue<Bitmap> {
    public BitmapCacheEntry(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    protected int sizeOf(Bitmap bitmap) {
        return CacheValue.getBitmapSize(bitmap);
    }
}
