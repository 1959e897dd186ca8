/*
 * A RelativeLayout subclass whose constructors and layout, measure and draw overrides each pass
 * straight to RelativeLayout, so it measures, lays out and draws exactly like a plain
 * RelativeLayout. It also declares a nested DrawCallback interface type.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DrawEventRelativeLayout extends RelativeLayout {
    public DrawEventRelativeLayout(Context context) {
        super(context);
    }

    public DrawEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawCallback(DrawCallback drawCallback) {

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Java allows an override to widen access, so this protected RelativeLayout method is public
     * here and outside code can call it directly.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface DrawCallback {
    }
}
