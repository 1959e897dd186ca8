/*
 * Pull-to-refresh header that shows a Lottie animation in place of the inherited circular loading
 * view. initViews is overridden without calling super, so the inherited loadingView is never
 * created, and the callbacks that would use it drive lottieView instead. onStatusChanged scales
 * and moves the animation with the pull, onBeginRefresh plays it on endless repeat,
 * onCompleteMessage hides and stops it, and onReset shows it again at progress 0.
 * LottieUpdateListener keeps a running animation looping over one progress segment.
 */
package org.velreren.basecore.widget.ptr.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.display.DensityUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;

public class HeaderNewView extends HeaderView {
    protected LottieAnimationView lottieView;

    private int minOffset;
    private int animColor;
    private ColorFilterHolder colorFilter;

    /**
     * One filter object handed to Lottie for every frame; setAnimColor replaces the filter inside
     * it, so the value callback is registered only once.
     */
    static class ColorFilterHolder implements SimpleLottieValueCallback<ColorFilter> {

        private PorterDuffColorFilter filter;

        public ColorFilterHolder() {
            filter = new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP);
        }

        @Override
        public ColorFilter getValue(LottieFrameInfo<ColorFilter> frame) {
            return filter;
        }

        public void setFilter(PorterDuffColorFilter filter) {
            this.filter = filter;
        }
    }

    public HeaderNewView(Context context) {
        this(context, null);
    }

    public HeaderNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after initViews, which the HeaderView constructor already called; offsetToRefresh
        // replaces HeaderView's 52 dp value before bindLayout hands it to the indicator.
        minOffset = DensityUtils.dpToPxBySystem(15f);
        animColor = 0x00000000;
        offsetToRefresh = DensityUtils.dpToPx(context, 60f);
    }

    @Override
    public void onBeginRefresh() {
        super.onBeginRefresh();
        lottieView.playAnimation();
        lottieView.setRepeatCount(-1);
    }

    @Override
    public void onStatusChanged(final boolean isUnderTouch, final PtrAbstractLayout.PtrStatus ptrStatus) {
        int currentPos = ptrIndicator.getCurrentPosition();
        // Scale grows linearly to 0.5 at the refresh offset and stays there; with offsetToRefresh
        // 60, position 30 gives 0.25.
        float scale = Math.min(currentPos * 0.5f / offsetToRefresh, 0.5f);
        lottieView.setScale(scale);

        int offset = currentPos - offsetToRefresh;
        // Below the refresh offset the view's bottom follows the pull; past it plus minOffset it
        // trails by minOffset. With offsets 60 and 15, positions 60 and 75 both give 60 minus the
        // height, so the view rests in between without a jump.
        if (offset < 0) {
            lottieView.setTranslationY(currentPos - lottieView.getHeight());
        } else if (offset >= 0 && offset < minOffset) {
            // within minOffset past the refresh offset the view stays where it is

        } else {
            lottieView.setTranslationY(currentPos - lottieView.getHeight() - minOffset);
        }

        invalidate();
    }

    @Override
    public void bindLayout(PtrAbstractLayout frame, PtrIndicator mPtrIndicator) {
        super.bindLayout(frame, mPtrIndicator);
    }

    @Override
    public void onReset() {
        super.onReset();
        lottieView.setVisibility(View.VISIBLE);
        lottieView.setProgress(0);
    }

    @Override
    public void onCompleteMessage(String msg) {
        lottieView.setVisibility(View.INVISIBLE);
        lottieView.cancelAnimation();
        lottieView.setMinAndMaxProgress(0f, 1f);
    }

    @Override
    protected void initViews(Context context) {
        lottieView = new LottieAnimationView(getContext());
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Starts at half scale, matching the cap that onStatusChanged applies.
        lottieView.setScale(0.5f);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(lottieView, params);
        // See LottieUpdateListener for the segment loop this listener enforces during playback.
        lottieView.addAnimatorUpdateListener(new LottieUpdateListener(lottieView));
        lottieView.setAnimation("header_loading.json");
        lottieView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setAnimColor(int color) {
        // The first call creates the holder and registers it for every layer through the "**" key
        // path; later calls only swap the filter, and only when the color differs.
        if (colorFilter == null) {
            colorFilter = new ColorFilterHolder();
            animColor = color;
            colorFilter.setFilter(new PorterDuffColorFilter(animColor, PorterDuff.Mode.SRC_ATOP));
            lottieView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, colorFilter);
        } else {
            if (animColor != color) {
                animColor = color;
                colorFilter.setFilter(new PorterDuffColorFilter(animColor, PorterDuff.Mode.SRC_ATOP));
            }
        }
    }

    /**
     * Holds the view weakly so the animator callback does not keep it alive.
     */
    private static class LottieUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private WeakReference<LottieAnimationView> viewRef;

        public LottieUpdateListener(LottieAnimationView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            LottieAnimationView view = viewRef.get();
            if (view != null) {
                // Stops playback if the view has been hidden while the animation was still
                // running.
                if (view.getVisibility() != VISIBLE) {
                    if (view.isAnimating()) {
                        view.cancelAnimation();
                    }
                }
                // Once the animator's value passes 0.5144 the progress is set back to 0.274, so
                // playback keeps repeating that segment.
                if (animator != null && animator.getAnimatedValue() != null && (float)animator.getAnimatedValue() > 0.5144f) {
                    view.setProgress(0.274f);
                }
            }
        }
    }
}
