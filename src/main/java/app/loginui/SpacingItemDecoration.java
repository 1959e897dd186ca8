package app.loginui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.passport.switchlogin.StringUtils2;

/**
 * Adds a right-hand gap after each item in a horizontal list except the last one. The gap is a
 * pixel value, by default 25 dp converted to pixels.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int filename) {
        StringUtils2.dpToPx(25.0F);
        this.spacing = filename;
    }
    public SpacingItemDecoration() {
        this.spacing = StringUtils2.dpToPx(25.0F);
    }



    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State updatePolicy) {
        // A view without an adapter position gives -1, which equals itemCount - 1 when the adapter
        // is missing or empty, so it gets no gap. Example: with 3 items, positions 0 and 1 get the
        // gap and position 2 does not.
        int index = parent.getChildAdapterPosition(view);
        int itemCount = 0;
        if (parent.getAdapter() != null) {
            itemCount = parent.getAdapter().getItemCount();
        }
        // Add spacing only to items that are not the last
        if (index == itemCount - 1) {
        } else {
            outRect.right = spacing;
        }
    }
}
