/*
 * Adds span-aware clicks and a deferred end-ellipsis pass to the static-layout text view.
 * onTouchEvent records the touch point, and performClick or performLongClick look up the
 * ClickableSpan under it in the active layout. LegoClickHandler and LegoLongClickHandler spans
 * decide whether the event is consumed; otherwise the normal view handling runs. While
 * endTruncateVisible is set, each text change posts a call to the helper's optimizeEllipsis.
 */
package com.velreren.qyui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.AppHolder;

public class QyUiTextView extends StaticLayoutTextView implements TextViewEllipsisOptimizer.OptimizedEllipsisView {

    private TextViewEllipsisOptimizer clickHelper = new TextViewEllipsisOptimizer();
    /**
     * When true, each setText posts another ellipsis pass; setOptimizedEllipsisText clears it
     * around its own setText call.
     */
    private boolean endTruncateVisible = false;
    /**
     * Latest touch point in view coordinates; a click that comes without a new touch reuses the
     * previous point.
     */
    private PointF lastTouchPoint = new PointF();
    private Rect textBounds = new Rect();

    public QyUiTextView(Context context) {
        this(context, null);
    }

    public QyUiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QyUiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
    }

    /**
     * Shifts the point into layout coordinates (minus total padding, plus scroll), takes the
     * offset on the line at that height and returns the first ClickableSpan covering it. Example:
     * a tap at (50, 30) with 10 left and 8 top padding and no scroll is looked up at (40, 22).
     * Only SpannedString or SpannableString text is searched, so while a StyledText is shown no
     * span is found.
     */
    private ClickableSpan getClickableSpanAt(PointF pointF) {
        if (pointF == null) {
            return null;
        }
        try {
            if (getText() instanceof SpannedString || getText() instanceof SpannableString) {
                int x = (int) pointF.x;
                int y = (int) pointF.y;
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();
                x += getScrollX();
                y += getScrollY();
                Layout layout = getActiveLayout();
                if (null != layout) {
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    if (null != getText() && off <= getText().length()) {
                        ClickableSpan[] spans;
                        if (getText() instanceof SpannedString) {
                            spans = ((SpannedString) getText()).getSpans(off, off, ClickableSpan.class);
                        } else {
                            spans = ((SpannableString) getText()).getSpans(off, off, ClickableSpan.class);
                        }
                        if (spans != null && spans.length != 0) {
                            return spans[0];
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Rethrown only in debug builds; otherwise the lookup yields no span.
            if (AppHolder.isDebug2()) {
                throw e;
            }
        }
        return null;
    }

    private void postEllipsisCallback() {
        // Posting runs the pass after the current call returns, once the new text is already set.
        post( new Runnable() {
            @Override
            public void run() {
                if (clickHelper != null) {
                    clickHelper.optimizeEllipsis( QyUiTextView.this, "", 0 );
                }
            }
        } );
    }

    /**
     * A null span returns false so performClick falls back to the normal click; a plain span
     * always counts as handled.
     */
    private boolean dispatchClick(TextView widget, ClickableSpan span) {
        if (span instanceof LegoClickHandler) {
            return ((LegoClickHandler) span).onSpanClick( widget );
        } else if (span != null) {
            span.onClick( widget );
            return true;
        }
        return false;
    }

    /**
     * Plain spans receive onClick on a long press as well.
     */
    private boolean dispatchLongClick(TextView widget, ClickableSpan span) {
        if (span instanceof LegoLongClickHandler) {
            return ((LegoLongClickHandler) span).onSpanLongClick( widget );
        } else if (span != null) {
            span.onClick( widget );
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw( canvas );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        } catch (Exception e) {
            if (AppHolder.isDebug2()) {
                throw e;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // remembered so that click handling can find the span under the finger
        lastTouchPoint.set( event.getX(), event.getY() );
        return super.onTouchEvent( event );
    }

    @Override
    public boolean performClick() {
        if (dispatchClick( this, getClickableSpanAt( lastTouchPoint ) )) {
            return true;
        }
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        try {
            if (dispatchLongClick( this, getClickableSpanAt( lastTouchPoint ) )) {
                return true;
            }
            return super.performLongClick();
        } catch (Exception e) {
            if (AppHolder.isDebug2()) {
                throw e;
            }
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Turning the flag on starts a pass for the current text; turning it off does not cancel a
     * pass already posted.
     */
    public void setEndTruncateVisible(boolean endTruncateVisible) {
        this.endTruncateVisible = endTruncateVisible;
        if (endTruncateVisible) {
            postEllipsisCallback();
        }
    }

    /**
     * TextView.setText(CharSequence) routes into the overridden setText, so the cleared flag keeps
     * the optimized text from posting a new pass on itself; the flag ends up true whatever its
     * earlier value.
     */
    @Override
    public void setOptimizedEllipsisText(CharSequence ellipsisText) {
        endTruncateVisible = false;
        super.setText( ellipsisText );
        endTruncateVisible = true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText( text, type );
        if (endTruncateVisible) {
            postEllipsisCallback();
        }
    }

    /**
     * A false return lets performClick fall back to the view's own click handling.
     */
    public interface LegoClickHandler {
        boolean onSpanClick(View v);
    }

    public interface LegoLongClickHandler {
        boolean onSpanLongClick(View v);
    }

}
