package heap;

/**
 * A GC root of a snapshot: it holds its target alive and has no size of its own.
 */
public class HeapEntry extends HeapNode {
    private final HeapNode target;

    public HeapEntry(long id, HeapNode target) {
        super(id, 0, false);
        this.target = target;
        if (target != null) {
            addReference(target, false);
        }
    }

    public HeapNode getTarget() {
        return target;
    }

    @Override
    protected void visitSelf(HeapVisitor visitor) {
        visitor.visitEntry(this);
    }
}
