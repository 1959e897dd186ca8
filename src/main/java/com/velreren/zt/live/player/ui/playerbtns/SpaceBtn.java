/*
 * Invisible spacer among the toolbar buttons that takes whatever width the row leaves over. It
 * meets the button interface with no-op listener, visibility and lifecycle methods. It draws
 * nothing and sizes itself from the measure spec alone. getConfig creates its layout config lazily
 * with weight 1, so the spacer absorbs free space between the left and right button groups.
 */
package com.velreren.zt.live.player.ui.playerbtns;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 弹性空白布局，可以弹性填充，使得左右按钮区域中间分隔开
 */
public class SpaceBtn extends View implements IPlayerBtn{
    private boolean isDefaultFlag;
    private BtnLayoutParams params;
    /**
     * Sets min sizes and gravity on the lazily created config. Unlike the other constructors this
     * one leaves the view visible, though draw() paints nothing anyway.
     */
    public SpaceBtn(Context context, int minWidth, Gravity hAlign, int minHeight){
        super(context);
        BtnLayoutParams config = getConfig();
        config.setMinHeight(minHeight);
        config.setMinWidth(minWidth);
        config.setGravity(hAlign);
    }
    public SpaceBtn(Context context) {
        super(context);
        // Hidden but still laid out, so it keeps taking space.
        if(getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }

    public SpaceBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }

    public SpaceBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dimension goes through measureSize, with the suggested minimum as the fallback.
        int measuredWidth = measureSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int measuredHeight = measureSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Example with a default of 0: AT_MOST 200 gives 0, EXACTLY 200 gives 200, UNSPECIFIED gives
     * 0. A mode outside these three keeps the default.
     */
    private static int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    public long getButtonType() {
        return 0;
    }

    @Override
    public void bindListener(Context context, BtnActionListener action) {

    }

    @Override
    public void setVisibleState(boolean isVisible) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public BtnLayoutParams getConfig() {
        // Created on first call and reused afterwards, so settings made in the four-argument
        // constructor stay on the object later callers read.
        if (params == null) {
            params = new BtnLayoutParams();
            /**
             * weight =1,使该空白View被占满时width=0，确保空白区域在PlayerToolBar中能充满剩余的空间
             */
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            params.setLayoutParams(layoutParams);
        }

        return params;
    }

    @Override
    public void setDefault(boolean isDefault) {
        this.isDefaultFlag = isDefault;
    }

    @Override
    public boolean isDefault() {
        return this.isDefaultFlag;
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void release() {

    }

    @Override
    public boolean isVisibleBtn() {
        // Always counts as visible to the toolbar, whatever its view visibility.
        return true;
    }

    /**
     * Drawing is skipped entirely, including the super call, so neither background nor content is
     * painted; the annotation silences the lint check for the missing super call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {

    }
}
