/*
 * Pull-to-refresh header that layers a remote background image and a caption over the inherited
 * circular loading view, and restyles all three as the pull grows. onStatusChanged sorts the
 * current position into three bands split by minPullHeight and maxPullHeight. Below the first, the
 * image and spinner fade. In the middle, the first message shows and the refresh height is
 * minPullHeight. At or past maxPullHeight, the refresh height becomes maxPullHeight. A delayed
 * ShowTextTask, posted on the shared static handler whenever the indicator reports isJustMoved,
 * sets timeoutReached so the deepest band switches to the second message; onReset and
 * onBeginRefresh cancel it, while setBackgroundUrl loads the image and sets backgroundLoaded,
 * which decides whether the spinner fades.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.display.DensityUtils;

import java.lang.ref.WeakReference;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import com.velreren.zt.live.widgets.CircleLoadingView;
import org.velreren.basecore.widget.IViewImageView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.widget.R;

public class HeaderIViewWithSkin extends HeaderView
{
    private IViewImageView backgroundView;
    private String backgroundUrl;
    private TextView textView;
    /**
     * Band limits in pixels, from 57 and 90 dp; onStatusChanged and onReset also hand them to the
     * indicator as the refresh height.
     */
    private int minPullHeight;
    private int maxPullHeight;
    /**
     * True only while the last onStatusChanged landed in the deepest band; ShowTextTask reads it
     * to swap the caption at once.
     */
    private boolean reachedThreshold;
    /**
     * One handler shared by every instance, so removeCallbacks with this instance's own task
     * leaves other headers' posts alone.
     */
    private static final Handler handler = new Handler();
    /**
     * Set by ShowTextTask once defineTime has passed after a post; cleared only in onReset.
     */
    private boolean timeoutReached;
    /**
     * Delay in milliseconds before timeoutReached is set, 100 by default and changeable through
     * setDefineTime.
     */
    private long defineTime;
    private boolean triggered;
    private boolean shown;
    /**
     * Set only after a background image has loaded and been laid out; while false the spinner
     * stays fully opaque in every band.
     */
    private boolean backgroundLoaded;
    private ShowTextTask timeoutTask;
    private String firstMessage;
    private String secondMessage;

    /**
     * initViews has already run inside super(...) by this point, and backgroundView and textView
     * keep what it assigned because those fields have no initializers.
     */
    public HeaderIViewWithSkin(final Context context) {
        super(context);
        this.timeoutReached = false;
        this.defineTime = 100L;
        this.triggered = false;
        this.shown = false;
        this.backgroundLoaded = false;
        this.timeoutTask = new ShowTextTask(this);
        this.minPullHeight = DensityUtils.dpToPx(context, 57.0f);
        this.maxPullHeight = DensityUtils.dpToPx(context, 90.0f);
    }

    /**
     * Null-safe setTranslationY; the deepest band of onStatusChanged and the layout listener in
     * setBackgroundUrl position the background through it.
     */
    private void translateView(final View view, final float translationY) {
        if (view != null) {
            view.setTranslationY(translationY);
        }
    }

    @Override
    public void onBeginRefresh() {
        super.onBeginRefresh();
        // Drops any pending timeout so it cannot change the caption once refresh has started.
        HeaderIViewWithSkin.handler.removeCallbacks(this.timeoutTask);
        this.loadingView.setVisibility(0);
        // Centres the spinner vertically within the refresh height, shifted by the base offset;
        // e.g. refresh height 90 and spinner height 52 give 19 plus the offset.
        this.loadingView.setTranslationY((this.ptrIndicator.getRefreshHeight() - this.loadingView.getHeight()) / 2.0f + this.getBaseOffset());
        this.loadingView.startLoading();
        this.loadingView.setAlpha(1.0f);
    }

    @Override
    public void onStatusChanged(final boolean isUnderTouch, final PtrAbstractLayout.PtrStatus ptrStatus) {
        // Each fresh move posts the task again, so copies may queue up; removeCallbacks later
        // removes every queued copy.
        if (this.ptrIndicator.isJustMoved()) {
            HeaderIViewWithSkin.handler.postDelayed(this.timeoutTask, this.defineTime);
        }
        final int currentPos = this.ptrIndicator.getCurrentPosition();
        // Band one. With minPullHeight 57 and a loaded background, spinner alpha falls from 1.0 at
        // position 0 to 0.6 near 57, while background alpha rises from 0.3 to 0.6.
        if (currentPos < this.minPullHeight) {
            this.loadingView.setVisibility(0);
            this.loadingView.startLoading();
            this.loadingView.setVisibleHeight(currentPos);
            final CircleLoadingView loadingView = this.loadingView;
            float alpha;
            if (this.backgroundLoaded) {
                alpha = 1.0f - (float)(currentPos * 0.4) / this.minPullHeight;
            }
            else {
                alpha = 1.0f;
            }
            loadingView.setAlpha(alpha);
            this.textView.setAlpha(1.0f);
            // The caption is blanked here, so text appears only from minPullHeight on.
            this.textView.setText("");
            this.textView.setVisibility(0);
            this.backgroundView.setVisibility(0);
            this.backgroundView.setAlpha((float)(currentPos * 0.3) / this.minPullHeight + 0.3f);
            final TextView textView = this.textView;
            // Subtracting the view's own height keeps its bottom edge at the pulled position, e.g.
            // position 40 and height 30 give 10 plus the base offset.
            textView.setTranslationY(currentPos - textView.getHeight() + this.getBaseOffset());
            final IViewImageView backgroundView = this.backgroundView;
            backgroundView.setTranslationY(currentPos - backgroundView.getHeight() + this.getBaseOffset());
            this.reachedThreshold = false;
        }
        else if (currentPos < this.maxPullHeight) {
            // Band two, from minPullHeight up to maxPullHeight; the refresh height is held at
            // minPullHeight here.
            this.ptrIndicator.setRefreshHeight(this.minPullHeight);
            this.backgroundView.setVisibility(0);
            this.textView.setVisibility(0);
            this.textView.setText(this.firstMessage);
            this.onFirstStage();
            final TextView textView2 = this.textView;
            textView2.setTranslationY(currentPos - textView2.getHeight() + this.getBaseOffset());
            final IViewImageView backgroundView2 = this.backgroundView;
            backgroundView2.setTranslationY(currentPos - backgroundView2.getHeight() + this.getBaseOffset());
            if (this.backgroundLoaded) {
                if (isUnderTouch) {
                    // While touching, the spinner fades from 0.6 at minPullHeight to 0 at
                    // maxPullHeight; with 57 and 90, position 73.5 gives 0.6 × 16.5 / 33 = 0.3.
                    // After release it sits at 0.6.
                    this.loadingView.setAlpha((float)((this.maxPullHeight - currentPos) * 0.6) / (this.maxPullHeight - this.minPullHeight));
                }
                else {
                    this.loadingView.setAlpha(0.6f);
                }
            }
            else {
                this.loadingView.setAlpha(1.0f);
            }
            // Continues the band-one background fade: 0.6 at minPullHeight rising to 1.0 at
            // maxPullHeight.
            this.backgroundView.setAlpha((float)((currentPos - this.minPullHeight) * 0.4) / (this.maxPullHeight - this.minPullHeight) + 0.6f);
            this.reachedThreshold = false;
        }
        else {
            // Band three: the refresh height grows to maxPullHeight and the caption depends on
            // whether the timeout has already fired.
            this.ptrIndicator.setRefreshHeight(this.maxPullHeight);
            this.textView.setVisibility(0);
            // Before the timeout fires, ShowTextTask swaps in the second message itself, because
            // reachedThreshold is set true below.
            if (this.timeoutReached) {
                this.textView.setText(this.secondMessage);
                this.onSecondStage();
            }
            else {
                this.textView.setText(this.firstMessage);
                this.onFirstStage();
            }
            this.textView.setAlpha(1.0f);
            if (this.backgroundLoaded) {
                if (isUnderTouch) {
                    this.loadingView.setAlpha(0.0f);
                }
                else {
                    this.loadingView.setAlpha(0.6f);
                }
            }
            else {
                this.loadingView.setAlpha(1.0f);
            }
            this.backgroundView.setAlpha(1.0f);
            this.backgroundView.setVisibility(0);
            final TextView textView3 = this.textView;
            textView3.setTranslationY(currentPos - textView3.getHeight() + this.getBaseOffset());
            final IViewImageView backgroundView3 = this.backgroundView;
            this.translateView(backgroundView3, currentPos - backgroundView3.getHeight() + this.getBaseOffset());
            this.reachedThreshold = true;
        }
        // Once the pull exceeds the spinner's height it is centred in the revealed area; position
        // 80 and height 52 give 14 plus the base offset.
        if (currentPos > this.loadingView.getHeight()) {
            this.loadingView.setTranslationY((currentPos - this.loadingView.getHeight()) / 2.0f + this.getBaseOffset());
        }
        else {
            this.loadingView.setTranslationY(0.0f);
        }
        this.invalidate();
    }

    @Override
    public void onReset() {
        super.onReset();
        // Cancels a pending timeout and restores the starting state: refresh height back to
        // minPullHeight, spinner opaque at the top, background at the band-one starting alpha of
        // 0.3.
        HeaderIViewWithSkin.handler.removeCallbacks(this.timeoutTask);
        this.ptrIndicator.setRefreshHeight(this.minPullHeight);
        this.loadingView.setTranslationY(0.0f);
        this.loadingView.setAlpha(1.0f);
        this.loadingView.startLoading();
        this.backgroundView.setAlpha(0.3f);
        this.timeoutReached = false;
        this.triggered = false;
        this.shown = false;
    }

    @Override
    protected void initViews(final Context context) {
        // Runs from the HeaderView constructor, so the loading view already exists; background and
        // caption are added after it, and the spinner is then brought to the front to stay on top
        // of both.
        super.initViews(context);
        (this.backgroundView = new IViewImageView(context)).setVisibility(4);
        // Full width, wrap-content height, centred horizontally; the image stays invisible until
        // onStatusChanged shows it.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.addRule(14);
        this.addView(this.backgroundView, layoutParams);
        (this.textView = new TextView(context)).setGravity(81);
        // Gravity 81 places the caption bottom-centred; 11 sp text with 10 dp bottom padding,
        // hidden until the first pull.
        this.textView.setTextColor(-6710887);
        this.textView.setTextSize(1, 11.0f);
        this.textView.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 10.0f));
        this.textView.setVisibility(4);
        this.addView(this.textView, new RelativeLayout.LayoutParams(-1, -2));
        this.loadingView.bringToFront();
    }

    /**
     * Empty here; called on every update in band two and, before the timeout, in band three.
     */
    public void onFirstStage() {
    }

    public void setBackgroundUrl(final String backgroundUrl) {
        // Null or the URL already set is ignored, so repeated calls with one URL start a single
        // load.
        if (backgroundUrl == null || TextUtils.equals(backgroundUrl, this.backgroundUrl)) {
            return;
        }
        this.backgroundUrl = backgroundUrl;
        this.backgroundView.setImageURI(this.backgroundView.getContext(), this.backgroundUrl, new AbstractImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(final int errorCode) {
                // On failure the bundled default background is shown; backgroundLoaded is left
                // unchanged.
                HeaderIViewWithSkin.this.backgroundView.setImageResource(R.drawable.default_refresh_bg);
            }

            @Override
            public void onSuccessResponse(final Bitmap bitmap, final String s) {
                if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    // Height ratio is height over width, e.g. a 1080 × 360 bitmap gives 0.333, so
                    // the view's height follows the image's aspect.
                    HeaderIViewWithSkin.this.backgroundView.setHeightRatio(bitmap.getHeight() / (float)bitmap.getWidth());
                    HeaderIViewWithSkin.this.backgroundView.setImageBitmap(bitmap);
                }
                // Waits for the next layout so getHeight reflects the new image before placing it
                // at the current pull; the listener removes itself, so it runs once per load, and
                // only then sets backgroundLoaded.
                HeaderIViewWithSkin.this.backgroundView.getViewTreeObserver().addOnGlobalLayoutListener(

                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                HeaderIViewWithSkin.this.translateView(HeaderIViewWithSkin.this.backgroundView, HeaderIViewWithSkin.this.ptrIndicator.getCurrentPosition() - HeaderIViewWithSkin.this.backgroundView.getHeight() + HeaderIViewWithSkin.this.getBaseOffset());
                                HeaderIViewWithSkin.this.backgroundLoaded = true;
                                HeaderIViewWithSkin.this.backgroundView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
            }
        });
    }

    public void setDefineTime(final long defineTime) {
        this.defineTime = defineTime;
    }

    public void setFirstMessage(final String firstMessage) {
        this.firstMessage = firstMessage;
    }

    public void setRefreshIViewListener(final RefreshIViewListener refreshIViewListener) {
    }

    public void setSecondMessage(final String secondMessage) {
        this.secondMessage = secondMessage;
    }

    /**
     * Empty here; called when the deepest band is reached after the timeout, from onStatusChanged
     * or from ShowTextTask.
     */
    public void onSecondStage() {
    }

    public HeaderIViewWithSkin(final Context context, final AttributeSet set) {
        super(context, set);
        this.timeoutReached = false;
        this.defineTime = 100L;
        this.triggered = false;
        this.shown = false;
        this.backgroundLoaded = false;
        this.timeoutTask = new ShowTextTask(this);
        this.minPullHeight = DensityUtils.dpToPx(context, 57.0f);
        this.maxPullHeight = DensityUtils.dpToPx(context, 90.0f);
    }

    public HeaderIViewWithSkin(final Context context, final AttributeSet set, final int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.timeoutReached = false;
        this.defineTime = 100L;
        this.triggered = false;
        this.shown = false;
        this.backgroundLoaded = false;
        this.timeoutTask = new ShowTextTask(this);
        this.minPullHeight = DensityUtils.dpToPx(context, 57.0f);
        this.maxPullHeight = DensityUtils.dpToPx(context, 90.0f);
    }

    /**
     * Posted with a delay on the shared handler; holds the header weakly so a queued task does not
     * keep it alive, and does nothing once it has been collected.
     */
    static class ShowTextTask implements Runnable
    {
        private final WeakReference<HeaderIViewWithSkin> skinRef;

        ShowTextTask(final HeaderIViewWithSkin referent) {
            this.skinRef = new WeakReference<HeaderIViewWithSkin>(referent);
        }

        @Override
        public void run() {
            final HeaderIViewWithSkin headerIViewWithSkin = this.skinRef.get();
            if (headerIViewWithSkin != null) {
                headerIViewWithSkin.timeoutReached = true;
                // Swaps the caption immediately only if the pull is already in the deepest band;
                // otherwise the next onStatusChanged there picks up timeoutReached.
                if (headerIViewWithSkin.reachedThreshold) {
                    headerIViewWithSkin.textView.setText(headerIViewWithSkin.secondMessage);
                    headerIViewWithSkin.onSecondStage();
                }
            }
        }
    }

    public interface RefreshIViewListener
    {
    }
}
