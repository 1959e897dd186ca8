package heap;

import java.util.ArrayList;
import java.util.List;

/**
 * The nodes and GC roots of one heap dump. ROOT stands above all roots: a node whose dominator is
 * ROOT is held by roots alone, and addRoot collects those nodes.
 */
public class HeapSnapshot {
    public static final HeapNode ROOT = new HeapNode(-1, 0, false) {
        @Override
        protected void visitSelf(HeapVisitor visitor) {
        }
    };

    private final List<HeapNode> nodes = new ArrayList<>();
    private final List<HeapEntry> entries = new ArrayList<>();
    private final List<HeapNode> roots = new ArrayList<>();
    public long totalRetainedSize;

    public void addNode(HeapNode node) {
        nodes.add(node);
    }

    public void addEntry(HeapEntry entry) {
        entries.add(entry);
    }

    public List<HeapNode> getNodes() {
        return nodes;
    }

    public List<HeapEntry> getEntries() {
        return entries;
    }

    public void addRoot(HeapNode node) {
        roots.add(node);
    }

    public List<HeapNode> getRoots() {
        return roots;
    }
}
