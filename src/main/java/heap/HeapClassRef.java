package heap;

/**
 * A heap node that is a class object.
 */
public class HeapClassRef extends HeapNode {
    public HeapClassRef(long id, long shallowSize, boolean weak) {
        super(id, shallowSize, weak);
    }

    @Override
    protected void visitSelf(HeapVisitor visitor) {
        visitor.visitClassRef(this);
    }
}
