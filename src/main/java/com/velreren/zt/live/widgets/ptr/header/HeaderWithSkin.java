/*
 * Pull-to-refresh header that reveals a spinner and a tip text as the content is pulled down.
 * onPositionChanged maps the current pull offset onto the spinner's visible height and the text's
 * alpha, and past 52dp it centers both within the pulled space; it starts the spinner's loading
 * when the indicator reports that a move is starting. onUIReset hides the header and stops the
 * spinner, while prepare makes it visible. With changeStyleOnComplete set, prepare also fixes the
 * height at 72dp and completion hides the spinner.
 */
package com.velreren.zt.live.widgets.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.zt.live.widgets.CircleLoadingView;
import com.velreren.zt.live.widgets.R;
import com.velreren.zt.live.widgets.ptr.internal.PtrAbstractLayout;
import com.velreren.zt.live.widgets.ptr.internal.PullIndicator;
import com.velreren.zt.live.widgets.ptr.internal.StateListener;

import util.DensityUtil;

public class HeaderWithSkin extends LinearLayout implements StateListener {

    /**
     * When set, refresh-prepare shows the spinner and fixes a 72dp height, and refresh-complete
     * hides the spinner.
     */
    private boolean changeStyleOnComplete = false;

    private TextView tipsText = null;
    /**
     * Pull distance in pixels at which the tip text reaches full opacity; initViews replaces it
     * with 22dp converted to pixels.
     */
    private int headerThreshold = 22;
    private CircleLoadingView progressView;

    public HeaderWithSkin(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HeaderWithSkin(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.pulltorefresh_header, this);
        progressView = findViewById(R.id.load_progress);
        progressView.setAutoAnimation(true);
        progressView.setStaticPlay(true);
        progressView.setPaddingVertical(DensityUtil.dpToPx(context, 6));
        headerThreshold = DensityUtil.dpToPx(context, 22);
        // The spinner gets the same threshold, so it reacts to the same pull distance that drives
        // the text's fade.
        progressView.setHeaderThresh(headerThreshold);
        tipsText = findViewById(R.id.tv_loading);
        // LinearLayout skips onDraw by default; clearing this flag lets the invalidate() in
        // onPositionChanged lead to drawing.
        setWillNotDraw(false);
    }

    public int getHeaderHeight() {
        return DensityUtil.dpToPx(getContext(), 72);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The spinner starts with nothing revealed until a pull reports an offset.
        progressView.setVisibleHeight(0);
    }

    @Override
    public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status, PullIndicator indicator) {
        int offset = indicator.getCurrentOffset();

        if (indicator.isStartingMove()) {
            progressView.startLoading();
        }

        // Example: at density 2 the threshold is 44px, so an offset of 22px gives alpha 0.5 and an
        // offset of 44px gives 1.
        float alpha = (float) offset / headerThreshold;
        tipsText.setAlpha(alpha);

        progressView.setVisibleHeight(offset);

        if (offset > DensityUtil.dpToPx(getContext(), 52)) {
            // Beyond 52dp each view is shifted down by half its spare space, which centers it in
            // the pulled area; an offset of 150px and a 40px spinner give a 55px shift.
            progressView.setTranslationY((offset - progressView.getHeight()) / 2.0f);
            tipsText.setTranslationY((offset - tipsText.getHeight()) / 2.0f);
        }

        invalidate();
    }

    @Override
    public void onUIReset(PtrAbstractLayout frame, PullIndicator indicator) {
        setVisibility(View.INVISIBLE);
        progressView.setVisibleHeight(0);
        progressView.stopLoading();
    }

    @Override
    public void onUIRefreshPrepare(PtrAbstractLayout frame, PullIndicator indicator) {
        setVisibility(View.VISIBLE);

        if (changeStyleOnComplete) {
            progressView.setVisibility(VISIBLE);
            // The height is written straight into the existing layout params, so requestLayout is
            // needed for it to take effect.
            getLayoutParams().height = getHeaderHeight();
            requestLayout();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrAbstractLayout frame, String completeTips, PullIndicator indicator) {
        if (changeStyleOnComplete) {
            progressView.setVisibility(INVISIBLE);
            requestLayout();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrAbstractLayout frame, PullIndicator indicator) {
        progressView.setVisibility(VISIBLE);
    }

    public void setAnimColor(int color) {
        progressView.setLoadingColor(color);
    }

    public void setRefreshTips(CharSequence refreshTips) {
        tipsText.setText(refreshTips);
    }


    /**
     * The parameter only sets changeStyleOnComplete, whose effect shows on the next prepare and
     * complete callbacks.
     */
    public void setCompleteChangeStyle(boolean gone) {
        changeStyleOnComplete = gone;
    }
}
