/*
 * Keeps ready-made items for each integer slot so callers can take one without creating it on the
 * spot. Each slot has a registered factory, a primary queue, a secondary queue and an optional
 * PoolSlot that gives its target size. fetch registers the factory; poll takes from primary, then
 * from secondary, and otherwise creates an item. Refills run as FillTask jobs on one static
 * executor. fillPool promotes a non-empty secondary queue to primary and refills the other up to
 * the target size, while the PoolSlot filling flag keeps poll from scheduling a second refill
 * while one is pending.
 */
package pool;

import android.util.Log;

import executor.TaskExecutor;

import thread.handler.HandlerProvider;

import java.util.ArrayDeque;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ObjectPool<C extends ItemFactory<V>, V> {
    /**
     * Factory registered per slot, stored as Object because a generic array cannot be created;
     * fetch replaces it when the key changes.
     */
    private final Object[] factories;
    private final ConcurrentLinkedQueue<V>[] primaryQueues;
    private final ConcurrentLinkedQueue<V>[] secondaryQueues;
    private final PoolSlot[] slots;
    /**
     * Fraction of the target size below which poll schedules a refill; 0.75 by default.
     */
    private float loadFactor;
    private static class FillTask<T extends ItemFactory<V>, V> implements Runnable {
        private int index = -1;
        private T factory;
        private PoolSlot slot;
        private ObjectPool<T, V> owner;
        private static final ArrayDeque<FillTask> taskPool = new ArrayDeque<>(6);

        /**
         * Reuses a queued instance when the static pool has one, and otherwise creates a new task.
         */
        public static FillTask obtain() {
            synchronized (taskPool) {
                if (!taskPool.isEmpty()) {
                    return taskPool.poll();
                }
            }
            return new FillTask();
        }
        public void init(ObjectPool<T, V> owner, int index, T factory, PoolSlot slot) {
            this.owner = owner;
            this.index = index;
            this.factory = factory;
            this.slot = slot;
        }

        @Override
        public void run() {
            try {
                owner.fillPool(index, factory);
            } catch (Throwable t) {
                Log.e("Cache", "exceptions : ", t);
            } finally {
                if (slot != null) {
                    // Clearing filling in finally, even after a failure, lets a later poll
                    // schedule another refill.
                    slot.filling = false;
                }
            }
        }
    }
    /**
     * Static, so every pool instance queues its refills on the same executor.
     */
    private static TaskExecutor executor = HandlerProvider.INSTANCE.createHandler("Cache");
    public ObjectPool(int size) {
        this(0.75f, size);
    }
    /**
     * size is the number of slots, so every index passed later must lie in 0 to size-1.
     */
    public ObjectPool(float loadFactor, int size) {
        this.loadFactor = loadFactor;
        slots = new PoolSlot[size];
        factories = new Object[size];
        primaryQueues = new ConcurrentLinkedQueue[size];
        secondaryQueues = new ConcurrentLinkedQueue[size];
    }
    private void scheduleFill(int index, C factory, PoolSlot slot) {
        FillTask<C, V> task = FillTask.obtain();
        task.init(this, index, factory, slot);
        executor.execute(task);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ItemFactory<V>, V> V createItem(T factory) {
        // A null factory yields null instead of throwing.
        return factory != null ? factory.create() : null;
    }

    private void fillPool(int index, C factory) {
        PoolSlot slot = slots[index];
        // Without a PoolSlot the target is 4, the same minimum that PoolSlot enforces.
        int poolSize = slot != null ? slot.size : 4;
        if (factory == null) {
            return;
        }
        // Queues missing for a slot are created here, so the first refill also sets up both
        // queues.
        ConcurrentLinkedQueue<V> localPool = secondaryQueues[index];
        ConcurrentLinkedQueue<V> sharedPool = primaryQueues[index];
        localPool = localPool == null ? new ConcurrentLinkedQueue<V>() : localPool;
        sharedPool = sharedPool == null ? new ConcurrentLinkedQueue<V>() : sharedPool;
        // A non-empty secondary queue is promoted to primary and the other queue is refilled
        boolean isLocal = localPool.isEmpty();
        ConcurrentLinkedQueue<V> previousLocal = localPool;
        localPool = isLocal ? localPool : sharedPool;
        sharedPool = isLocal ? sharedPool : previousLocal;
        primaryQueues[index] = sharedPool;
        // Example with target 8: if secondary held 3, those become primary, and the old primary
        // gets 8 new items if it was empty or 6 if it held 2. If secondary was empty, it simply
        // gets 8 and primary stays as it was.
        int fill = !localPool.isEmpty() ? poolSize - localPool.size(): poolSize;
        for (int i = 0; i < fill; i++) {
            // Each offer calls the factory on the executor thread, not on the caller's thread.
            localPool.offer(createItem(factory));
        }
        secondaryQueues[index] = localPool;
    }
    @SuppressWarnings("unchecked")
    private void maybeScheduleFill(int index, int localSize) {
        PoolSlot localSlot = slots[index];
        if (localSlot != null ? localSlot.filling : false) {
            return;
        }
        // Despite the name, true means the remaining count is below target times loadFactor.
        // Example: target 4 and factor 0.75 give a threshold of 3, so 2 left triggers a refill and
        // 3 does not.
        boolean isFull = localSlot != null ? (localSize < (localSlot.size * loadFactor)) : localSize < (4 * loadFactor);
        if (!isFull) {
            return ;
        }
        // A slot made here is handed to the fill task but not stored in slots.
        localSlot = localSlot == null ? new PoolSlot(4) : localSlot;
        if (!localSlot.filling) {
            // Set before scheduling, so a concurrent poll that sees it knows a refill is pending.
            localSlot.filling = true;
            scheduleFill(index, (C) factories[index], localSlot);
        }
    }


    @SuppressWarnings("unchecked")
    public final V poll(int index) {
        ConcurrentLinkedQueue<V> pool = primaryQueues[index];
        // Primary is used first; only when it is empty or absent does poll fall back to secondary
        // and consider a refill.
        V item = pool != null ? (V) pool.poll() : null;

        if (item == null) {
            pool = secondaryQueues[index];
            item = pool != null ? (V) pool.poll() : null;
            maybeScheduleFill(index, pool != null ? (!pool.isEmpty() ? pool.size() : 0) : 0);
        }

        // With nothing pooled, a new item comes from the registered factory, or null when no
        // factory is registered.
        return item != null ? item : createItem((C) factories[index]);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * PoolSlot clamps the size to at least 4; for example, 2 becomes 4.
     */
    public void setPoolSize(int type, int size) {
        PoolSlot slot = new PoolSlot(size);
        slots[type] = slot;
    }
    /**
     * Returns a freshly created item and always queues a refill for the slot, even if one is
     * already pending.
     */
    public final V fetchAndPrefill(int index, C factory) {
        V item = fetch(index, factory);
        PoolSlot poolSlot = slots[index];
        poolSlot = poolSlot == null ? new PoolSlot(4) : poolSlot;
        scheduleFill(index, factory, poolSlot);
        return item;
    }

    public final V fetch(int index, C factory) {
        if (factory == null) {
            return null;
        }
        C factoryLocal = (C) factories[index];
        // Example: slot 0 holds a factory with key 5; fetch with key 7 registers the new factory
        // and drops the primary queue of items made by the old one, leaving the secondary queue as
        // it is.
        if (factoryLocal == null || factoryLocal.getKey() != factory.getKey()) {
            factories[index] = factory;
            primaryQueues[index] = null;
        }

        // The returned item is always newly created, never taken from the queues.
        return createItem(factory);
    }

    /**
     * Target size and fill state of one pool slot
     */
    private static final class PoolSlot {
        final int size;
        /**
         * volatile, so a flag cleared by the fill task on the executor thread is seen by threads
         * calling poll.
         */
        volatile boolean filling;
        PoolSlot(int size) {
            this.size = size < 4 ? 4 : size;
        }
    }
}
