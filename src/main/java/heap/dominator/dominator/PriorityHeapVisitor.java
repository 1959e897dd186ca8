package heap.dominator;

import heap.HeapNode;

import java.util.Comparator;
import java.util.PriorityQueue;

public class PriorityHeapVisitor extends BaseHeapVisitor {

    private PriorityQueue<HeapNode> queue = new PriorityQueue<HeapNode>(1024,
            new Comparator<HeapNode>() {
        @Override
        public int compare(HeapNode first, HeapNode second) {
            return first.getDistance() - second.getDistance();
        }
    });

    private HeapNode currentDominator = null;
    private int currentDepth = 0;

    @Override
    public void visitReference(HeapNode referer, HeapNode referent) {

        // Only a node whose stored distance exceeds the current depth is taken, so unvisited nodes
        // need a larger start value. A node reached again at a smaller depth is queued again.
        if (currentDepth < referent.getDistance()) {
            // We either have not visited this node or we now have a
            // dominator closer to the GC roots.

            if (referer == null
                || referent.getReferrers() == null
                || !referent.getReferrers().contains(referer)
                || referent.isWeak()) {

                referent.setDistance(currentDepth);
                referent.setTraversalParent(currentDominator);

                // Defer visiting the referent until all its closest dominators have
                // been visited.
                queue.add(referent);
            }
        }
    }

    /**
     * On the first call, roots get depth 0 and no traversal parent.
     */
    public void traverseAll(Iterable<? extends HeapNode> roots) {
        for (HeapNode node : roots) {
            visitReference(null, node);
        }

        while (!queue.isEmpty()) {
            HeapNode dominator = queue.poll();
            // Visit all nodes for which the given dominator is the closest
            // dominator in the order of increasing distance.
            currentDepth = dominator.getDistance() + 1;
            currentDominator = dominator;
            dominator.accept(this);
        }
    }

}
