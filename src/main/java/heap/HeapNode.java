package heap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One object of a heap snapshot: its own size, the objects it points to, the objects that point
 * to it (hard and soft), and what the dominator and distance passes work out for it.
 */
public abstract class HeapNode {
    private final long id;
    private final long shallowSize;
    private final boolean weak;
    private final List<HeapNode> targets = new ArrayList<>();
    private final List<HeapNode> references = new ArrayList<>();
    private final Set<HeapNode> referrers = new HashSet<>();
    private final List<HeapNode> dominated = new ArrayList<>();
    private HeapNode dominator;
    private HeapNode traversalParent;
    private int topoIndex;
    private int distance = Integer.MAX_VALUE;
    private long retainedSize;
    /** The node that holds this one, set by whoever builds the snapshot. */
    public HeapNode owner;
    /** The class of the object, shown in leak traces; set by whoever builds the snapshot. */
    public String className;

    protected HeapNode(long id, long shallowSize, boolean weak) {
        this.id = id;
        this.shallowSize = shallowSize;
        this.weak = weak;
    }

    public long getId() {
        return id;
    }

    /** Records that this node points to target, through a soft or weak reference when soft. */
    public void addReference(HeapNode target, boolean soft) {
        targets.add(target);
        if (soft) {
            target.referrers.add(this);
        } else {
            target.references.add(this);
        }
    }

    /** Calls the visitor for this node, then once for each node it points to. */
    public void accept(HeapVisitor visitor) {
        visitSelf(visitor);
        for (HeapNode target : targets) {
            visitor.visitReference(this, target);
        }
    }

    protected abstract void visitSelf(HeapVisitor visitor);

    /** The nodes that hold this one through a hard reference. */
    public List<HeapNode> getReferences() {
        return references;
    }

    /** The nodes that hold this one through a soft or weak reference. */
    public Collection<HeapNode> getReferrers() {
        return referrers;
    }

    public boolean isWeak() {
        return weak;
    }

    public HeapNode getOwner() {
        return owner;
    }

    public HeapNode getDominator() {
        return dominator;
    }

    public void setDominator(HeapNode dominator) {
        this.dominator = dominator;
    }

    public void addDominatedNode(HeapNode node) {
        dominated.add(node);
    }

    public int getTopoIndex() {
        return topoIndex;
    }

    public void setTopoIndex(int topoIndex) {
        this.topoIndex = topoIndex;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setTraversalParent(HeapNode parent) {
        this.traversalParent = parent;
    }

    public long getShallowSize() {
        return shallowSize;
    }

    /** What this node holds alone, counted into its dominators' retained size. */
    public long getSelfSize() {
        return shallowSize;
    }

    public long getRetainedSize() {
        return retainedSize;
    }

    /** Starts the retained size from the node's own size. */
    public void resetRetainedSize() {
        retainedSize = shallowSize;
    }

    public void addRetainedSize(long size) {
        retainedSize += size;
    }
}
