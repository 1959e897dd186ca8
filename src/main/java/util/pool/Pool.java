package util.pool;

/**
 * An interface for a resource pool.
 */
public interface Pool<T extends Poolable<T>> {
    /**
     * Returns a pooled instance, or one from the allocator if the pool
     * is empty.
     */
    T acquire();

    /**
     * Provides an element to the pool.
     */
    void release(T element);
}
