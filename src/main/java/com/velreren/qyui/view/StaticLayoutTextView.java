/*
 * Shows a StyledText by drawing the StaticLayout it builds instead of using TextView's own text
 * rendering. Passing a StyledText to setText empties the TextView buffer and keeps the StyledText
 * and its layout; from then on getText, getPaint, getLineCount, onMeasure and onDraw answer from
 * them, and any other text restores plain TextView behaviour. Setters pass the value to TextView
 * and, while a StyledText is shown, usually apply it to a fresh clone, rebuild the layout and call
 * updateLayout, which recomputes the cached size onMeasure reports. onDraw places the layout by
 * the StyledText's gravity and padding and can paint it with a linear gradient.
 */
package com.velreren.qyui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class StaticLayoutTextView extends AppCompatTextView {

    /**
     * Size from updateLayout, returned as is by onMeasure while a StyledText is shown; the
     * parent's measure specs are not consulted then.
     */
    private int cachedHeight;
    private int cachedWidth;
    /**
     * Layout of the current StyledText; null while plain text is shown, which sends drawing,
     * measuring and the getters back to TextView.
     */
    private Layout layout = null;
    /**
     * Also what getText returns. Every setter here except setMaxLines replaces it with a clone
     * before changing it; the clone is shallow, so its TextPaint is shared with the instance
     * passed to setText.
     */
    private StyledText spanState;

    public StaticLayoutTextView(Context context) {
        this(context, null);
    }

    public StaticLayoutTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaticLayoutTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
    }

    /**
     * alignMode 1 forces a single line and 0 multiple lines; other values leave TextView's setting
     * alone. The height is read from the current layout, so that layout must be non-null.
     * requestLayout is issued only when width or height changed; a color-only change just
     * invalidates.
     */
    @SuppressLint("NewApi")
    private void updateLayout() {
        if (spanState.getAlignMode() == 1) {
            setSingleLine();
        } else if (spanState.getAlignMode() == 0) {
            setSingleLine( false );
        }
        int height = measureHeight( spanState, layout );
        if (cachedWidth != spanState.getComputedWidth() || cachedHeight != height) {
            cachedWidth = spanState.getComputedWidth();
            cachedHeight = height;
            requestLayout();
        }
        invalidate();
    }

    /**
     * Gradient ends follow gradientAngle and the view's current size: 0 or any unlisted angle runs
     * left to right, 90 bottom to top, 180 right to left, 270 top to bottom, and 45, 135, 225 and
     * 315 run corner to corner (45 from bottom-left to top-right). Coordinates are in the canvas
     * space already translated by onDraw. Colors are spaced evenly and repeat past the ends; fewer
     * than two colors leave the shader unchanged.
     */
    private void applyGradient() {
        int[] colors = spanState.getGradientColors();
        if (colors != null && colors.length >= 2) {
            int startX = 0;
            int startY = 0;
            int endX = 0;
            int endY = 0;
            if (spanState != null && layout != null) {
                switch (spanState.getGradientAngle()) {
                    case 45:
                        startX = 0;
                        startY = getHeight();
                        endX = getWidth();
                        endY = 0;
                        break;
                    case 90:
                        startX = 0;
                        startY = getHeight();
                        endX = 0;
                        endY = 0;
                        break;
                    case 135:
                        startX = getWidth();
                        startY = getHeight();
                        endX = 0;
                        endY = 0;
                        break;
                    case 180:
                        startX = getWidth();
                        startY = 0;
                        endX = 0;
                        endY = 0;
                        break;
                    case 225:
                        startX = getWidth();
                        startY = 0;
                        endX = 0;
                        endY = getHeight();
                        break;
                    case 270:
                        startX = 0;
                        startY = 0;
                        endX = 0;
                        endY = getHeight();
                        break;
                    case 315:
                        startX = 0;
                        startY = 0;
                        endX = getWidth();
                        endY = getHeight();
                        break;
                    default:
                        startX = 0;
                        startY = 0;
                        endX = getWidth();
                        endY = 0;
                        break;
                }
            }
            LinearGradient gradient = new LinearGradient( startX, startY, endX, endY, colors, null, Shader.TileMode.REPEAT );
            // The layout draws with this TextPaint, so the shader colors the text.
            spanState.getTextPaint().setShader( gradient );
        }
    }

    /**
     * Layout height plus StyledText vertical padding plus TextView compound padding, capped by
     * maxHeight when one is set. A positive minLines then adds one line height per missing line,
     * after the cap, so the result can exceed maxHeight; otherwise minHeight is the floor.
     * Example: layout 40 with 1 line, paddings 16, maxHeight 50, minLines 3, line height 20 gives
     * 56, then 50, then 90.
     */
    @SuppressLint("NewApi")
    private int computeHeight(StyledText state, Layout layout) {
        int height = layout.getHeight();
        int lineCount = layout.getLineCount();
        int paddingHeight = state.getPaddingBottom() + state.getPaddingTop();
        paddingHeight += getCompoundPaddingTop() + getCompoundPaddingBottom();
        height += paddingHeight;
        if (getMaxHeight() > 0) {
            height = Math.min( height, getMaxHeight() );
        }
        if (state.getMinLines() > 0) {
            if (lineCount < state.getMinLines()) {
                height += getLineHeight() * (state.getMinLines() - lineCount);
            }
        } else {
            height = Math.max( height, getMinHeight() );
        }
        return Math.max( height, getSuggestedMinimumHeight() );
    }

    private int measureHeight(StyledText state, Layout layout) {
        return computeHeight( state, layout );
    }

    /**
     * Picks the color for the current drawable state (0 when none matches) and redraws only when
     * it differs from the last applied color.
     */
    private void refreshTextColor() {
        int updateColor = spanState.getTextColorList().getColorForState( getDrawableState(), 0 );
        if (spanState.updateColor( updateColor )) {
            invalidate();
        }
    }

    @Override
    protected void drawableStateChanged() {
        // Only stateful color lists change with pressed, focused or similar states, so others are
        // skipped.
        super.drawableStateChanged();
        if (spanState != null) {
            ColorStateList list = spanState.getTextColorList();
            if (list != null && list.isStateful()) {
                refreshTextColor();
            }
        }
    }

    @Override
    public int getLineCount() {
        if (layout != null) {
            return layout.getLineCount();
        } else {
            return super.getLineCount();
        }
    }

    @Override
    public TextPaint getPaint() {
        if (spanState != null && layout != null) {
            return layout.getPaint();
        }
        return super.getPaint();
    }

    @Override
    public CharSequence getText() {
        if (spanState != null) {
            return spanState;
        } else {
            return super.getText();
        }
    }

    /**
     * Used for hit-testing; TextView's layout can be null before the first layout pass.
     */
    Layout getActiveLayout() {
        if (layout != null) {
            return layout;
        } else {
            return getLayout();
        }
    }

    /**
     * Drawn by hand only when both layout and StyledText are present; otherwise TextView draws.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onDraw(Canvas canvas) {
        if (layout == null || spanState == null) {
            super.onDraw( canvas );
            return;
        }
        canvas.save();
        float left = 0;
        float top = 0;
        int gravity = spanState.getGravity();
        // Only the exact values CENTER_HORIZONTAL, CENTER_VERTICAL and CENTER match, so a gravity
        // with extra bits such as CENTER_HORIZONTAL | TOP gets the default padding-only placement.
        switch (gravity) {
            case Gravity.CENTER_HORIZONTAL:
                // Centers only when text plus padding is narrower than computedWidth. Example:
                // computedWidth 200, layoutWidth 120, padding 10 per side give remaining width
                // 100; 200 − 100 − 20 = 80 > 0, so left = 100 − 50 + 5 − 5 = 50. The terms are
                // ints, so halves round down.
                if (spanState.getComputedWidth() - spanState.getRemainingWidth() - spanState.getPaddingLeft() - spanState.getPaddingRight() > 0) {
                    left = spanState.getComputedWidth() / 2 - spanState.getRemainingWidth() / 2 + spanState.getPaddingLeft() / 2 - spanState.getPaddingRight() / 2;
                } else {
                    left = spanState.getPaddingLeft();
                }
                top = spanState.getPaddingTop();
                break;
            case Gravity.CENTER_VERTICAL:
                left = spanState.getPaddingLeft();
                // Centers only inside a fixed height taller than the layout. Example: fixedHeight
                // 100, layout 40, top padding 10, bottom 6 give top = 50 − 20 + 5 − 3 = 32.
                if (spanState.getFixedHeight() - layout.getHeight() <= 0) {
                    top = spanState.getPaddingTop();
                } else {
                    top = spanState.getFixedHeight() / 2 - layout.getHeight() / 2 + spanState.getPaddingTop() / 2 - spanState.getPaddingBottom() / 2;
                }
                break;
            case Gravity.CENTER:
                if (spanState.getComputedWidth() - spanState.getRemainingWidth() - spanState.getPaddingLeft() - spanState.getPaddingRight() > 0) {
                    left = spanState.getComputedWidth() / 2 - spanState.getRemainingWidth() / 2 + spanState.getPaddingLeft() / 2 - spanState.getPaddingRight() / 2;
                } else {
                    left = spanState.getPaddingLeft();
                }
                if (spanState.getFixedHeight() - layout.getHeight() <= 0) {
                    top = spanState.getPaddingTop();
                } else {
                    top = spanState.getFixedHeight() / 2 - layout.getHeight() / 2 + spanState.getPaddingTop() / 2 - spanState.getPaddingBottom() / 2;
                }
                break;
            default:
                left = spanState.getPaddingLeft();
                top = spanState.getPaddingTop();
                break;
        }
        // Rebuilt on every draw because the gradient depends on the view's current width and
        // height.
        applyGradient();
        left += getScrollX();
        top += getScrollY();
        canvas.translate( left, top );
        layout.draw( canvas );
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout( changed, left, top, right, bottom );
    }

    /**
     * While a StyledText is shown the cached size from updateLayout is used whatever the measure
     * specs are.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (spanState == null || layout == null) {
            super.onMeasure( widthMeasureSpec, heightMeasureSpec );
            return;
        }
        setMeasuredDimension( cachedWidth, cachedHeight );
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * TextView keeps this setting too, so it still applies once plain text is set again.
     */
    @Override
    public void setBreakStrategy(int breakStrategy) {
        super.setBreakStrategy( breakStrategy );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setBreakStrategy( breakStrategy );
            layout = spanState.buildLayout();
            updateLayout();
        }
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity( gravity );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setGravity( gravity );
            layout = spanState.buildLayout();
            requestLayout();
        }
    }

    @Override
    public void setHeight(int pixels) {
        super.setHeight( pixels );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setFixedHeight( pixels );
            layout = spanState.buildLayout();
            updateLayout();
        }
    }

    @Override
    public void setLines(int lines) {
        // StyledText.setMinLines also sets maxLines, so the layout stops at this many lines and
        // computeHeight pads up to it.
        super.setLines( lines );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setMinLines( lines );
            layout = spanState.buildLayout();
            updateLayout();
        }
    }

    @Override
    public void setMaxEms(int maxEms) {
        super.setMaxEms( maxEms );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setMaxEms( maxEms );
            layout = spanState.buildLayout();
            requestLayout();
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines( maxLines );
        if (spanState != null) {
            spanState.setMaxLines2( maxLines );
            layout = spanState.buildLayout();
            updateLayout();
        }
    }

    @Override
    public void setMaxWidth(int maxPixels) {
        // The limit caps the widths buildLayout picks for wrap-content and match-parent.
        super.setMaxWidth( maxPixels );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setMaxWidthLimit( maxPixels );
            layout = spanState.buildLayout();
            updateLayout();
        }
    }

    @Override
    public void setMinEms(int minEms) {
        super.setMinEms( minEms );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setMinEms( minEms );
            layout = spanState.buildLayout();
            requestLayout();
        }
    }

    @Override
    public void setMinWidth(int minPixels) {
        super.setMinWidth( minPixels );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setMinWidth( minPixels );
            layout = spanState.buildLayout();
            updateLayout();
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding( left, top, right, bottom );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setPaddingLeft( left );
            spanState.setPaddingTop( top );
            spanState.setPaddingRight( right );
            spanState.setPaddingBottom( bottom );
            layout = spanState.buildLayout();
            updateLayout();
        }
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer( radius, dx, dy, color );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setShadowLayer( radius, dx, dy, color );
            layout = spanState.buildLayout();
            updateLayout();
        }
    }

    /**
     * No TextView counterpart, so this does nothing while plain text is shown.
     */
    public void setStrikeThruText(boolean isStrikeThruText) {
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setStrikeThruText( isStrikeThruText );
            layout = spanState.buildLayout();
            updateLayout();
        }
    }

    /**
     * A StyledText is adopted with the layout from its last buildLayout call, which must exist
     * because updateLayout reads its height. TextView gets null so it holds no text of its own.
     */
    @Override
    @SuppressLint("NewApi")
    public void setText(CharSequence text, BufferType type) {
        if (text instanceof StyledText) {
            super.setText( null, type );
            spanState = (StyledText) text;
            layout = spanState.getStaticLayout();
            updateLayout();
        } else {
            // Dropping both fields makes every override fall back to TextView.
            super.setText( text, type );
            spanState = null;
            layout = null;
            requestLayout();
        }
    }

    /**
     * No rebuild needed: StyledText.setTextColor recolors the shared TextPaint, and updateLayout
     * redraws.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor( color );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setTextColor( color );
            updateLayout();
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor( colors );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setTextColorList( colors );
            updateLayout();
        }
    }

    @Override
    public void setTextSize(float size) {
        // The fraction is dropped by the int cast, and StyledText applies the value to its paint
        // as given.
        super.setTextSize( size );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setTextSize( (int) size );
            layout = spanState.buildLayout();
            updateLayout();
        }
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface( typeface );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setTypeface( typeface );
            layout = spanState.buildLayout();
            updateLayout();
        }
    }

    @Override
    public void setTypeface(Typeface typeface, int typefaceStyle) {
        super.setTypeface( typeface, typefaceStyle );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setTypeface( typeface );
            spanState.setTypefaceStyle( typefaceStyle );
            layout = spanState.buildLayout();
            requestLayout();
        }
    }

    public void setUnderLineText(boolean isUnderLineText) {
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setUnderlineText( isUnderLineText );
            layout = spanState.buildLayout();
            updateLayout();
        }
    }

    @Override
    public void setWidth(int pixels) {
        super.setWidth( pixels );
        if (spanState != null) {
            spanState = spanState.clone();
            spanState.setFixedWidth( pixels );
            layout = spanState.buildLayout();
            updateLayout();
        }
    }
}
