package util.pool;

/**
 * Interface that must be implemented by instances which want to be pooled.
 */
public interface Poolable<T> {

    /**
     * Set by the pool to detect an element being released twice.
     */
    boolean isInPool();

    void setInPool(boolean isInPool);

    /**
     * Link to the next free element while this one sits in the pool; acquire sets it back to null.
     */
    T getNextPoolable();

    /**
     * This is where a poolable may be linked to another poolable.
     *
     * @param element The next element in this linked list of poolables.
     */
    void setNextPoolable(T element);
}
