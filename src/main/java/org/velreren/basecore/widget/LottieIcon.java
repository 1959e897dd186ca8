/*
 * Lottie view that can take its animation name and tint from XML; both are optional and may be set
 * later in code.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import com.velreren.baselib.utils.StringHelper;

import animation.LottieViewUtils;

import org.velreren.widget.R;

public class LottieIcon extends LottieAnimationView {
    public LottieIcon(Context context) {
        this(context, null, 0);
    }

    public LottieIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Without attributes, as from the one-argument constructor, nothing is applied.
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LottieIcon);
        String lottieImageName = ta.getString(R.styleable.LottieIcon_lottieIconName);
        // LottieIcon可以不设置的，具体由使用方法根据需求动态的调用
        if (!StringHelper.isEmpty(lottieImageName)) {
            // Names get the lottie_ prefix added when missing, so icon and lottie_icon load the
            // same animation.
            if (!lottieImageName.startsWith("lottie_")) {
                lottieImageName = "lottie_" + lottieImageName;
            }
            LottieViewUtils.setAnimationName(this, lottieImageName);
        }
        if (ta.hasValue(R.styleable.LottieIcon_lottieIconColor)) {
            // Tint is applied only when the attribute is present, with black as the fallback.
            int iconColor = ta.getColor(R.styleable.LottieIcon_lottieIconColor, 0xFF000000);
            LottieViewUtils.setColor(this, iconColor);
        }
        ta.recycle();
    }
}
