package content;

/**
 * Marks an adapter that a pull-to-refresh layout can show: each layout takes the adapter kind
 * that its content view uses (a ListAdapter or a RecyclerView.Adapter) and ignores the others.
 */
public interface ContentAdapter {
}
