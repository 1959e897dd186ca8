/*
 * A FrameLayout that creates its DrawTouchDelegate in a field initializer with needsLayer true, so
 * the delegate becomes this layout's touch listener once the superclass constructor has run. The
 * stroke is painted by an overlay child added on the first move, since this class does not
 * override any draw method. The setters pass straight through to the delegate.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DrawTouchFrameLayout extends FrameLayout {
    DrawTouchDelegate touchDelegate = new DrawTouchDelegate(this,true);
    public DrawTouchFrameLayout(Context context) {
        super(context);
    }

    public DrawTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawTouch(boolean can) {
        this.touchDelegate.setEnabled(can);
    }

    public void setInteractiveListener(DrawTouchDelegate.InteractiveListener interactiveListener) {
        this.touchDelegate.setInteractiveListener(interactiveListener);
    }

    public void setLayerCoverListener(DrawTouchDelegate.LayerCoverListener layerCoverListener) {
        this.touchDelegate.setLayerCoverListener(layerCoverListener);
    }
}
