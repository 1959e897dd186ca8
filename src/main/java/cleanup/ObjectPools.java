/*
 * Keeps per-class pools of reusable PluginConfigReader instances, keyed by the identity hash of
 * the runtime class. release resets an instance, creates its class pool on first use and queues
 * the instance if there is room. obtain takes from an existing pool and counts hits and misses.
 * trimAll, called from CleanUpTask.measure, resizes each pool from those counts and drops excess
 * items. Every entry point does nothing while enabled is false.
 */
package cleanup;

import android.util.SparseArray;

import java.util.LinkedList;

public class ObjectPools {

    /**
     * Guarded by its own monitor in all three static methods, while each pool guards its item list
     * with its own monitor.
     */
    private static final SparseArray<ObjectPool> pools = new SparseArray<>();
    private static volatile boolean enabled;

    public static boolean trimAll() {
        if (!enabled) {
            return false;
        }

        // Pools are copied out under the lock so that trimming runs without holding it.
        LinkedList<ObjectPool> list = new LinkedList<>();

        synchronized (pools) {
            int size = pools.size();
            for (int i = 0; i < size; ++i) {
                ObjectPool pool = pools.valueAt(i);
                list.addLast(pool);
            }
        }

        boolean trimmed = false;
        for (ObjectPool pool : list) {
            // |= is used rather than || so that every pool is trimmed even after one has reported
            // work.
            trimmed |= pool.trim();
        }

        return trimmed;
    }

    public static <T extends PluginConfigReader> T obtain(Class<T> type) {
        if (!enabled) {
            return null;
        }

        int id = System.identityHashCode(type);

        ObjectPool<T> pool;

        synchronized (pools) {
            pool = pools.get(id);
            if (pool == null) {
                // A type gets a pool only through release, so obtain before any release of that
                // type returns null.
                return null;
            }
        }

        return pool.acquire();
    }

    public static void release(PluginConfigReader instance) {
        if (!enabled) {
            return;
        }

        if (instance == null) {
            return;
        }

        Class type = instance.getClass();
        int id = System.identityHashCode(type);

        ObjectPool pool;

        synchronized (pools) {
            pool = pools.get(id);
            if (pool == null) {
                // The pool is keyed by the instance's runtime class, so a subclass gets a pool
                // separate from its parent type.
                pool = new ObjectPool(type);
                pools.put(id, pool);
            }
        }

        // The instance is reset even when the pool is full and recycle then drops it.
        instance.reset();
        pool.recycle(instance);
    }

    static class ObjectPool<T> {
        int key;
        LinkedList<T> items;
        /**
         * Counts of acquire results since the last trim, read and cleared by trim.
         */
        int hits;
        int misses;
        int maxSize;

        public ObjectPool(Class type) {
            key = System.identityHashCode(type);
            items = new LinkedList<>();
            // Starting limit; adjustMaxSize keeps it within 2 to 50 after each trim.
            maxSize = 8;
        }

        // Resizes the pool limit from the hit/miss ratio since the last trim.
        private void adjustMaxSize() {
            int curSize = maxSize;
            if (misses == 0) {
                // With no misses the limit shrinks by a quarter, for example 8 becomes 6.
                maxSize = curSize - (curSize >> 2);
            } else {
                float hitMiss = hits * 1.f / misses;
                if (hitMiss < 0.5f) {
                    // A ratio below 0.5 doubles the limit: 2 hits and 5 misses turn 8 into 16.
                    maxSize <<= 1;
                } else if (hitMiss < 1.f) {
                    // A ratio from 0.5 up to 1 grows the limit by a quarter, 8 to 10.
                    maxSize = curSize + (curSize >> 2);
                } else if (hitMiss > 6.f) {
                    maxSize = curSize - (curSize >> 2);
                } else if (hitMiss > 10.f) {
                    maxSize >>= 1;
                } else if (misses < 50) {
                    if (hits < curSize) {
                        maxSize = curSize - (curSize >> 2);
                    }
                } else if (misses < 500) {
                    // With 300 hits and 100 misses (ratio 3) at limit 8, the limit grows to 10.
                    maxSize = curSize + (curSize >> 2);
                } else if (misses < 1500) {
                    // From 500 to 1499 misses the limit grows by half, 8 to 12; from 1500 up it
                    // doubles.
                    maxSize = curSize + (curSize >> 1);
                } else {
                    maxSize <<= 1;
                }
            }

            if (maxSize > 50) {
                maxSize = 50;
            } else if (maxSize < 2) {
                maxSize = 2;
            }
        }

        public boolean trim() {
            LinkedList<T> ts = items;
            if (ts == null) {
                return false;
            }

            // The size is sampled before locking; the loop below re-checks items.size() because
            // acquire and recycle can change the list meanwhile.
            int size = ts.size();
            adjustMaxSize();
            // Counters are cleared so that the next trim judges only the activity since this one.
            hits = 0;
            misses = 0;

            if (size > maxSize) {
                synchronized (this) {
                    while (items.size() > maxSize) {
                        // Removes from the head, the same end acquire takes from, while recycle
                        // appends at the tail.
                        items.pollFirst();
                    }
                }

                // True makes CleanUpTask treat the clean-up as busy and lengthen later delays.
                return true;
            }

            return false;
        }

        public T acquire() {
            if (items == null) {
                synchronized (this) {
                    // Double-checked creation; this path returns null without counting a miss.
                    if (items == null) {
                        items = new LinkedList<>();
                        return null;
                    }
                }
            }

            T item;
            synchronized (this) {
                item = items.poll();
            }
            if (item != null) {
                ++hits;
            } else {
                ++misses;
            }
            return item;
        }

        public void recycle(T instance) {
            synchronized (this) {
                if (items == null) {
                    items = new LinkedList<>();
                }

                // An instance arriving when the list is at maxSize is dropped rather than queued.
                if (items.size() < maxSize) {
                    items.addLast(instance);
                }
            }
        }
    }
}
