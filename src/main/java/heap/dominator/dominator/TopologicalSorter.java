/*
 * Orders nodes reachable from the root entries by an iterative depth-first search, then reverses
 * its post-order so that, barring cycles, a node comes before what it references. It stamps
 * topoIndex from 1 upward, with ROOT at 0.
 */
package heap.dominator;

import heap.HeapEntry;
import heap.HeapNode;
import heap.HeapSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sorts the heap nodes in a topological order.
 */
public class TopologicalSorter {

  public static List<HeapNode> topologicalSort(Iterable<HeapEntry> roots) {
    DfsOrderer dfs = new DfsOrderer();
    dfs.visitAll(roots);
    List<HeapNode> ordered = dfs.getOrdered();
    HeapSnapshot.ROOT.setTopoIndex(0);
    int topoIndex = 0;
    for (HeapNode node : ordered) {
      node.setTopoIndex(++topoIndex);
    }
    return ordered;
  }

  private static class DfsOrderer extends BaseHeapVisitor {

    private final Set<Long> visitedIds2 = new HashSet<Long>();
    private final List<HeapNode> ordered = new ArrayList<HeapNode>();

    @Override
    public void visitReference(HeapNode referer, HeapNode referent) {
      if (!visitedIds.contains(referent.getId())) {
        pending.push(referent);
      }
    }

    public void visitAll(Iterable<? extends HeapNode> roots) {
      for (HeapNode node : roots) {
        node.accept(this);
      }

      while (!pending.isEmpty()) {
        HeapNode node = pending.peek();
        // The first peek marks the node and pushes its children above it; a later peek, after they
        // finish, pops it and records it, which gives post-order.
        if (visitedIds.add(node.getId())) {
          node.accept(this);
        } else {
          pending.pop();
          // A node can be pushed several times before it is visited, so this second set keeps it
          // from being recorded twice.
          if (visitedIds2.add(node.getId())) {
            ordered.add(node);
          }
        }
      }
    }

    List<HeapNode> getOrdered() {
      Collections.reverse(ordered);
      return ordered;
    }
  }
}
