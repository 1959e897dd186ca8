/*
 * Batch host prefetch; DnsCacheManager passes a callback or null.
 */
package net.zalrorix;

import java.util.List;

public interface DnsPrefetcher {
    void prefetch(List<String> list, PrefetchCallback prefetchCallback);
}
