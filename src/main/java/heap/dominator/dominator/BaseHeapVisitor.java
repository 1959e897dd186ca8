/*
 * Funnels each node-kind callback into one overridable visit hook, and holds a pending stack and a
 * visited-id set that subclasses use to drive their own traversals.
 */
package heap.dominator;

import heap.HeapArray;
import heap.HeapClassRef;
import heap.HeapEntry;
import heap.HeapFieldRef;
import heap.HeapNode;
import heap.HeapVisitor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

public class BaseHeapVisitor implements HeapVisitor {

  /**
   * Shared with subclasses, which push nodes still to visit and record each node id once it has
   * been seen.
   */
  final Deque<HeapNode> pending = new ArrayDeque<HeapNode>();
  final Set<Long> visitedIds = new HashSet<Long>();

  @Override
  public void visitArray(HeapArray node) {
    visit(node);
  }

  @Override
  public void visitClassRef(HeapClassRef node) {
    visit(node);
  }

  @Override
  public void visitFieldRef(HeapFieldRef node) {
    visit(node);
  }

  @Override
  public void visitEntry(HeapEntry node) {
    visit(node);
  }

  protected void visit(HeapNode node) {
    // To be overriden.
  }
}
