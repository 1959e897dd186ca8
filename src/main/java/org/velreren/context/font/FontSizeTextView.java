/*
 * A TextView whose text size comes from the shared font-size table rather than a fixed value.
 * Constructors given attributes read an integer sizeKey and optional per-mode heights, map sizeKey
 * to a table key, and set the size from FontUtils in dip. onMeasure then replaces the measured
 * height with the attribute height for the current mode, when one is set. The Context-only
 * constructor skips all of this, so its text keeps the default size until setFontSizeByKey is
 * called.
 */
package org.velreren.context.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import org.velreren.context.R;

public class FontSizeTextView extends AppCompatTextView {

    /**
     * Defaults to 4, which maps to base_font_size_2-2. Heights of 0 mean no override.
     */
    private int sizeKey = 4;
    private int heightL = 0;
    private int heightXL = 0;
    private int heightElder = 0;
    private int onlineSize = 0;

    public FontSizeTextView(Context context) {
        super(context);
    }

    /**
     * Values 0 to 18 each map to one table key. 4, and any value outside that range, fall into the
     * default branch.
     */
    private String getFontSizeKey() {
        switch (sizeKey) {
            case 0:
                return "base_font_size_8";
            case 1:
                return "base_font_size_4-2";
            case 2:
                return "base_font_size_3-2";
            case 3:
                return "base_font_size_3";
            case 5:
                return "base_font_size_2";
            case 6:
                return "base_font_size_1-1";
            case 7:
                return "base_font_size_5";
            case 8:
                return "base_font_size_1";
            case 9:
                return "base_font_size_2-1";
            case 10:
                return "base_font_size_3-1";
            case 11:
                return "base_font_size_4";
            case 12:
                return "base_font_size_6";
            case 13:
                return "base_font_size_6-1";
            case 14:
                return "base_font_size_6-2";
            case 15:
                return "base_font_size_7-2";
            case 16:
                return "base_font_size_4-1";
            case 17:
                return "base_font_size_4-3";
            case 18:
                return "BASE_FONT_SIZE_1-2";
            default:
                // case 4
                return "base_font_size_2-2";
        }
    }

    public FontSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FontSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Recycled in finally, so the TypedArray goes back to the pool even if reading throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontSizeTextView);
        try {
            sizeKey = a.getInt(R.styleable.FontSizeTextView_sizeKey, 4);
            heightL = a.getDimensionPixelSize(R.styleable.FontSizeTextView_heightL, 0);
            heightXL = a.getDimensionPixelSize(R.styleable.FontSizeTextView_heightXL, 0);
            heightElder = a.getDimensionPixelSize(R.styleable.FontSizeTextView_heightElder, 0);
            onlineSize = a.getDimensionPixelSize(R.styleable.FontSizeTextView_onlineSize, 0);
        } finally {
            a.recycle();
        }
        applyFontSize();
    }

    private void applyFontSize() {
        final float fontSize = FontUtils.getFontSize(getFontSizeKey());
        // Dip rather than sp stops the system font scale being applied a second time on top of the
        // mode-specific size. A 0 from an unknown key becomes 13 dp.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize > 0 ? fontSize : 13f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measurement runs first so the width is kept; only the height is replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Standard mode never overrides the height. In other modes only the height for that mode
        // counts, so heightL alone has no effect in extra-large mode.
        if(FontUtils.getFontSizeType() != FontUtils.FontSizeType.STANDARD && (heightL != 0 || heightXL != 0 || heightElder != 0)) {
            if(FontUtils.getFontSizeType() == FontUtils.FontSizeType.LARGE && heightL != 0) {
                setMeasuredDimension(getMeasuredWidth(), heightL);
            }
            if(FontUtils.getFontSizeType() == FontUtils.FontSizeType.EXTRALARGE && heightXL != 0) {
                setMeasuredDimension(getMeasuredWidth(), heightXL);
            }
            if(FontUtils.getFontSizeType() == FontUtils.FontSizeType.ELDER && heightElder != 0) {
                setMeasuredDimension(getMeasuredWidth(), heightElder);
            }
        }
    }

    public void setFontSizeByKey(String key) {
        final float fontSize = FontUtils.getFontSize(key);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize > 0 ? fontSize : 13f);
    }

    /**
     * These setters do not request layout, so a new height is used at the next measure pass.
     */
    public void setHeightElder(int heightElder) {
        this.heightElder = heightElder;
    }

    public void setHeightL(int heightL) {
        this.heightL = heightL;
    }

    public void setHeightXL(int heightXL) {
        this.heightXL = heightXL;
    }
}
