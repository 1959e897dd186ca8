package heap;

/**
 * Walks a heap snapshot: one call per node kind, and one per reference from a node to another.
 */
public interface HeapVisitor {
    void visitArray(HeapArray node);

    void visitClassRef(HeapClassRef node);

    void visitFieldRef(HeapFieldRef node);

    void visitEntry(HeapEntry node);

    default void visitReference(HeapNode referer, HeapNode referent) {
    }
}
