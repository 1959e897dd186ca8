/*
 * A RelativeLayout that can show a finger-drawn stroke or treat a press as a timed long click. For
 * drawing, a DrawTouchDelegate without an overlay handles touches and dispatchDraw paints its
 * stroke over the children. A non-null long-click listener replaces that touch handling. A press
 * then posts a Lottie animation centered on the finger at the long-press timeout, and the listener
 * fires 1500 ms after that. A release before then cancels both posted runnables and performs a
 * normal click instead.
 */
package org.velreren.basecore.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

import app.display.DensityUtils;

public class DrawTouchRelativeLayout extends RelativeLayout{
    DrawTouchDelegate touchDelegate = new DrawTouchDelegate(this);
    private LottieAnimationView animationView;
    public DrawTouchRelativeLayout(Context context) {
        super(context);
    }

    public DrawTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Called after super so the stroke lies on top of every child.
        touchDelegate.drawStroke(canvas);
    }

    public void setDrawTouch(boolean can) {
        touchDelegate.setEnabled(can);
        // Passing null detaches the delegate, so touches fall back to the default view handling.
        setOnTouchListener(can ? touchDelegate : null);
    }

    private long downTime = 0;
    private float downX, downY;
    private boolean animating = false;
    private boolean noJumpAfterCancel;

    public void setInteractiveListener(DrawTouchDelegate.InteractiveListener interactiveListener) {
        touchDelegate.setInteractiveListener(interactiveListener);
    }

    public void setNoJumpAfterCancelAni(boolean noJumpAfterCancel) {
        this.noJumpAfterCancel = noJumpAfterCancel;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Clearing the listener puts the delegate back as the touch listener, even if drawing is
        // disabled, in which case the delegate returns false for every event.
        if(l == null){
            downTime = 0;
            setOnTouchListener(touchDelegate);
            return;
        }
        longClickListener = l;
        // The asset loads asynchronously, so animationView stays null until the result arrives.
        // Until then, the show runnable returns without doing anything.
        LottieCompositionFactory.fromAsset(getContext(),"ad_long_press.json").addListener(new LottieListener<LottieComposition>(){
            @Override
            public void onResult(LottieComposition composition) {
                animationView = new LottieAnimationView(getContext());
                animationView.setComposition(composition);
            }
        });
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                animationView.setVisibility(GONE);
                removeView(animationView);
                touchDelegate.vibrate(100);
                if(longClickListener != null){
                    longClickListener.onLongClick(DrawTouchRelativeLayout.this);
                }
            }
        };
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Two-stage timing: with a 500 ms long-press timeout, the animation appears at
                    // 500 ms and the long click fires at 2000 ms.
                    postDelayed(showAnimationRunnable, ViewConfiguration.getLongPressTimeout());
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout()+1500);
                    downTime = System.currentTimeMillis();
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    animating = false;
                    removeCallbacks(showAnimationRunnable);
                    removeCallbacks(longPressRunnable);
                    // Example with a 500 ms timeout: release at 300 ms clicks; release at 1200 ms
                    // cancels and removes the animation, then clicks unless noJumpAfterCancel is
                    // set; release at 2500 ms only consumes the event because the long click
                    // already ran.
                    long duration = System.currentTimeMillis() - downTime;
                    if (duration < ViewConfiguration.getLongPressTimeout()+1500) {
                        if (duration > ViewConfiguration.getLongPressTimeout() && animationView != null) {
                            animationView.cancelAnimation();
                            removeView(animationView);
                            if (noJumpAfterCancel) {
                                return true;
                            }
                        }
                        return performClick();
                    } else if (downTime == 0) {// downTime is reset when the long-click listener is cleared
                        // With downTime at 0, the duration equals the current epoch time and
                        // always passes the threshold, so only this branch can still deliver the
                        // click.
                        return performClick();
                    }
                    return true;
                } else {
                    // Moves and cancels are not handled here, and returning false leaves them
                    // unconsumed.
                    return false;
                }
            }
        });
    }

    private OnLongClickListener longClickListener;
    private Runnable longPressRunnable;
    private Runnable showAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            if (animationView == null) {
                return;
            }
            // A 140 dp square centered on the down point. For example, a size of 420 px with a
            // down at (500,300) gives margins of 290 and 90.
            final int size = DensityUtils.dpToPx(getContext(),140.0f);
            MarginLayoutParams params = new MarginLayoutParams(size,size);
            int offset = size/2;
            params.leftMargin = (int) (downX - offset);
            params.topMargin = (int) (downY - offset);
            animationView.setLayoutParams(params);
            // The view is added only if it is not already a child. The explicit layout call places
            // it right away instead of waiting for the next layout pass.
            if(animationView.getParent() != DrawTouchRelativeLayout.this) {
                addView(animationView);
                animationView.layout(params.leftMargin, params.topMargin, params.leftMargin + size, params.topMargin + size);
            }
            // When the animation ends, it is rewound and hidden. On cancel it is only rewound,
            // because the release handler removes the view itself.
            animationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    animationView.setProgress(0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationView.setProgress(0);
                    animationView.setVisibility(GONE);
                    animating = false;
                }
            });
            animationView.setVisibility(VISIBLE);
            animationView.playAnimation();
            animating = true;
        }
    };

    public void setOnLottieAnimation(LottieAnimationCallback lottieAnimationCallback) {
    }

    public interface LottieAnimationCallback {

    }
}
