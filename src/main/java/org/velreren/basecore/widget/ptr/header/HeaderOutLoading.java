/*
 * Pull-to-refresh header that fills the pulled-open area with an optional background color and
 * scales a Lottie animation with the pull. bindLayout pushes offsetToRefresh and, when positive,
 * maxPullOffset into the indicator, so both setters must run before binding. During refresh the
 * animation loops one progress range; completion, failure and inflation hide and stop it, and
 * onReset shows it again from progress 0 on top of other children. lottieView is not created in
 * this class: hideLottie, onStatusChanged and setAnimColor check it for null, while
 * onBeginRefresh, onReset and onCompleteMessage expect it to be set.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import app.display.DensityUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;

import pull.PullCallback;

public class HeaderOutLoading extends SimplePtrUICallbackView{
    protected LottieAnimationView lottieView;

    /**
     * Header height given to the indicator when positive; after bindLayout it holds whatever
     * height the indicator reports.
     */
    protected float maxPullOffset;
    protected int offsetToRefresh;

    /**
     * White means no fill; drawBackground paints only other colors.
     */
    protected int localBackgroundColor = Color.WHITE;

    public HeaderOutLoading(Context context) {
        this(context, null);
    }

    public HeaderOutLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderOutLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 52 dp; the indicator's refresh height and the pull at which the animation reaches its
        // 0.5 scale cap.
        offsetToRefresh = DensityUtils.dpToPx(context, 52);

        initDrawing(context);
    }

    @Override
    public void onCompleteMessage(String msg) {
        super.onCompleteMessage(msg);
        hideLottie();
        lottieView.setMinAndMaxProgress(0f, 1f);
    }

    @Override
    public void onBeginRefresh() {
        super.onBeginRefresh();
        // A repeat count of -1 repeats without end until hideLottie cancels playback.
        lottieView.playAnimation();
        lottieView.setRepeatCount(-1);
        // Loops only this progress range during refresh. onCompleteMessage restores the full 0..1
        // range.
        lottieView.setMinAndMaxProgress(0.274f, 0.5144f);
    }

    @Override
    public void onReset() {
        super.onReset();
        lottieView.setVisibility(View.VISIBLE);
        lottieView.bringToFront();
        lottieView.setProgress(0);
    }

    @Override
    public void onComplete(String content, int successCode) {
        super.onComplete(content, successCode);
        hideLottie();
    }

    public void onRefreshFail(String content) {
        hideLottie();
    }

    @Override
    public void onStatusChanged(final boolean isUnderTouch, final PtrAbstractLayout.PtrStatus ptrStatus) {
        float currentPos = ptrIndicator.getCurrentPosition();
        // Scale rises linearly and caps at 0.5 from offsetToRefresh on; with offsetToRefresh 52,
        // position 26 gives 0.25.
        float scale = Math.min(currentPos * 0.5f / offsetToRefresh, 0.5f);
        if (lottieView != null) {
            lottieView.setScale(scale);
        }

        invalidate();
    }

    @Override
    public void bindLayout(PtrAbstractLayout frame, PtrIndicator mPtrIndicator) {
        super.bindLayout(frame, mPtrIndicator);

        // The stored maxPullOffset is applied first and then read back, so a zero or negative
        // value leaves the indicator's own height in place and copies it here.
        ptrIndicator.setRefreshHeight(offsetToRefresh);
        if (maxPullOffset > 0) {
            ptrIndicator.setHeaderHeight(maxPullOffset);
        }
        maxPullOffset = ptrIndicator.getHeaderHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ptrIndicator != null) {
            // Only the strip from the top down to the current pull is painted, e.g. position 40
            // clips to the top 40 pixels; save and restore keep the clip away from super.onDraw.
            int top = ptrIndicator.getCurrentPosition();
            if (top > 0) {
                canvas.save();
                if (top < 0) {
                    top = 0;
                }

                canvas.clipRect(0, 0, canvas.getWidth(), top);
                drawBackground(canvas, top);
                canvas.restore();
            }

        }
        super.onDraw(canvas);
    }

    private void drawBackground(Canvas canvas, int top) {
        if (localBackgroundColor != Color.WHITE) {
            // A new drawable on each draw, bounded to the same strip as the clip.
            ColorDrawable drawable = new ColorDrawable(localBackgroundColor);
            drawable.setBounds(0, 0, canvas.getWidth(), top);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts hidden after inflation; onReset makes it visible again.
        hideLottie();
    }

    protected void initDrawing(Context context) {

        // onDraw paints the background, so drawing has to be enabled
        setWillNotDraw(false);
    }
    private int topMargin = 0;
    /**
     * Null-safe hide that also cancels playback, shared by completion, failure and inflation.
     */
    private void hideLottie() {
        if (lottieView == null) {
            return;
        }

        lottieView.setVisibility(View.INVISIBLE);
        lottieView.cancelAnimation();
    }

    public void setOffsetToRefresh(int offsetToRefresh) {
        this.offsetToRefresh = offsetToRefresh;
    }

    public void setMaxPullOffset(int maxPullOffset) {
        this.maxPullOffset = maxPullOffset;
    }


    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setLocalBackgroundColor(int bgColor) {
        localBackgroundColor = bgColor;
    }

    public void setAnimColor(final int color) {
        if (lottieView==null){
            return;
        }
        // Each call registers another callback for every layer via "**", returning a fresh
        // SRC_ATOP filter of the captured color on each frame.
        lottieView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        });
    }



    public void setPullCallback(PullCallback callback) {
    }
}
