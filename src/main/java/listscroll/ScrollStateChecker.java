/*
 * Two scroll-position queries: whether the list sits at an edge and whether a given position is
 * visible.
 */
package listscroll;

public interface ScrollStateChecker {

    boolean isAtEdge();

    boolean isItemVisible(int position);
}
