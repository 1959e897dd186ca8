package heap.dominator;

import heap.HeapEntry;
import heap.HeapNode;
import heap.HeapSnapshot;

import java.util.List;

public class RetainedSizeCalculator {

  private final HeapSnapshot graph;
  private final List<HeapNode> nodes;

  public RetainedSizeCalculator(HeapSnapshot graph, List<HeapNode> nodes) {
    this.graph = graph;
    this.nodes = nodes;

    // Targets of GC root entries are dominated directly by ROOT, and computeDominators never
    // changes them.
    for (HeapEntry entry : graph.getEntries()) {
      HeapNode heapNode = entry.getTarget();
      if (heapNode != null) {
        heapNode.setDominator(HeapSnapshot.ROOT);
      }
    }
  }

  /**
   * Each node's dominator becomes the meeting point of its already-assigned predecessors. Stops
   * after a pass with no change, or after 9 passes.
   */
  private void computeDominators() {
    boolean changed = true;
    int count = 0;
    // Calculate the dominators of all the objects.
    while (changed && count < 9) {
      changed = false;
      count ++;
      for (int i = 0, nNodes = nodes.size(); i < nNodes; i++) {
        HeapNode node = nodes.get(i);

        // Skip root dominators, objects reachable from GC roots.
        if (node.getDominator() == HeapSnapshot.ROOT) {
          continue;
        }

        HeapNode dominator = null;
        for (int j = 0, nRefs = node.getReferences().size(); j < nRefs; j++) {
          HeapNode parent = node.getReferences().get(j);

          // Skip references that don't have an assigned dominator yet.
          if (parent.getDominator() == null) {
            continue;
          }

          if (dominator == null) {
            // First processed reference
            dominator = parent;
            continue;
          }

          // Juggle parent and dominator nodes in such a way, that they
          // eventually meet at the common ancestor.
          while (dominator != parent) {
            if (dominator.getTopoIndex() < parent.getTopoIndex()) {
              parent = parent.getDominator();
            } else {
              dominator = dominator.getDominator();
            }
          }
        }

        // A node whose predecessors all lack dominators ends up with null.
        if (node.getDominator() != dominator) {
          node.setDominator(dominator);
          changed = true;
        }
      }
    }
  }

  /**
   * Computes retained sizes of VM nodes in the graph.
   */
  public void computeRetainedSizes() {

    long start = System.currentTimeMillis();
    computeDominators();
    System.out.println(">>->>-----------------计算computeDominators---------" + (
        System.currentTimeMillis() - start) + "ms");

    long resetStart = System.currentTimeMillis();
    // Reset retained sizes before accumulating them.
    for (HeapNode node : graph.getNodes()) {
      node.resetRetainedSize();
    }
    System.out.println(">>->>-----------------计算resetRetainedSize---------" + (System.currentTimeMillis() - resetStart) + "ms");

    long computeSizeStart = System.currentTimeMillis();
    // Visit nodes and update retained sizes for each node dominator chain.
    for (HeapNode node : graph.getNodes()) {
      HeapNode dominator = node.getDominator();
      // Every chain must end at ROOT; a null dominator throws here. For ROOT→A→B→C, C's self size
      // is added to B and A.
      while (dominator != HeapSnapshot.ROOT) {
        dominator.addRetainedSize(node.getSelfSize());
        dominator = dominator.getDominator();
      }
    }

    System.out.println(">>->>-----------------计算computeSize---------" + (System.currentTimeMillis() - computeSizeStart) + "ms");
  }

  public void computeTotals() {
    // Call once, since repeated calls add dominated nodes and roots again. The total counts only
    // the shallow sizes of ROOT-dominated nodes.
    long totalSize = 0;
    for (HeapNode node : graph.getNodes()) {
      HeapNode dom = node.getDominator();
      if (dom != null) {
        dom.addDominatedNode(node);
        if (dom == HeapSnapshot.ROOT) {
          graph.addRoot(node);
          totalSize += node.getShallowSize();
        }
      }
    }
    graph.totalRetainedSize = totalSize;
  }
}
