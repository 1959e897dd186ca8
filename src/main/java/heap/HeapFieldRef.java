package heap;

/**
 * A heap node that is an instance reached through fields.
 */
public class HeapFieldRef extends HeapNode {
    public HeapFieldRef(long id, long shallowSize, boolean weak) {
        super(id, shallowSize, weak);
    }

    @Override
    protected void visitSelf(HeapVisitor visitor) {
        visitor.visitFieldRef(this);
    }
}
