/*
 * Implements a pull-to-refresh header that stacks a background image and a one-line message under
 * the loading indicator. On every status change it moves and fades all three from the current pull
 * offset. bindLayout and onReset both set the indicator's refresh height to Integer.MAX_VALUE, so
 * a refresh starts only after setOffsetToRefresh lowers it. Crossing into a new stage is reported
 * to jumpAppletsListener, along with a no-rebound flag that is true only past maxOffset.
 * setBackgroundUrl loads the image, sizes it from the bitmap's aspect ratio and places it again
 * after the next layout pass.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.widget.IViewImageView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.context.QyContext;
import org.velreren.context.theme.DarkThemeChecker;
import org.velreren.widget.R;

/**
 * Pull-to-refresh header that moves through three stages by pull distance: below minOffset,
 * between minOffset and maxOffset, and at or past maxOffset. Each stage listener callback fires at
 * most once per pull, until onReset() clears the flags.
 */
public class HeaderApplets extends HeaderView {

    /**
     * Added INVISIBLE in initViews and first made visible by onStatusChanged, so it stays hidden
     * until the user pulls.
     */
    IViewImageView          imageView;
    private TextView               firstMessageView;
    private String                 firstMessage;
    private String                 secondMessage;
    /**
     * Each flag is set by its notify method only when a listener exists, so a listener attached
     * mid-pull still gets the callback for the current stage.
     */
    private boolean firstStageNotified = false;
    private boolean secondStageNotified = false;
    private boolean thirdStageNotified = false;
    private String                 backgroundUrl;
    protected ButtonPolishText     jumpAppletsListener;
    /**
     * Pixel thresholds converted from 57dp and 90dp in every constructor; offsets below minOffset
     * are stage 1, offsets below maxOffset are stage 2, the rest are stage 3.
     */
    private int                    minOffset;
    private int                    maxOffset;

    public HeaderApplets(Context context) {
        super(context);
        minOffset = com.velreren.danmaku.utils.UIUtils.dip2px(context, 57.0F);
        maxOffset = com.velreren.danmaku.utils.UIUtils.dip2px(context, 90.0F);
    }

    public HeaderApplets(Context context, AttributeSet attrs) {
        super(context, attrs);
        minOffset = com.velreren.danmaku.utils.UIUtils.dip2px(context, 57.0F);
        maxOffset = com.velreren.danmaku.utils.UIUtils.dip2px(context, 90.0F);
    }

    public HeaderApplets(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        minOffset = com.velreren.danmaku.utils.UIUtils.dip2px(context, 57.0F);
        maxOffset = com.velreren.danmaku.utils.UIUtils.dip2px(context, 90.0F);
    }

    /**
     * Read only in onStatusChanged, so a new value appears at the next status change that lands in
     * stage 2.
     */
    public void setFirstMessage(String message) {
        this.firstMessage = message;
    }

    /**
     * Shown in place of firstMessage once the offset reaches maxOffset.
     */
    public void setSecondMessage(String message) {
        this.secondMessage = message;
    }

    @Override
    protected void initViews(Context cxt) {
        super.initViews(cxt);

        // Added before the text view so RelativeLayout draws it underneath.
        imageView = new IViewImageView(cxt);
        imageView.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(imageView, imageViewParams);

        firstMessageView = new TextView(cxt);
        // Bottom gravity plus a 10dp bottom padding keeps the text just above the view's bottom
        // edge, which onStatusChanged lines up with the pull offset.
        firstMessageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        firstMessageView.setTextColor(0xFF999999);
        firstMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        int dp10 = com.velreren.danmaku.utils.UIUtils.dip2px(cxt, 10.0F);
        firstMessageView.setPadding(0, 0, 0, dp10);
        firstMessageView.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(firstMessageView, textViewParams);
        // Moves the inherited loading view to the end of the child list so it draws above the
        // image and text added here.
        loadingView.bringToFront();
    }

    public void setJumpAppletsListener(ButtonPolishText jumpAppletsListener) {
        this.jumpAppletsListener = jumpAppletsListener;
    }

    @Override
    public void bindLayout(PtrAbstractLayout frame, PtrIndicator newState) {
        super.bindLayout(frame, newState);
        // Once bound, the refresh threshold is pushed to Integer.MAX_VALUE, so a normal pull
        // never reaches it. A value passed to setOffsetToRefresh only lasts until the next
        // onReset().
        ptrIndicator.setRefreshHeight(Integer.MAX_VALUE);
    }

    /**
     * Takes effect only until onReset() sets the threshold back to
     * Integer.MAX_VALUE.
     */
    public void setOffsetToRefresh(int offsetToRefresh) {
        ptrIndicator.setRefreshHeight(offsetToRefresh);

    }

    @Override
    public void onReset() {
        super.onReset();
        // Puts the loading view back in place, fully opaque. The image alpha of 0.3 matches what
        // stage 1 computes at offset 0.
        loadingView.setTranslationY(0);
        loadingView.setAlpha(1.0f);
        loadingView.startLoading();
        imageView.setAlpha(0.3f);
        firstStageNotified = false;
        secondStageNotified = false;
        thirdStageNotified = false;
        // Needed again because setOffsetToRefresh may have lowered the threshold during the last
        // pull.
        ptrIndicator.setRefreshHeight(Integer.MAX_VALUE);
    }

    @Override
    public void onBeginRefresh() {
        super.onBeginRefresh();
        loadingView.setVisibility(View.VISIBLE);
        // Centres the loading view within the refresh height, e.g. refresh height 200 and view
        // height 40 give (200 - 40) / 2 = 80 plus the base offset.
        loadingView.setTranslationY((ptrIndicator.getRefreshHeight() - loadingView.getHeight()) / 2f + getBaseOffset());
        loadingView.startLoading();
        loadingView.setAlpha(1.0f);
    }

    @Override
    public void onStatusChanged(final boolean isTouching, PtrAbstractLayout.PtrStatus status) {
        int offset = ptrIndicator.getCurrentPosition();
        //stage 1
        if (offset < minOffset) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
            loadingView.setVisibleHeight(offset);
            // Fades from 1.0 at offset 0 toward 0.6 at minOffset, e.g. minOffset 100, offset 50
            // gives 1 - 20/100 = 0.8.
            loadingView.setAlpha(1.0f - (float)(offset * 0.4)/ (float)(minOffset));
            firstMessageView.setAlpha(1.0f);
            firstMessageView.setText("");
            firstMessageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            // Rises from 0.3 toward 0.6, e.g. offset 50 of minOffset 100 gives 0.15 + 0.3 = 0.45.
            imageView.setAlpha((float)(offset * 0.3)/ (float)(minOffset) + 0.3f);
            // offset - height puts the view's bottom edge at the pulled distance, so it slides in
            // from above as the header opens.
            firstMessageView.setTranslationY(offset - firstMessageView.getHeight() + getBaseOffset());
            imageView.setTranslationY(offset - imageView.getHeight() + getBaseOffset());
            setNoRebound(false);
        } else if (offset < maxOffset) { //stage 2
            imageView.setVisibility(View.VISIBLE);
            firstMessageView.setVisibility(View.VISIBLE);
            firstMessageView.setText(firstMessage);
            // onFirstStage fires on entering stage 2. If one update jumps from stage 1 straight
            // past maxOffset, this branch is skipped and only onSecondStage fires for that pull.
            notifyFirstStage();
            firstMessageView.setTranslationY(offset - firstMessageView.getHeight() + getBaseOffset());
            imageView.setTranslationY(offset - imageView.getHeight() + getBaseOffset());
            if (isTouching) {
                // While dragging, the alpha falls from 0.6 at minOffset to 0 at maxOffset, e.g.
                // min 100, max 180, offset 140 gives 40 * 0.6 / 80 = 0.3. After release it holds
                // at 0.6.
                loadingView.setAlpha((float)((maxOffset - offset) * 0.6) / (float)(maxOffset - minOffset));
            } else {
                loadingView.setAlpha(0.6f);
            }

            setNoRebound(false);
            // Rises from 0.6 at minOffset to 1.0 at maxOffset, e.g. offset 140 of 100..180 gives
            // 40 * 0.4 / 80 + 0.6 = 0.8.
            imageView.setAlpha((float)((offset - minOffset) * 0.4)/ (float)(maxOffset - minOffset) + 0.6f);
        } else {   //stage 3
            firstMessageView.setVisibility(View.VISIBLE);
            firstMessageView.setText(secondMessage);
            notifySecondStage();
            // Stage 2 never sets the text alpha, so it is set here to make sure the second message
            // is fully opaque.
            firstMessageView.setAlpha(1.0f);
            // Dragging back up clears the third-stage flag, so that releasing again past maxOffset
            // fires onThirdStage again. The first- and second-stage flags stay set until onReset().
            if (isTouching) {
                loadingView.setAlpha(0);
                thirdStageNotified = false;
            } else {
                notifyThirdStage();
                loadingView.setAlpha(0.6f);
            }
            imageView.setAlpha(1.0f);
            imageView.setVisibility(View.VISIBLE);
            firstMessageView.setTranslationY(offset - firstMessageView.getHeight() + getBaseOffset());
            setViewTranslationY(imageView, offset - imageView.getHeight() + getBaseOffset());
            // Stage 3 is the only place that asks the listener for no rebound; both other stages
            // clear the flag on every update.
            setNoRebound(true);
        }

        // Once the pull is taller than the loading view, the view is centred in the open gap, e.g.
        // offset 120 and height 40 give 40 plus the base offset.
        if (offset > loadingView.getHeight()) {
            loadingView.setTranslationY((offset - loadingView.getHeight()) / 2f + getBaseOffset());
        } else {
            loadingView.setTranslationY(0);
        }

        invalidate();

    }

    /**
     * Calls onFirstStage at most once between resets. With a null listener the flag stays false,
     * so the call is retried later.
     */
    public void notifyFirstStage() {
        if (jumpAppletsListener != null && !firstStageNotified) {
            jumpAppletsListener.onFirstStage();
            firstStageNotified = true;
        }
    }

    public void notifySecondStage() {
        if (jumpAppletsListener != null && !secondStageNotified) {
            jumpAppletsListener.onSecondStage();
            secondStageNotified = true;
        }
    }

    public void notifyThirdStage() {
        if (jumpAppletsListener != null && !thirdStageNotified) {
            jumpAppletsListener.onThirdStage();;
            thirdStageNotified = true;
        }
    }

    /**
     * Forwarded on every status change; it is dropped while no listener is set.
     */
    public void setNoRebound(boolean noRebound) {
        if (jumpAppletsListener != null) {
            jumpAppletsListener.setNoRebound(noRebound);
        }
    }

    private void setViewTranslationY(View v, float translationY) {
        if (v == null) {
            return;
        }
        v.setTranslationY(translationY);
    }

    public void setBackgroundUrl(String url) {
        // A null URL, or one equal to the last URL, is ignored. backgroundUrl is stored before the
        // load finishes, so repeating the same URL after a failed load does nothing.
        if (url != null && !TextUtils.equals(url, backgroundUrl)) {
            backgroundUrl = url;
            imageView.setImageURI(imageView.getContext(), backgroundUrl, new AbstractImageLoader.ImageListener() {
                @Override
                public void onSuccessResponse(Bitmap bitmap, final String url) {
                    if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        // Height ratio is height / width, e.g. a 1080x360 bitmap gives 0.333,
                        // making the view a third as tall as it is wide.
                        imageView.setHeightRatio((float)bitmap.getHeight() / (float)bitmap.getWidth());
                        imageView.setImageBitmap(bitmap);
                    }
                    // One-shot listener that places the image again once its new height is laid
                    // out, using the current pull position. It is registered even when the bitmap
                    // was rejected.
                    imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            setViewTranslationY(imageView, ptrIndicator.getCurrentPosition() - imageView.getHeight() + getBaseOffset());
                            // removeOnGlobalLayoutListener exists from API 16; older releases only
                            // have the removeGlobalOnLayoutListener name.
                            if (Build.VERSION.SDK_INT >= 16) {
                                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
                }

                @Override
                public void onErrorResponse(int code) {
                    // When a load fails, the bundled background matching the app's dark or light
                    // mode is shown instead.
                    if (DarkThemeChecker.isDarkMode(QyContext.getAppContext())) {
                        imageView.setImageResource(R.drawable.default_refresh_bg_dark);
                    } else {
                        imageView.setImageResource(R.drawable.default_refresh_bg);
                    }
                }
            });
        }
    }
}
