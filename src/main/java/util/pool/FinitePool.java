/*
 * Keeps released elements in a singly linked stack threaded through each element's next link, with
 * head as the top. acquire pops the head or asks the allocator for a new element, and release
 * pushes while fewer than maxSize elements are held.
 */
package util.pool;

/**
 * A simple non-synchronized pool that keeps at most a given number of
 * released instances.
 */
class FinitePool<T extends Poolable<T>> implements Pool<T> {
    private T head;
    private final Allocator<T> allocator;
    private final int maxSize;
    private int size;

    private final boolean unlimited;

    /**
     * maxSize must be positive; unlimited is set false here, so the cap always applies.
     */
    FinitePool(Allocator<T> allocator, int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The pool limit must be > 0");
        }
        this.unlimited = false;
        this.allocator = allocator;
        this.maxSize = maxSize;
    }

    @Override
    public T acquire() {
        T element;
        if (head != null) {
            element = head;
            head = head.getNextPoolable();
            size--;
        } else {
            element = allocator.create();
        }

        // The allocator may return null, in which case null is returned without preparing it.
        if (element != null) {
            element.setNextPoolable(null);
            element.setInPool(false);
            allocator.prepareForReuse(element);
        }

        return element;
    }

    /**
     * With maxSize 2, releasing three distinct elements keeps two; the third is only passed to
     * recycle. An element already marked in pool is only logged, which keeps it from being linked
     * in twice.
     */
    @Override
    public void release(T element) {
        if (!element.isInPool()) {
            if (unlimited || size < maxSize) {
                size++;
                element.setNextPoolable(head);
                element.setInPool(true);
                head = element;
            }
            allocator.recycle(element);
        } else {
            System.out.print("[FinitePool] Element is already in pool: " + element);
        }
    }
}
