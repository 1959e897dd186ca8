/*
 * Sizes Fresco bitmap memory-cache limits exactly as MaxMemoryCacheSupplier does, for normal mode
 * in initFresco2. The eviction queue is unbounded in bytes and entries; only the cache size and
 * the 256-entry limit apply.
 */
package image;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheSupplier implements Supplier<MemoryCacheParams> {

    private final ActivityManager activityManager;

    private float fraction;

    public MemoryCacheSupplier(Context context, float fraction) {
        this.fraction = fraction;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * A 48 MB memory class gets 6 MB whatever the fraction; a 256 MB class with 0.25 gets 67108864
     * bytes.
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
        return new MemoryCacheParams(maxMemory, 256, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
}
