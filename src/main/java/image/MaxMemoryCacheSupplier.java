/*
 * Supplies Fresco bitmap memory-cache limits sized from the app's memory class; initFresco2 uses
 * it in auto-resize or low-device mode. The same byte limit also caps the eviction queue, and the
 * cache holds at most 256 entries.
 */
package image;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MaxMemoryCacheSupplier implements Supplier<MemoryCacheParams> {

    private final ActivityManager activityManager;

    private float fraction;

    public MaxMemoryCacheSupplier(Context context, float fraction) {
        this.fraction = fraction;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * A memory class under 32 MB gets a 4 MB cache and one under 64 MB gets 6 MB; larger ones get
     * the fraction, so 0.2 of 128 MB is 26843546 bytes.
     */
    private int computeCacheSize() {
        final int maxMemory = Math.min(activityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
        if (maxMemory < 32 * 1024 * 1024) {
            return 1024 * 1024 * 4;
        } else if (maxMemory < 64 * 1024 * 1024) {
            return 1024 * 1024 * 6;
        } else {
            // 使用fraction比例的内存空间来作为内存缓存
            return Math.round(fraction * maxMemory);
        }
    }

    @Override public MemoryCacheParams get() {
        final int maxMemory = computeCacheSize();
        return new MemoryCacheParams(maxMemory, 256, maxMemory, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
}
