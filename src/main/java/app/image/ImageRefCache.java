/*
 * Holds Fresco image references by string key until clear closes them. put ignores null references
 * and keys already present, so the first reference stored for a key stays; get returns it without
 * removing it.
 */
package app.image;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fresco的bitmap引用缓存管理
 */
public class ImageRefCache {

    private final Map<String, CloseableReference<CloseableImage>> cache = new HashMap<>();

    public void put(String key, CloseableReference<CloseableImage> reference) {
        if (reference == null || cache.containsKey(key))
            return;
        cache.put(key, reference);
    }

    public void clear() {
        Iterator<String> it = cache.keySet().iterator();
        while (it.hasNext()) {
            CloseableReference<CloseableImage> closeableReference = cache.get(it.next());
            // Removing through the iterator, not the map, lets the loop drop entries while it
            // walks the key set.
            it.remove();
            if (closeableReference != null) {
                CloseableReference.closeSafely(closeableReference);
            }
        }
    }

    public CloseableReference<CloseableImage> get(String key) {
        return cache.get(key);
    }

}
