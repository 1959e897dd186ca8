/*
 * Aggregates heap nodes into groups keyed by an owning node, summing shallow sizes and object
 * counts. groupByDominator builds the first level from raw nodes, groupByParent folds a level into
 * the owners of its group heads with depth one higher, and sizeComparator orders groups largest
 * first. Returned arrays follow hash-map order, so callers sort them.
 */
package heap.dominator;

import heap.HeapNode;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DominatorGroup {

  public HeapNode dominator;

  private long retainedSize = 0;
  private int objectCount = 0;
  private int depth;

  public DominatorGroup(HeapNode dominator, int depth) {
    this.dominator = dominator;
    this.depth = depth;
  }

  private void addRetained(HeapNode node) {
    retainedSize += node.getShallowSize();
    objectCount += 1;
  }

  /**
   * Descending by retained size: groups of 10 and 30 compare so that 30 comes first, and equal
   * sizes tie.
   */
  public static Comparator<DominatorGroup> sizeComparator() {
    return new Comparator<DominatorGroup>() {
      @Override
      public int compare(DominatorGroup lhs, DominatorGroup rhs) {
        // Choose a category with larger retained size first.
        if (lhs.retainedSize < rhs.retainedSize) {
          return 1;
        } else if (lhs.retainedSize > rhs.retainedSize) {
          return -1;
        } else {
          return 0;
        }
      }
    };
  }

  public static DominatorGroup[] groupByDominator(List<HeapNode> nodes) {
    // Group the given objects by their owner nodes.
    Map<HeapNode, DominatorGroup> dominators = new HashMap<HeapNode, DominatorGroup>();
    for (HeapNode node : nodes) {
      HeapNode dominator = node.getOwner();
      // Nodes without an owner join no group, so their sizes are left out of every total.
      if (dominator != null) {
        DominatorGroup domGroup = dominators.get(dominator);
        if (domGroup == null) {
          domGroup = new DominatorGroup(dominator, 1);
          dominators.put(dominator, domGroup);
        }

        domGroup.addRetained(node);
      }
    }


    return dominators.values().toArray(new DominatorGroup[0]);
  }

  private void addGroup(DominatorGroup node) {
    retainedSize += node.getRetainedSize();
    objectCount += node.objectCount;
  }

  public static DominatorGroup[] groupByParent(DominatorGroup[] nodes) {
    // Group objects by their parents, which is the depth of this given set, plus one.
    Map<HeapNode, DominatorGroup> parents = new HashMap<HeapNode, DominatorGroup>();

    for (DominatorGroup group : nodes) {

      // Groups whose head has no owner are dropped, so their sizes are absent from the next
      // level's totals.
      HeapNode parent = group.dominator.owner;

      if (parent != null) {
        DominatorGroup domGroup = parents.get(parent);
        if (domGroup == null) {
          domGroup = new DominatorGroup(parent, group.depth + 1);
          parents.put(parent, domGroup);
        }

        // Adds the child group's retained size and object count; children of 40 and 60 under one
        // parent give 100.
        domGroup.addGroup(group);
      }
    }
    return parents.values().toArray(new DominatorGroup[0]);
  }

  public long getRetainedSize() {
    return retainedSize;
  }
}
