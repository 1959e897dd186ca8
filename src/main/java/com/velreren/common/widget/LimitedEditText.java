/*
 * A single-line text field that caps input at a configurable length and paints a "current/max"
 * counter inside its own bounds. After each edit it passes the text through TextFilterUtil.filter
 * and replaces the text when the result differs. The constructor reads the limit, counter size and
 * margins from XML attributes, installs a length filter and the text watcher, and measures the
 * counter once. onTextChanged rebuilds the counter string and schedules a redraw. onDraw paints
 * the counter after the normal text, using the size captured by a one-shot layout listener.
 */
package com.velreren.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.velreren.common.R;
import util.DensityUtil;
import com.velreren.common.util.TextFilterUtil;

public class LimitedEditText extends AppCompatEditText {

    /**
     * Counter text size used when limited_number_size is not set in XML.
     */
    private static final int DEFAULT_NUMBER_SIZE = DensityUtil.dpToPx(12);

    /**
     * Holds this view itself, set in the constructor; the watcher and the layout listener reach
     * the view through it.
     */
    EditText editText;
    /**
     * Measured once from the initial "0/max" string; only its height is used, to center the
     * counter vertically.
     */
    private Rect textBounds;
    private String countText;
    int viewHeight;
    /**
     * Zero until the first global layout callback stores the measured width.
     */
    int viewWidth;
    private Paint paint;
    private int maxLength;
    private int marginRight;
    private int marginBottom;
    private int numberSize;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The counter's left edge sits marginRight pixels left of the right edge. Its baseline is
        // half of view height plus text height: a 100 px view with 20 px text gives 60, minus
        // marginBottom.
        canvas.drawText(countText, viewWidth - marginRight, (viewHeight + textBounds.height()) / 2f - marginBottom, paint);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Re-reading the height here keeps the counter's vertical position current, because the
        // layout listener records only the first layout.
        viewHeight = getHeight();
        // Counts chars after the input filters have run: 7 chars with a limit of 100 shows 7/100.
        // postInvalidate then schedules onDraw with the new string.
        countText = text.length() + "/" + maxLength;
        postInvalidate();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String str = editable.toString();
            int selectionStart = editText.getSelectionStart();
            String filtered = TextFilterUtil.filter(str);
            if (!str.equals(filtered)) {
                // Moves the cursor left by the number of removed chars, clamped at 0: cursor 6 in
                // 10 chars filtered to 8 gives 4.
                selectionStart = Math.max(0, selectionStart + filtered.length() - str.length());
                // setText fires this watcher again; the equals check ends that nested pass once
                // the filter no longer changes the text.
                editText.setText(filtered);
                editText.setSelection(Math.min(selectionStart, filtered.length()));
            }
        }
    };

    public LimitedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.LimitedEditText);
        // The limit defaults to 100 when max_length is not set; the counter string and the length
        // filter both use this value.
        maxLength = arr.getInteger(R.styleable.LimitedEditText_max_length, 100);
        countText = "0/" + maxLength;
        numberSize = arr.getDimensionPixelOffset(R.styleable.LimitedEditText_limited_number_size, DEFAULT_NUMBER_SIZE);
        marginRight = arr.getDimensionPixelOffset(R.styleable.LimitedEditText_limited_number_margin_right, 0);
        marginBottom = arr.getDimensionPixelOffset(R.styleable.LimitedEditText_limited_number_margin_bottom, 0);
        arr.recycle();
        editText = this;
        // LengthFilter rejects characters past maxLength, which caps the counter's first number.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        int textColor = getResources().getColor(R.color.gray_99);
        paint = new Paint();
        paint.setColor(textColor);
        paint.setTextSize(numberSize);
        textBounds = new Rect();
        paint.getTextBounds(countText, 0, countText.length(), textBounds);
        // Padding is in raw pixels rather than dp, and it clears top and bottom padding.
        editText.setPadding(10, 0, 10, 0);
        setSingleLine();
        addTextChangedListener(textWatcher);

        // Record the view size once it has been laid out
        android.view.ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first callback, so width and height are recorded once, after the
                // first layout.
                editText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewWidth = editText.getWidth();
                viewHeight = editText.getHeight();
            }
        });
    }

    public LimitedEditText(Context context) {
        this(context, null);
    }

}
