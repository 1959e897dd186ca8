package util.pool;

/**
 * Factory for pools.
 */
public class Pools {

    /**
     * Creates a non-synchronized pool of the given type
     * with the given max size and allocator.
     */
    public static <T extends Poolable<T>> Pool<T> create(Allocator<T> allocator, int max) {
        // Throws IllegalArgumentException when max is zero or less; the pool is not thread-safe.
        return new FinitePool<>(allocator, max);
    }
}
