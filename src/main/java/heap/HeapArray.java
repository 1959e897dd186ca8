package heap;

/**
 * A heap node that is an array.
 */
public class HeapArray extends HeapNode {
    public HeapArray(long id, long shallowSize, boolean weak) {
        super(id, shallowSize, weak);
    }

    @Override
    protected void visitSelf(HeapVisitor visitor) {
        visitor.visitArray(this);
    }
}
