/*
 * Draws a rectangular or pill-shaped frame and optional fill behind a TextView's text, chosen by
 * Type from XML or setOuterFrameType. onMeasure sets padding from the measured height for RECT,
 * ROUND and ROUND_LEFT, and clears the cached path. onDraw rebuilds the pill path once per measure
 * from the canvas clip bounds, draws fill and stroke, then the text, then an optional post-draw
 * listener. White is the unset value both for the fill (no fill) and for the frame color (use the
 * text color). lineWidth is static, so every instance shares it.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velreren.danmaku.utils.UIUtils;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.textview.R;

public class OuterFrameTextView extends TextView {
    /**
     * Static: init, the XML value and the setters all write it, and the last write is what every
     * instance measures and draws with.
     */
    private static int lineWidth;
    private Paint strokePaint;
    private Paint bgPaint;
    private Path framePath;
    private RectF arcRectRight;
    private RectF arcRectLeft;
    private Rect clipRect = new Rect();
    private boolean needOutFrame;
    /**
     * Held weakly, so the caller must keep its own reference for the callback to keep firing.
     */
    private WeakReference<PostDrawListener> postDrawListener;
    private Type type = Type.NON;
    /**
     * -1 differs from any real left padding, so the next measure reapplies the frame padding.
     */
    private int cachedPaddingLeft = -1;
    /**
     * False until the first padding pass, so the first measure applies padding even if the cached
     * value happens to match.
     */
    private boolean paddingApplied;
    private int frameColor = Color.WHITE;

    public enum Type {
        NON, RECT, ROUND, ROUND_PADDING, RECT_PADDING, ROUND_LEFT
    }

    public OuterFrameTextView(Context context) {
        this(context, null);
    }

    public OuterFrameTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OuterFrameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // Read after init, so an XML line width replaces the 0.75 dp default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OuterFrameTextView, defStyleAttr, 0);
        if (typedArray != null) {
            try {
                // XML values 0 to 5 map to Type in declaration order; any other value stays NON.
                int type = typedArray.getInt(R.styleable.OuterFrameTextView_outer_frame, 0);
                int bgColor = typedArray.getColor(R.styleable.OuterFrameTextView_out_frame_bg, Color.WHITE);
                int frameColor = typedArray.getColor(R.styleable.OuterFrameTextView_out_frame_color, Color.WHITE);
                float lineWidth = typedArray.getDimension(R.styleable.OuterFrameTextView_out_frame_line_width,
                        OuterFrameTextView.lineWidth);
                Type finalType = Type.NON;
                switch (type) {
                    case 0:
                        finalType = Type.NON;
                        break;
                    case 1:
                        finalType = Type.RECT;
                        break;
                    case 2:
                        finalType = Type.ROUND;
                        break;
                    case 3:
                        finalType = Type.ROUND_PADDING;
                        break;
                    case 4:
                        finalType = Type.RECT_PADDING;
                        break;
                    case 5:
                        finalType = Type.ROUND_LEFT;
                    default:
                        break;

                }
                // applyType must run before applyBgColor, because applyBgColor ignores the color
                // while the type is still NON.
                applyType(finalType);
                applyBgColor(bgColor);
                applyFrameColor(frameColor);
                setLineWidthIternal(lineWidth);
            } finally {
                typedArray.recycle();
            }
        }
    }

    private void init() {
        // 0.75 dp in pixels; building any instance resets the shared static width.
        lineWidth = UIUtils.dip2px(getContext(), 0.75f);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        // The stroke width is fixed here; later width changes move the insets and padding but not
        // this paint.
        strokePaint.setStrokeWidth(lineWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        needOutFrame = false;
        setGravity(Gravity.CENTER);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Keeps the cache equal to the current left padding. After the first pass, an outside
        // setPadding therefore sticks, since onMeasure only reapplies padding when the two differ.
        cachedPaddingLeft = left;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Path and arc rects are cleared on every measure so onDraw rebuilds them at the new size.
        if (framePath != null) {
            framePath.reset();
        }
        if (arcRectLeft != null) {
            arcRectLeft.setEmpty();
        }
        if (arcRectRight != null) {
            arcRectRight.setEmpty();
        }
        if (type == Type.NON) {
            // NON strips any frame padding left from an earlier type.
            if (getPaddingLeft() != 0) {
                setPadding(0, 0, 0, 0);
            }
            return;
        }
        // Heights taller than the screen skip frame padding entirely.
        if (getMeasuredHeight() > getResources().getDisplayMetrics().heightPixels) {
            return;
        }

        setGravity(Gravity.CENTER);
        // ROUND_PADDING and RECT_PADDING keep the caller's padding.
        if ((type == Type.ROUND || type == Type.ROUND_LEFT || type == Type.RECT) && (cachedPaddingLeft != getPaddingLeft() || !paddingApplied)) {
            cachedPaddingLeft = getMeasuredHeight() / 2;
            paddingApplied = true;
            // Example: height 40 and lineWidth 2 give left 20, top 5, right 20 (10 for ROUND_LEFT,
            // half of cachedPaddingLeft) and bottom 6.
            setPadding(getMeasuredHeight() / 2,
                    lineWidth * 2 + 1, type == Type.ROUND_LEFT ? cachedPaddingLeft / 2 : getMeasuredHeight() / 2, lineWidth * 3);
            // Measures again so the size accounts for the new padding.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    @Deprecated
    public void setLINE_WIDTH(float LINE_WEIGHT) {
        // Writes the static width without requesting layout, so padding changes only at the next
        // measure.
        lineWidth = UIUtils.dip2px(getContext(), LINE_WEIGHT);
    }

    public void setlineWidth(float LINE_WEIGHT) {
        setLineWidthIternal(UIUtils.dip2px(getContext(), LINE_WEIGHT));
        // requestLayout makes onMeasure recompute padding from the new width.
        requestLayout();
    }

    public void setLineWidthIternal(float lineWidth) {
        // Truncates to whole pixels, e.g. 1.9 becomes 1.
        this.lineWidth = (int)lineWidth;
    }

    public void setNeedOutFrame(boolean needOutFrame) {
        this.needOutFrame = needOutFrame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (type != Type.NON) {
            canvas.getClipBounds(clipRect);
            if (bgPaint == null || needOutFrame || isSelected()) {
                // Insets by the line width whenever a stroke may be drawn (no fill, frame forced,
                // or selected) so the stroke stays inside the bounds.
                clipRect.top += lineWidth;
                clipRect.left += lineWidth;
                clipRect.right -= lineWidth;
                clipRect.bottom -= lineWidth;
            }

            // Color.WHITE(-1) 表示未设置边框色，使用文字颜色
            if (frameColor == Color.WHITE) {
                strokePaint.setColor(getCurrentTextColor());
            } else {
                strokePaint.setColor(frameColor);
            }
            switch (type) {
                case ROUND:
                case ROUND_LEFT:
                case ROUND_PADDING:
                    // Built only while empty, so once after each measure.
                    if (framePath != null && framePath.isEmpty()) {
                        // Starts where the left semicircle meets the bottom edge. An arc from 90°
                        // sweeping 180 runs bottom, left, top. Example: clip 0,0,100,40 gives a
                        // left arc box of 0 to 40, a right one of 60 to 100, and straight edges
                        // from x 20 to 80.
                        framePath.moveTo(clipRect.left + clipRect.height() / 2.0f, clipRect.bottom);
                        arcRectLeft.left = clipRect.left;
                        arcRectLeft.top = clipRect.top;
                        arcRectLeft.right = clipRect.left + clipRect.height();
                        arcRectLeft.bottom = clipRect.bottom;
                        framePath.arcTo(arcRectLeft, 90, 180);

                        if (arcRectRight!=null) {
                            framePath.lineTo(clipRect.right - clipRect.height() / 2.0f, clipRect.top);
                            arcRectRight.left = clipRect.right - clipRect.height();
                            arcRectRight.top = clipRect.top;
                            arcRectRight.right = clipRect.right;
                            arcRectRight.bottom = clipRect.bottom;
                            framePath.arcTo(arcRectRight, 270, 180);
                        } else {
                            // Without a right arc rect, the right end is square.
                            framePath.lineTo(clipRect.right, clipRect.top);
                            framePath.lineTo(clipRect.right, clipRect.bottom);
                        }

                        framePath.lineTo(clipRect.left + clipRect.height() / 2.0f, clipRect.bottom);
                        framePath.close();
                        strokePaint.setAntiAlias(true);
                    }

                    if (frameColor == Color.WHITE) {
                        strokePaint.setColor(getCurrentTextColor());
                    } else {
                        strokePaint.setColor(frameColor);
                    }

                    // Fill goes first; the stroke is drawn over it only when forced or selected.
                    // With no fill, the stroke is always drawn.
                    if (bgPaint != null) {
                        canvas.drawPath(framePath, bgPaint);
                        if (needOutFrame || isSelected()) {
                            canvas.drawPath(framePath, strokePaint);
                        }
                    } else {
                        canvas.drawPath(framePath, strokePaint);
                    }
                // Round types fall through to the end here; the second switch handles only the
                // rect types.
                default:
                    break;
            }


            switch (type) {
                case RECT:
                case RECT_PADDING:
                    if (bgPaint != null) {
                        // Rect types draw straight from the inset clip rect, with no path.
                        canvas.drawRect(clipRect, bgPaint);
                        if (needOutFrame || isSelected()) {
                            canvas.drawRect(clipRect, strokePaint);
                        }
                    } else {
                        canvas.drawRect(clipRect, strokePaint);
                    }
            }
        }
        // Text is drawn after the frame so it sits on top; the listener runs last and can draw
        // over both.
        super.onDraw(canvas);
        if (postDrawListener != null) {
            PostDrawListener listener = postDrawListener.get();
            if (listener != null) {
                listener.onPostDraw(canvas);
            }
        }
    }

    public void setPostDrawListener(PostDrawListener listener) {
        this.postDrawListener = new WeakReference<>(listener);
    }

    public void setOuterFrameType(Type type) {
        // Setting the same type again skips reallocation and layout.
        if (this.type != type) {
            applyType(type);
            requestLayout();
        }
    }

    private void applyType(Type type) {
        if (this.type != type) {
            this.type = type;
            // Resetting the cache makes the next onMeasure reapply padding for the new type.
            this.cachedPaddingLeft = -1;
            switch (type) {
                case RECT:
                case RECT_PADDING:
                    break;
                case ROUND:
                case ROUND_LEFT:
                case ROUND_PADDING:
                    // Each switch to a round type allocates a fresh path and arc rects.
                    arcRectRight = new RectF();
                    framePath = new Path();
                    arcRectLeft = new RectF();
                default:
                    break;

            }
        }
    }

    public void setOuterFrameBgColor(int color) {
        // Ignored while NON; white removes the fill.
        if (type == Type.NON) {
            return;
        }
        if (color == Color.WHITE) {
            bgPaint = null;
        } else {
            applyBgColor(color);
            invalidate();
        }
    }

    private void applyBgColor(int color) {
        if (type == Type.NON) {
            return;
        }
        if (color == Color.WHITE) {
            bgPaint = null;
        } else {
            // A new Paint is built on each call.
            bgPaint = new Paint();
            bgPaint.setAntiAlias(true);
            bgPaint.setColor(color);
            bgPaint.setStyle(Paint.Style.FILL);
        }
    }

    @Deprecated
    public void settOuterFrameBgColor(int color) {
        setOuterFrameBgColor(color);
    }

    public void setOuterFrameColor(int frameColor) {
        applyFrameColor(frameColor);
        invalidate();
    }

    private void applyFrameColor(int frameColor) {
        // No invalidate here; the public setOuterFrameColor does that.
        this.frameColor = frameColor;

    }
}
