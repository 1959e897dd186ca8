/*
 * Flattens groups into one run of adapter positions: each group adds an optional header row,
 * getChildCount child rows and an optional footer row. locate maps a position back to its group
 * and row by walking the groups from the start and subtracting their row counts, so each lookup
 * costs time in proportion to the number of groups. The negative row codes also serve as view
 * types, which lets onCreateViewHolder and onBindViewHolder dispatch to the subclass's header,
 * child and footer hooks.
 */
package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over groups: each group shows a header (when visible), its children and
 * a footer (when visible), in that order.
 *
 * @param <H>  the header view holder
 * @param <VH> the child view holder
 * @param <F>  the footer view holder
 */
public abstract class SectionedAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder,
        F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative so they cannot clash with a child index, which is zero or more; locate returns the
     * same values as row markers.
     */
    protected static final int TYPE_HEADER = -1;
    protected static final int TYPE_FOOTER = -2;
    /**
     * The view type of every child row, passed to createChildViewHolder as viewType.
     */
    protected static final int TYPE_CHILD = -3;

    public abstract int getGroupCount();

    public abstract int getChildCount(int section);

    public abstract boolean isHeaderVisible(int section);

    /** No footer unless a subclass shows one. */
    public boolean isFooterVisible(int section) {
        return false;
    }

    public abstract H createHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void bindHeaderViewHolder(H holder, int section);

    public abstract VH createChildViewHolder(ViewGroup parent, int viewType);

    public abstract void bindChildViewHolder(VH holder, int section, int child);

    public abstract F createFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void bindFooterViewHolder(F holder, int section);

    @Override
    public int getItemCount() {
        int count = 0;
        // E.g. group 0 with a header and 3 children and group 1 with 2 children and no header give
        // 4 + 2 = 6 rows.
        for (int s = 0; s < getGroupCount(); s++) {
            count += rowsOf(s);
        }
        return count;
    }

    private int rowsOf(int section) {
        // Must keep the order locate assumes: header, then children, then footer.
        return (isHeaderVisible(section) ? 1 : 0) + getChildCount(section) + (isFooterVisible(section) ? 1 : 0);
    }

    /** {section, row within the section's children (-1 header, -2 footer)} of an adapter position. */
    private int[] locate(int position) {
        for (int s = 0; s < getGroupCount(); s++) {
            int rows = rowsOf(s);
            // With the groups above, position 4 is not below 4, so it becomes 0 in group 1; with
            // no header there, it is child 0. Position 0 is group 0's header and position 1 its
            // child 0.
            if (position < rows) {
                if (isHeaderVisible(s)) {
                    if (position == 0) {
                        return new int[]{s, TYPE_HEADER};
                    }
                    position--;
                }
                if (position < getChildCount(s)) {
                    return new int[]{s, position};
                }
                // Reached only when the footer is visible, because rows then exceeds header plus
                // children by one.
                return new int[]{s, TYPE_FOOTER};
            }
            position -= rows;
        }
        // A position at or past getItemCount ends here; the message shows what is left after
        // subtracting the rows of every group.
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        int row = locate(position)[1];
        // Header and footer keep their negative codes; any child index becomes TYPE_CHILD.
        return row < 0 ? row : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return createHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return createFooterViewHolder(parent, viewType);
        }
        return createChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked casts below hold because onCreateViewHolder built each holder from the
        // same view type that locate yields for this position.
        int[] at = locate(position);
        if (at[1] == TYPE_HEADER) {
            bindHeaderViewHolder((H) holder, at[0]);
        } else if (at[1] == TYPE_FOOTER) {
            bindFooterViewHolder((F) holder, at[0]);
        } else {
            bindChildViewHolder((VH) holder, at[0], at[1]);
        }
    }
}
