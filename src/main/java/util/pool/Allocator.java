package util.pool;

/**
 * The interface for classes which allocate instances for a generic resource
 * pool.
 */
public interface Allocator<T extends Poolable<T>> {

    /**
     * Creates a new instance.
     */
    T create();

    /**
     * Called each time an instance is released to the pool.
     */
    void recycle(T element);

    /**
     * Called on each instance handed out by the pool.
     */
    void prepareForReuse(T element);
}
