/*
 * Adds a fixed left and top offset, in pixels, to each item of a RecyclerView.
 */
package com.velreren.zt.live.room.chat.ui.chatlist;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private int mTopSpace;
    private int mLeftSpace;

    public ItemSpaceDecoration(int topSpace, int leftSpace) {
        this.mTopSpace = topSpace;
        this.mLeftSpace = leftSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The first item gets the top offset too; the right and bottom offsets are always 0.
        outRect.set(mLeftSpace, mTopSpace, 0, 0);
    }
}
