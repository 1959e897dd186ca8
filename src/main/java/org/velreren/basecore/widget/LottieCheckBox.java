/*
 * Checkbox drawn with Lottie: selected shows a filled check in green, and unselected shows a
 * circle in translucent grey. Each state has a day and a night colour chosen from the current
 * theme. The unselected look is applied at inflation and again on every deselect.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import animation.LottieViewUtils;

import org.velreren.widget.R;

import theme.ThemeUtils;

/**
 * 选中状态、未选中状态都用Lottie表示的Checkbox
 */
public class LottieCheckBox extends LottieAnimationView {
    /**
     * Colour from the unselect_color attribute, where 0 means unset; a configured fully
     * transparent colour therefore falls back to the theme grey.
     */
    private int unselectedColor;

    /**
     * This constructor applies no animation until setSelected is called.
     */
    public LottieCheckBox(Context context) {
        super(context);
    }

    /**
     * @param selected 选中状态
     */
    @Override
    public void setSelected(boolean selected) {
        // super runs first, so the selected state is updated before the animation and tint change.
        super.setSelected(selected);
        if (selected) {
            int selectedColor = 0xFF00BF30; // 绿色 (day)
            if (ThemeUtils.isNightMode(getContext())) {
                selectedColor = 0xFF1BC245; // 绿色 (night)
            }
            LottieViewUtils.setAnimationName(this, "lottie_base_check_fill");
            LottieViewUtils.setColor(this, selectedColor);
        } else {
            // 灰色 (day): 0x66000000, night: 0x66ffffff
            int defaultUnselectedColor = 0x66000000;
            if (ThemeUtils.isNightMode(getContext())) {
                defaultUnselectedColor = 0x66ffffff;
            }
            int unselectedColor = (this.unselectedColor != 0) ? this.unselectedColor : defaultUnselectedColor;
            LottieViewUtils.setAnimationName(this, "lottie_base_circle");
            LottieViewUtils.setColor(this, unselectedColor);
        }
    }

    public LottieCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The field is set only when the attribute is present; otherwise it stays 0 and the theme
        // default is used.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LottieCheckBox);
        if (ta.hasValue(R.styleable.LottieCheckBox_unselect_color)) {
            unselectedColor = ta.getColor(R.styleable.LottieCheckBox_unselect_color, 0);
        }

        // 灰色 (day): 0x66000000, night: 0x66ffffff
        int defaultUnselectedColor = 0x66000000;
        if (ThemeUtils.isNightMode(getContext())) {
            defaultUnselectedColor = 0x66ffffff;
        }
        int unselectedColor = (this.unselectedColor != 0) ? this.unselectedColor : defaultUnselectedColor;
        LottieViewUtils.setAnimationName(this, "lottie_base_circle");
        LottieViewUtils.setColor(this, unselectedColor);
    }
}
