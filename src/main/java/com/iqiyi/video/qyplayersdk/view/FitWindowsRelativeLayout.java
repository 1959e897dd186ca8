/*
 * A RelativeLayout that turns system window insets into padding on only the edges whose fit flags
 * are on. The flags are read from XML attributes at inflation. They can later be replaced from
 * code through setFitWindows and its shortcuts, which then ask the framework to dispatch insets
 * again so the new flags take effect. The insets always continue to the superclass afterwards.
 */
package com.iqiyi.video.qyplayersdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.iqiyi.video.qyplayersdk.R;

public class FitWindowsRelativeLayout extends RelativeLayout {
    private boolean fitTop;
    private boolean fitBottom;
    private boolean fitLeft;
    private boolean fitRight;

    public FitWindowsRelativeLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public FitWindowsRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Null attrs leaves every flag false, as does any attribute not given; the TypedArray is
     * recycled after reading.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FitWindowsRelativeLayout);
            fitTop = styledAttributes.getBoolean(R.styleable.FitWindowsRelativeLayout_fitTop, false);
            fitBottom = styledAttributes.getBoolean(R.styleable.FitWindowsRelativeLayout_fitBottom, false);
            fitLeft = styledAttributes.getBoolean(R.styleable.FitWindowsRelativeLayout_fitLeft, false);
            fitRight = styledAttributes.getBoolean(R.styleable.FitWindowsRelativeLayout_fitRight, false);
            styledAttributes.recycle();
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // There is no listener hook here, so padding logic runs on every inset dispatch.
        applyFitPadding(insets.left, insets.top, insets.right, insets.bottom);
        return super.fitSystemWindows(insets);
    }

    /**
     * apply padding
     */
    private boolean applyFitPadding(int left, int top, int right, int bottom) {
        // Edges whose flag is off get zero; e.g. fitLeft and fitRight with insets (30, 75, 40, 0)
        // yield padding (30, 0, 40, 0). With no flag on, padding is untouched and false comes
        // back.
        boolean applyed = false;
        if (!fitTop) {
            top = 0;
        }
        if (!fitBottom) {
            bottom = 0;
        }
        if (!fitLeft) {
            left = 0;
        }
        if (!fitRight) {
            right = 0;
        }
        applyed = fitLeft || fitTop || fitRight || fitBottom;
        if (applyed) {
            setPadding(left, top, right, bottom);
        }
        return applyed;
    }

    /********************************************************************************************
     *  提供这些方法给FitWindowsRelativeLayout的引用方使用，可以显隐设置数据
     *******************************************************************************************/
    public void setFitLeftWindows(boolean isLeft) {
        // Each shortcut overwrites all four flags, so setFitLeftWindows(true) also turns top,
        // right and bottom off.
        this .setFitWindows(isLeft, false, false, false);
    }

    public void setFitTopWindows(boolean isTop) {
        this .setFitWindows(false, isTop, false, false);
    }

    public void setFitRightWindows(boolean isRight) {
        this .setFitWindows(false, false, isRight, false);
    }

    public void setFitBottomWindows(boolean isBottom) {
        this .setFitWindows(false, false, false, isBottom);
    }

    public void setFitLeftAndRightWindows(boolean isLeft, boolean isRight) {
        this .setFitWindows(isLeft, false, isRight, false);
    }

    /**
     * Sets all four flags together, then re-requests insets only if at least one is on; with every
     * flag off no new dispatch happens and padding from an earlier pass stays as it is.
     */
    public void setFitWindows(boolean isLeft, boolean isTop, boolean isRight, boolean isBottom) {
        fitLeft = isLeft;
        fitTop = isTop;
        fitRight = isRight;
        fitBottom = isBottom;

        if(fitLeft || fitTop || fitRight || fitBottom){
            // API 20 and above use requestApplyInsets and 16 to 19 use requestFitSystemWindows;
            // below 16 nothing is requested, so new flags wait for the next dispatch.
            if (Build.VERSION.SDK_INT >= 20) {
                super.requestApplyInsets();
            } else if(Build.VERSION.SDK_INT >= 16) {
                //noinspection deprecation
                super.requestFitSystemWindows();
            }
        }
    }
}
