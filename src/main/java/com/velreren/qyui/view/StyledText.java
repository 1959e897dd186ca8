/*
 * Carries text together with the paint, typeface, color, padding, width and line settings used to
 * lay it out; charAt, length and subSequence read the wrapped text. Most setters only record a
 * value, while the color and shadow setters write to the TextPaint at once. buildLayout configures
 * the paint, derives the layout and reported widths from the measured text and limits, and keeps
 * the built StaticLayout for getStaticLayout. The view reads computedWidth, remaining width,
 * padding and gravity back when measuring and drawing.
 */
package com.velreren.qyui.view;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.AppHolder;
import com.velreren.qyui.screen.ScreenCompat;

public class StyledText implements CharSequence, Cloneable {

    private int alignMode;
    private int breakStrategy;
    /**
     * Width reported to the view as its measured width.
     */
    private int computedWidth;
    private int currentColor;
    private int fixedHeight;
    private int fixedWidth;
    private int gradientAngle;
    private int[] gradientColors;
    private int gravity;
    /**
     * Width the layout is built for, padding included; the text wraps at this minus horizontal
     * padding.
     */
    private int layoutWidth;
    private int maxEms;
    private int maxLines;
    private int maxWidthLimit;
    private int minEms;
    private int minLines;
    private int minWidth;
    private int paddingBottom;
    private int paddingBottom2;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int strikeFlag;
    private int textColor;
    private int textSize;
    private int typefaceStyle;
    private int underlineFlag;
    private ColorStateList textColorList;
    private float lineSpacingExtra;
    private float lineSpacingMultiplier;
    private CharSequence text;
    private StaticLayout staticLayout;
    private TextPaint textPaint;
    private TextUtils.TruncateAt truncateAt;
    private Typeface typeface;
    private boolean includePad;

    /**
     * With a positive style the typeface is derived for it and style bits it lacks are faked:
     * asking BOLD_ITALIC of a family that only gives bold leaves ITALIC missing, so the paint
     * skews by −0.25 without fake bold. Otherwise faking is cleared and base is set if it differs.
     */
    private void applyTypeface(Typeface base, int style) {
        if (style > 0) {
            base = base == null ? Typeface.defaultFromStyle( style ) : Typeface.create( base, style );
            textPaint.setTypeface( base );
            int actualStyle = base != null ? base.getStyle() : 0;
            // styles the typeface cannot provide are faked on the paint
            int need = style & ~actualStyle;
            textPaint.setFakeBoldText( (need & Typeface.BOLD) != 0 );
            textPaint.setTextSkewX( (need & Typeface.ITALIC) != 0 ? -0.25f : 0 );
        } else {
            textPaint.setFakeBoldText( false );
            textPaint.setTextSkewX( 0 );
            if (textPaint.getTypeface() != base) {
                textPaint.setTypeface( base );
            }
        }
    }

    public void setMinEms(int minEms) {
        this.minEms = minEms;
    }

    /**
     * Stored in paddingBottom2, which getPaddingBottom returns; the field paddingBottom is
     * separate and read only by buildLayout's typeface choice.
     */
    public void setPaddingBottom(int padding) {
        paddingBottom2 = padding;
    }

    public void setPaddingLeft(int padding) {
        paddingLeft = padding;
    }

    public void setPaddingRight(int padding) {
        paddingRight = padding;
    }

    public void setPaddingTop(int padding) {
        paddingTop = padding;
    }

    public void setShadowLayer(float r, float dx, float dy, int color) {
        textPaint.setShadowLayer( r, dx, dy, color );
    }

    public void setStrikeThruText(boolean isStrikeThruText) {
        if (isStrikeThruText) {
            strikeFlag = 1;
        } else {
            strikeFlag = 0;
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        updateColor( color );
    }

    /**
     * A null list sets the current color to 0; otherwise its default color applies now and state
     * colors come later through the view.
     */
    public void setTextColorList(ColorStateList colorList) {
        textColorList = colorList;
        if (colorList != null) {
            updateColor( colorList.getDefaultColor() );
        } else {
            updateColor( 0 );
        }
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setTypefaceStyle(int typefaceStyle) {
        this.typefaceStyle = typefaceStyle;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setUnderlineText(boolean isUnderLineText) {
        if (isUnderLineText) {
            underlineFlag = 1;
        } else {
            underlineFlag = 0;
        }
    }

    public void setFixedWidth(int width) {
        fixedWidth = width;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    /**
     * Needs non-null text and a TextPaint.
     */
    public StaticLayout buildLayout() {
        textPaint.density = ScreenCompat.getDensity();
        textPaint.setTextSize( textSize );
        // First matching branch wins: both at Integer.MIN_VALUE applies NORMAL unless the typeface
        // is Typeface.DEFAULT; paddingBottom BOLD with typefaceStyle ITALIC gives BOLD_ITALIC;
        // paddingBottom BOLD alone gives BOLD; otherwise typefaceStyle applies unless it is
        // MIN_VALUE.
        if (paddingBottom == Integer.MIN_VALUE && typefaceStyle == Integer.MIN_VALUE) {
            if (typeface != Typeface.DEFAULT) {
                applyTypeface( typeface, Typeface.NORMAL );
            }
        } else if (paddingBottom == Typeface.BOLD && typefaceStyle == Typeface.ITALIC) {
            applyTypeface( typeface, Typeface.BOLD_ITALIC );
        } else if (paddingBottom == Typeface.BOLD) {
            applyTypeface( typeface, Typeface.BOLD );
        } else if (typefaceStyle != Integer.MIN_VALUE) {
            applyTypeface( typeface, typefaceStyle );
        }
        // Only 1 and 0 change underline or strike-through; other values keep the paint's current
        // setting.
        if (underlineFlag == 1) {
            textPaint.setUnderlineText( true );
        } else if (underlineFlag == 0) {
            textPaint.setUnderlineText( false );
        }
        // The list's default color beats textColor; currentColor set here is what updateColor
        // later compares against.
        currentColor = textColor;
        ColorStateList colorStateList = getTextColorList();
        if (colorStateList != null) {
            currentColor = colorStateList.getDefaultColor();
        }
        textPaint.setColor( currentColor );
        if (strikeFlag == 1) {
            textPaint.setStrikeThruText( true );
        } else if (strikeFlag == 0) {
            textPaint.setStrikeThruText( false );
        }
        int horizontalPadding = getPaddingRight() + getPaddingLeft();
        int widthOfText = 1;
        // Text longer than maxEms characters is cut to that many, replacing text for later builds
        // too. When minEms exceeds the length, widthOfText becomes minEms / length in integer
        // division: minEms 7 with 3 characters gives 2, doubling the measured width.
        if (maxEms > minEms || (maxEms == 0 && minEms > 0)) {
            if (maxEms > 0 && maxEms < text.length()) {
                text = text.subSequence( 0, maxEms );
            }
            if (minEms > 0 && minEms > text.length()) {
                for (int i = 0; i < minEms - text.length(); i++) {
                    widthOfText = minEms / text.length();
                }
            }
        }
        // Example: desired width 87.3 rounds up to 88; with widthOfText 1 and padding 10 + 10 the
        // width is 108.
        int width = (int) Math.ceil( Layout.getDesiredWidth( text, textPaint ) ) * widthOfText + horizontalPadding;
        layoutWidth = width;
        // With maxWidthLimit 100, WRAP_CONTENT gives layoutWidth min(108, 100) = 100, raised to
        // minWidth in computedWidth only when minWidth is below the limit. A positive fixed width
        // caps layoutWidth and is reported as is; MATCH_PARENT reports the limit; any other value
        // keeps layoutWidth = width and the previous computedWidth.
        if (fixedWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutWidth = Math.min( width, maxWidthLimit );
            computedWidth = layoutWidth;
            if (minWidth < maxWidthLimit) {
                computedWidth = Math.max( layoutWidth, minWidth );
            }
        } else if (fixedWidth > 0) {
            layoutWidth = Math.min( width, fixedWidth );
            computedWidth = fixedWidth;
        } else if (fixedWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutWidth = computedWidth = maxWidthLimit;
            layoutWidth = Math.min( width, layoutWidth );
        }
        // Keeps the builder's content width at zero or more: empty text measures 0, so layoutWidth
        // becomes the padding and the content width 0.
        if (layoutWidth - horizontalPadding <= 0) {
            layoutWidth = horizontalPadding;
        }

        StaticLayout.Builder builder = StaticLayout.Builder.obtain( text, 0, text.length(), textPaint, layoutWidth - horizontalPadding )
                .setAlignment( Layout.Alignment.ALIGN_NORMAL )
                .setLineSpacing( lineSpacingExtra, lineSpacingMultiplier )
                .setIncludePad( includePad )
                .setMaxLines( maxLines )
                .setBreakStrategy( breakStrategy );
        // Fallback-font line spacing is used only when the app targets Android P or later.
        builder.setUseLineSpacingFromFallbacks( AppHolder.getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P );
        // Ellipsizing uses layoutWidth with padding still included, while lines wrap at
        // layoutWidth minus padding.
        if (truncateAt != null) {
            builder.setEllipsize( truncateAt );
            builder.setEllipsizedWidth( layoutWidth );
        }

        staticLayout = builder.build();

        return staticLayout;
    }

    /**
     * Shallow copy: text, TextPaint, color list and gradient colors stay shared with the original.
     * Object.clone does not throw here since the class implements Cloneable.
     */
    @Override
    protected StyledText clone() {
        try {
            return (StyledText) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getGradientAngle() {
        return gradientAngle;
    }

    @Override
    public char charAt(int index) {
        return text.charAt( index );
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public int getGravity() {
        return gravity;
    }

    public int getFixedHeight() {
        return fixedHeight;
    }

    public int getMinLines() {
        return minLines;
    }

    public int getComputedWidth() {
        return computedWidth;
    }

    public int getPaddingBottom() {
        return paddingBottom2;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    @Override
    public int length() {
        return text.length();
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getAlignMode() {
        return alignMode;
    }

    public StaticLayout getStaticLayout() {
        return staticLayout;
    }

    public ColorStateList getTextColorList() {
        return textColorList;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    /**
     * Content width of the built layout: layoutWidth 120 with padding 10 + 10 gives 100.
     */
    public int getRemainingWidth() {
        return layoutWidth - getPaddingLeft() - getPaddingRight();
    }

    public void setBreakStrategy(int breakStrategy) {
        this.breakStrategy = breakStrategy;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return text.subSequence( start, end );
    }

    /**
     * True only on a real change, so the view redraws only then.
     */
    public boolean updateColor(int color) {
        if (color != currentColor) {
            currentColor = color;
            textPaint.setColor( currentColor );
            return true;
        }
        return false;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setFixedHeight(int pixels) {
        this.fixedHeight = pixels;
    }

    /**
     * Also sets maxLines, so setLines(n) both limits the layout to n lines and makes computeHeight
     * pad up to n.
     */
    public void setMinLines(int minlines) {
        minLines = minlines;
        maxLines = minlines;
    }

    public void setMaxEms(int maxEms) {
        this.maxEms = maxEms;
    }

    public void setMaxLines2(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setMaxWidthLimit(int maxPixels) {
        maxWidthLimit = maxPixels;
    }
}
