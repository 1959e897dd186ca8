/*
 * Adds nothing to SimpleDraweeView: each of the three constructors passes its arguments straight
 * on, so the view can be made in code or inflated from layout with attributes and a style.
 */
package org.teldetix.video.image.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/** The player's Fresco image view. */
public class FrescoDraweeView extends SimpleDraweeView {

    public FrescoDraweeView(Context context) {
        super(context);
    }

    public FrescoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
