/*
 * Shows text followed by a short label styled as an 11dp badge. When text and label would not fit
 * in maxRow rows of the given width, the text is cut using its average character width and ends
 * with an ellipsis before the label.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import app.display.DensityUtils;

import com.velreren.baselib.utils.StringHelper;

import org.velreren.context.font.FontSizeTextView;

public class LabelTextView extends FontSizeTextView {
    /**
     * Number of rows the text may span; it multiplies the width budget in setText.
     */
    private int maxRow = 1;
    private int textColor = 0xFFFFEFEA;
    private int labelBackgroundColor = 0xFFFF6633;

    public LabelTextView(Context context) {
        super(context);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Estimated badge width: the label at 11dp, matching the size span applied in setText, plus
     * 14dp.
     */
    private float measureLabelWidth(String label) {
        Paint paint = new Paint();
        paint.setTextSize(DensityUtils.dpToPx(11.0f));
        return paint.measureText(label) + DensityUtils.dpToPx(14.0f);
    }

    public void setLabelColor(int textColor, int labelBackgroundColor) {
        this.textColor = textColor;
        this.labelBackgroundColor = labelBackgroundColor;
    }

    public void setMaxRow(int value) {
        maxRow = value;
    }

    /**
     * An empty label shows the text unchanged. If the label alone uses the whole budget,
     * availableWidth is not positive and the text is kept in full.
     */
    public void setText(int maxWidth, String text, String label) {
        if (StringHelper.isEmpty(label)) {
            setText(text);
            return;
        }
        float textSize = getTextSize();
        float labelWidth = measureLabelWidth(label);
        float availableWidth = maxWidth * maxRow - labelWidth;

        String textContent;
        int fontSize = (int) textSize;
        float textWidth = StringHelper.measureTextWidth(text, fontSize);
        if (availableWidth > 0 && textWidth >= availableWidth) {
            // Budget 350 with text 500 px wide over 50 characters gives 10 px per character. With
            // a 20 px ellipsis, 330 / 10 = 33, and the first 32 characters are kept. Since this is
            // an average, text mixing wide and narrow characters can end up wider or narrower than
            // the budget.
            float axvWidth = textWidth / text.length();
            float innerContentWidth = availableWidth - StringHelper.measureTextWidth("...", fontSize);
            int count = (int) Math.floor(innerContentWidth / axvWidth);
            if (count > 0) {
                textContent = text.substring(0, count - 1);
                textContent = textContent + "..." + label;
            } else {
                // No room for even one character, so the text is kept whole.
                textContent = text + label;
            }
        } else {
            textContent = text + label;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(textContent);
        // Both spans cover only the trailing label characters, which sit at the end in every
        // branch.
        builder.setSpan(new LabelBackgroundSpan(DensityUtils.dpToPx(24.0f), textColor,
                        DensityUtils.dpToPx(4.0f), DensityUtils.dpToPx(2.0f), DensityUtils.dpToPx(6.0f), labelBackgroundColor),
                builder.length() - label.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(11.0f)),
                builder.length() - label.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }
}
