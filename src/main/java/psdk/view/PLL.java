/*
 * A LinearLayout that styles its own background when built, using two attributes: a show type and
 * a corner radius. With no positive radius it applies PBUIHelper's button style for the type;
 * otherwise it applies the given radius in pixels together with the type.
 */
package psdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import account.ui.helper.PBUIHelper;

import org.velreren.android.video.ui.account.R;

import annotation.KeepAnnotation;

@KeepAnnotation
public class PLL extends LinearLayout {
    public PLL(Context context) {
        this(context, null);
    }

    public PLL(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PLL, defStyleAttr, 0);
        int showType = array.getInt(R.styleable.PLL_show_ll_type, 0);
        // A missing radius reads as 0, so the button-style branch is the default.
        int customRadius = array.getDimensionPixelSize(R.styleable.PLL_show_ll_radius, 0);
        if (customRadius <= 0) {
            PBUIHelper.setButtonStyle(this, showType);
        } else {
            PBUIHelper.applyStyle(this, showType, customRadius);
        }
        array.recycle();
    }
}
