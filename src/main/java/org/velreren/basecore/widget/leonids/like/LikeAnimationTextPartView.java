/*
 * Builds a horizontal, bottom-aligned row of four empty ImageViews. The first three are 36 dp
 * tall, and the third has a negative right margin that pulls the fourth toward it. The fourth
 * matches the parent's height and has 5 dp margins on both sides.
 */
package org.velreren.basecore.widget.leonids.like;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.display.DensityUtils;

public class LikeAnimationTextPartView extends LinearLayout {

    private Long animDuration = 133l;

    public LikeAnimationTextPartView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.BOTTOM);
        // Lets children draw outside this layout's bounds, which the overlap from the negative
        // margin can require.
        this.setClipChildren(false);

        // This one params instance is shared by the views at index 0 and 1.
        LinearLayout.LayoutParams imageViewParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(36.0F));

        LinearLayout.LayoutParams imageViewParam2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        imageViewParam2.leftMargin = DensityUtils.dpToPx(5.0F);
        imageViewParam2.rightMargin = DensityUtils.dpToPx(5.0F);

        // Clearing first means a repeat call still leaves exactly four children.
        removeAllViews();
        for(int i = 0;i < 4;i++) {
            if(i < 3) {
                if(i == 2) {
                    LinearLayout.LayoutParams imageViewParam3 = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(36.0F));
                    // A -5 dp margin makes the fourth view start 5 dp inside this view's right
                    // edge. Its own 5 dp left margin cancels that, so the two end up touching.
                    imageViewParam3.rightMargin = DensityUtils.dpToPx(-5.0F);
                    ImageView likeView = new ImageView(context);
                    addView(likeView, imageViewParam3);
                } else {
                    ImageView likeView = new ImageView(context);
                    addView(likeView, imageViewParam);
                }
            } else {
                ImageView likeView = new ImageView(context);
                addView(likeView, imageViewParam2);
            }
        }
    }
}
