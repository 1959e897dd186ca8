package listscroll;

import android.view.View;

public class ListItemInfo {


    /**
     * The child view for this item.
     */
    public View view;

    /**
     * The adapter position of the item.
     */
    public int position;

    /**
     * The id of the item.
     */
    public long id;
}
