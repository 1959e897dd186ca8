/*
 * A LinearLayout that reacts to system window insets in one of two ways. If a listener was
 * registered through the FitWindowsViewGroup interface, it receives the insets as they are.
 * Otherwise the insets become padding on only the edges switched on by the fitTop, fitBottom,
 * fitLeft and fitRight XML attributes. The flags have no setters, so a layout built with the
 * one-argument constructor never pads itself. In both cases the insets then go on to the
 * superclass, whose result is returned.
 */
package com.iqiyi.video.qyplayersdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.FitWindowsViewGroup;

import com.iqiyi.video.qyplayersdk.R;

public class FitWindowsLinearLayout extends LinearLayout implements FitWindowsViewGroup {

    private boolean fitTop;
    private boolean fitBottom;
    private boolean fitLeft;
    private boolean fitRight;
    private FitWindowsViewGroup.OnFitSystemWindowsListener listener;

    public FitWindowsLinearLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public FitWindowsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * With null attrs, and for any attribute not given, a flag stays false; the TypedArray is
     * recycled once read.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FitWindowsLinearLayout);
            fitTop = styledAttributes.getBoolean(R.styleable.FitWindowsLinearLayout_fitTop, false);
            fitBottom = styledAttributes.getBoolean(R.styleable.FitWindowsLinearLayout_fitBottom, false);
            fitLeft = styledAttributes.getBoolean(R.styleable.FitWindowsLinearLayout_fitLeft, false);
            fitRight = styledAttributes.getBoolean(R.styleable.FitWindowsLinearLayout_fitRight, false);
            styledAttributes.recycle();
        }
    }

    @Override
    public void setOnFitSystemWindowsListener(FitWindowsViewGroup.OnFitSystemWindowsListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // A listener replaces the padding logic entirely rather than running alongside it.
        if (listener != null) {
            listener.onFitSystemWindows(insets);
        } else {
            applyFitPadding(insets.left, insets.top, insets.right, insets.bottom);
        }
        return super.fitSystemWindows(insets);
    }

    /**
     * apply padding
     */
    private boolean applyFitPadding(int left, int top, int right, int bottom) {
        // Example: only fitTop set and insets (0, 75, 0, 120) give setPadding(0, 75, 0, 0). With
        // no flag set, existing padding is left alone and false is returned, a result the caller
        // ignores.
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
}
