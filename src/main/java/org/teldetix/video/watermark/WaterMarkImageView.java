/*
 * Shows a two-image watermark over a video player inside a RelativeLayout: image slot 0 sits at
 * the top right and slot 1 at the bottom right, and they alternate on separate timers. Size and
 * orientation setters store values, and several of them then call updateLayout, which recomputes
 * the scale, the margins and whether the view is pinned to the parent's top or bottom. The view
 * tag holds the index to show next. showIndex, onVisibilityChanged and onFadeOutEnd read it and go
 * through showImageView, which notifies listeners, lays out, chooses drawables and queues the next
 * switch on the handler. Drawables come from an optional controller, from cached default arrays,
 * or from per-channel resource pairs.
 */
package org.teldetix.video.watermark;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.log.PlayerLog;
import com.iqiyi.video.qyplayersdk.player.VideoModel;
import com.iqiyi.video.qyplayersdk.player.data.utils.AlbumInfoUtils;
import com.iqiyi.watermark.controller.IWaterMarkController;

import java.util.ArrayList;

import app.util.DisplayUtils;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.exception.ExceptionReporter;

public class WaterMarkImageView extends AppCompatImageView {
    /**
     * 水印时间间隔分为两段，第一幅图的间隔为5分钟减500ms，第二幅图的间隔为2分钟减500ms
     */
    private static final int[] intervals = {60 * 5 * 1000 - 500, 60 * 2 * 1000 - 500};
    /**
     * Always 2. Each index is reduced modulo this value, so the index's parity picks both the
     * image slot and its delay in intervals.
     */
    private static final int imageCount = intervals.length;
    /**
     * Source of the album info used to choose images. When it is null, getAlbumCid gives -1 and
     * the homemade and dubo checks give false.
     */
    private VideoModel videoModel;
    /**
     * Both animators are created only once onVisibilityChanged(VISIBLE) runs. Until then showIndex
     * can update the tag without animating.
     */
    private ObjectAnimator fadeOutAnimator;
    private ObjectAnimator fadeInAnimator;
    /**
     * Indexed by index % imageCount. It is replaced on each orientation change and on every
     * showImageView call through loadDrawables.
     */
    private Drawable[] drawables;
    /**
     * Set by setShowVideoOriginSize4WaterMark. In portrait, when the origin height exceeds
     * showHeight, it drives the view's scale factor and the scaling of the dp margins for portrait
     * video.
     */
    private int videoOriginWidth = 0;
    private int videoOriginHeight = 0;
    /**
     * Display area size from updateVideoSize. If either value is not positive when updateLayout
     * runs, both are overwritten with screen-based defaults.
     */
    private int showWidth = 0;
    private int showHeight = 0;
    /**
     * Surface size from onSurfaceChanged. The computed margins are proportional to it, and the gap
     * between it and the display size centers the watermark over the video.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private boolean isLandscape = false;
    private boolean isVR = false;
    private boolean isReleased = false;
    private int reservedWidth = 0;
    private int reservedHeight = 0;
    /**
     * Intrinsic sizes of the _zh and _en default images, read once by loadIntrinsicSizes.
     */
    private int portraitIconWidth = 0;
    private int portraitIconHeight = 0;
    private int englishIconWidth = 0;
    private int englishIconHeight = 0;
    /**
     * A positive value replaces the computed margin on that side. Zero or a negative value keeps
     * the computed one.
     */
    private int customLeftMargin = 0;
    private int customTopMargin = 0;
    private int customRightMargin = 0;
    private int customBottomMargin = 0;

    // 水印顶部偏移量百分比，是相对整个播放器的顶部来说的
    private float topMarginPercentage = -1;

    /**
     * Each pair holds the slot 0 (top) resource first and the slot 1 (bottom) resource second. The
     * children pairs repeat one resource in both slots.
     */
    private int[] portraitResIds = {R.drawable.player_watermark_zh, R.drawable.player_watermark_en};
    private final int[] landscapeResIds = {R.drawable.player_watermark_zh_land, R.drawable.player_watermark_en_land};
    private final int[] childrenPortraitResIds = {R.drawable.player_watermark_zh_children, R.drawable.player_watermark_zh_children};
    private final int[] childrenLandscapeResIds = {R.drawable.player_watermark_zh_land_children, R.drawable.player_watermark_zh_land_children};
    private final int[] sportPortraitResIds = {R.drawable.player_watermark_zh_sport, R.drawable.player_watermark_en};
    private final int[] sportLandscapeResIds = {R.drawable.player_watermark_zh_land_sport, R.drawable.player_watermark_en_land};
    /**
     * When either array holds at least one drawable for the current orientation, loadDrawables
     * uses it in place of the channel-based choice.
     */
    private Drawable[] defaultDrawables;
    private Drawable[] defaultLandDrawables;
    /**
     * Last index passed to showImageView, starting at -1. In Java -1 % 2 is -1, which never equals
     * imageCount - 1, so layouts before the first show take the top-aligned branch.
     */
    private int currentIndex = -1;
    /**
     * Each entry is told of every index change. The list is emptied on detach, so listeners must
     * be added again after the view is reattached.
     */
    private ArrayList<PromotionTips> listeners = new ArrayList<>(4);

    /**
     * Optional. It is only read by loadDrawables, so a new controller takes effect at the next
     * show.
     */
    private IWaterMarkController waterMarkController;

    /**
     * Messages are queued with the image slot (0 or 1) as their what value and are removed by
     * cancelScheduled.
     */
    private WaterMarkHandler handler = new WaterMarkHandler(this);

    /**
     * Loads no drawables and no intrinsic sizes, so drawables stays null until setIsLandscape or
     * showImageView fills it.
     */
    public WaterMarkImageView(Context context) {
        super(context);
    }

    /**
     * Used when inflating from XML. It preloads the portrait pair, and since isLandscape is still
     * false, loadIntrinsicSizes measures the portrait images.
     */
    public WaterMarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawables = resolveDrawables(portraitResIds);
        loadIntrinsicSizes();
    }

    /**
     * Only stored. The half-width VR offset is applied at the next updateLayout.
     */
    public void setVRType(boolean isVR) {
        this.isVR = isVR;
    }

    /**
     * Does not relayout or redraw. The album info is read the next time drawables are chosen.
     */
    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }


    /**
     * Creates the fade-out animator once: a 500 ms linear ramp of the view's alpha from 1 to 0.
     * Its end listener swaps the image, so the new picture appears while the view is transparent.
     */
    private void initFadeOutAnimator() {
        if (fadeOutAnimator == null) {
            fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            fadeOutAnimator.setInterpolator(new LinearInterpolator());
            fadeOutAnimator.setDuration(500);
            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    onFadeOutEnd();
                }

            });
        }
    }

    /**
     * Duplicates are kept. Null entries are skipped when listeners are notified.
     */
    public void addListener(PromotionTips listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    /**
     * Pairs with the fade-out: a 500 ms linear alpha ramp from 0 back to 1, with no end listener.
     */
    private void initFadeInAnimator() {
        if (fadeInAnimator == null) {
            fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            fadeInAnimator.setInterpolator(new LinearInterpolator());
            fadeInAnimator.setDuration(500);
        }
    }

    /**
     * 改变当前的图片，并安排下一次切换
     */
    final void onFadeOutEnd() {
        // The tag must be an Integer when set, or the cast fails. A null tag means index 0.
        final int index = (getTag() == null ? 0 : (Integer) getTag());
        fadeInAt(index);
    }

    /**
     * Shows the image with showNext true, so the next switch is also queued, and then restores
     * alpha from the 0 left by the fade-out.
     */
    private void fadeInAt(int index) {
        showImageView(index, true);
        clearAnimation();
        if (fadeInAnimator != null) {
            fadeInAnimator.start();
        }
    }

    /**
     * Shows the tag's index at once, without a fade, and queues the next switch.
     */
    private void showCurrentIndex() {
        final int index = (getTag() == null ? 0 : (Integer) getTag());
        showImageView(index, true);
    }

    /**
     * Requires RelativeLayout.LayoutParams on the view. It picks a scale, then margins for the
     * current slot and orientation, then the top or bottom rule, and applies the result. Later,
     * showImageView's visibility choice depends on the rule set here.
     */
    public void updateLayout() {
        if (isReleased) {
            return;
        }
        PlayerLog.info("PLAY_SDK_WATER_MARK", TAG, "updateLayout isLand:", isLandscape,
                " showWidth:", showWidth, " showHeight:", showHeight, " videoWidth:",
                videoWidth, " videoHeight:" + videoHeight);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 竖屏且原始画面高于显示区域时，按显示高度缩放水印
        if (!isLandscape && videoOriginHeight > 0 && showHeight > 0 && videoOriginHeight > showHeight) {
            // The scale is anchored at the right edge, and at the top for slot 0 or the bottom for
            // slot 1, so shrinking keeps the image against its aligned corner. For example,
            // showHeight 600 with videoOriginHeight 800 gives a scale of 0.75.
            setPivotX(getWidth());
            int index = (currentIndex % imageCount);
            if (index == imageCount - 1) {
                setPivotY(getHeight());
            } else {
                setPivotY(0);
            }
            setScaleX(showHeight * 1.0f / videoOriginHeight);
            setScaleY(showHeight * 1.0f / videoOriginHeight);
        } else {
            // Resets both axes so a shrink from an earlier portrait layout does not carry over.
            setScaleY(1);
            setScaleX(1);
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The defaults are written back into the fields. For example, a portrait screen width of
        // 1080 gives showHeight (1080 * 9) / 16 = 607 after integer division.
        if (showWidth <= 0 || showHeight <= 0) {
            if (isLandscape) {
                showWidth = DisplayUtils.getScreenWidth();
                showHeight = DisplayUtils.getScreenHeight();
            } else {
                showWidth = DisplayUtils.getScreenWidth();
                showHeight = (showWidth * 9) / 16;
            }
        }
        // Slot 1 goes to the bottom-right corner. Slot 0, and -1 before the first show, go to the
        // top-right corner.
        int index = (currentIndex % imageCount);
        if (index == imageCount - 1) {
            if (isLandscape) {
                // Both margins scale with the surface. For example, a 1920x1080 surface gives
                // wRate (int) 100.75 = 100 and hRate (int) 89.48 = 89.
                int wRate = (int) (videoWidth * 0.052473765f);
                int hRate = (int) (videoHeight * 0.08285714f);
                int rightMargin;
                int bottomMargin;
                // For a surface taller than it is wide, fixed 30dp and 35dp margins are used
                // instead of the proportional ones.
                if (videoHeight > videoWidth) { // 竖屏视频
                    rightMargin = DisplayUtils.dpToPx(30);
                    bottomMargin = DisplayUtils.dpToPx(35);
                } else {
                    rightMargin = wRate;
                    bottomMargin = hRate;
                }

                // Adds half the letterbox gap so the margin is measured from the video edge. For
                // example, showWidth 2340 and videoWidth 1920 add 210. The > 1 checks skip a
                // surface with no size yet.
                if (showWidth > videoWidth && videoWidth > 1) {
                    rightMargin += (showWidth - videoWidth) / 2;
                }
                if (showHeight > videoHeight && videoHeight > 1) {
                    bottomMargin += (showHeight - videoHeight) / 2;
                }
                // Moves the watermark down by the share of the display height above one half. For
                // example, 0.6 on a 1000 px display takes 100 from the bottom margin.
                if (topMarginPercentage > 0) {
                    bottomMargin -= (int) (showHeight * (topMarginPercentage - 0.5f));
                }
                // Custom values replace the whole computed margin, including the letterbox and
                // percentage offsets.
                if (customRightMargin > 0) {
                    rightMargin = customRightMargin;
                }
                if (customBottomMargin > 0) {
                    bottomMargin = customBottomMargin;
                }
                layoutParams.setMargins(0, 0, rightMargin, bottomMargin);
            } else {
                int wRate = (int) (videoWidth * 0.052473765f);
                int hRate = (int) (videoHeight * 0.08285714f);
                int rightMargin;
                int bottomMargin;
                if (videoHeight > videoWidth) { // 竖屏视频
                    if (videoOriginHeight > 0 && showHeight > 0) {
                        // Scales the dp margins by the same display-to-origin ratio as the view.
                        // The multiplication comes before the division in integer arithmetic, so
                        // small ratios still keep precision.
                        rightMargin = DisplayUtils.dpToPx(30) * showHeight / videoOriginHeight;
                        bottomMargin = DisplayUtils.dpToPx(35) * showHeight / videoOriginHeight;
                    } else {
                        rightMargin = DisplayUtils.dpToPx(30);
                        bottomMargin = DisplayUtils.dpToPx(35);
                    }
                } else {
                    rightMargin = wRate;
                    bottomMargin = hRate;
                }

                if (showWidth <= 0 || showHeight <= 0) {
                    rightMargin = DisplayUtils.dpToPx(20);
                }

                if (videoHeight > 1 && showHeight > videoHeight) {
                    bottomMargin += (showHeight - videoHeight) / 2;
                }

                if (videoWidth > 1 && showWidth > videoWidth) {
                    rightMargin += (showWidth - videoWidth) / 2;
                }

                if (topMarginPercentage > 0) {
                    bottomMargin -= (int) (showHeight * (topMarginPercentage - 0.5f));
                }
                if (customRightMargin > 0) {
                    rightMargin = customRightMargin;
                }
                if (customBottomMargin > 0) {
                    bottomMargin = customBottomMargin;
                }
                layoutParams.setMargins(0, 0, rightMargin, bottomMargin);
            }
            // Passing 0 removes the top rule. Both rules are updated so the parent never sees top
            // and bottom alignment set together.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Clears any View Animation. The ObjectAnimator alpha runs are separate and keep
            // running.
            clearAnimation();
        } else {
            if (isLandscape) {
                int wRate = (int) (videoWidth * 0.052473765f);
                int hRate = (int) (videoHeight * 0.08285714f);
                int rightMargin;
                int topMargin;
                if (videoHeight > videoWidth) { // 竖屏视频
                    rightMargin = DisplayUtils.dpToPx(30);
                    topMargin = DisplayUtils.dpToPx(35);
                } else {
                    rightMargin = wRate;
                    topMargin = hRate;
                }

                if (showWidth <= 0 || showHeight <= 0) {
                    rightMargin = DisplayUtils.dpToPx(20);
                }

                if (showWidth > videoWidth && videoWidth > 1) {
                    rightMargin += (showWidth - videoWidth) / 2;
                }

                if (showHeight > videoHeight && videoHeight > 1) {
                    topMargin += (showHeight - videoHeight) / 2;
                }

                if (topMarginPercentage > 0) {
                    // Moves the top margin by the same amount the bottom branch subtracts. For
                    // example, 0.6 on a 1000 px display adds 100.
                    topMargin += (int) (showHeight * (topMarginPercentage - 0.5));
                }
                // 规则1：margin 外部设置
                if (customTopMargin > 0) {
                    topMargin = customTopMargin;
                }
                if (customRightMargin > 0) {
                    rightMargin = customRightMargin;
                }
                layoutParams.setMargins(0, topMargin, rightMargin, 0);
            } else {
                int wRate = (int) (videoWidth * 0.052473765f);
                int hRate = (int) (videoHeight * 0.08285714f);
                int rightMargin;
                int topMargin;
                if (videoHeight > videoWidth) { // 竖屏视频
                    if (videoOriginHeight > 0 && showHeight > 0) {
                        rightMargin = DisplayUtils.dpToPx(30) * showHeight / videoOriginHeight;
                        topMargin = DisplayUtils.dpToPx(35) * showHeight / videoOriginHeight;
                    } else {
                        rightMargin = DisplayUtils.dpToPx(30);
                        topMargin = DisplayUtils.dpToPx(35);
                    }
                } else {
                    rightMargin = wRate;
                    topMargin = hRate;
                }

                if (showWidth <= 0 || showHeight <= 0) {
                    rightMargin = DisplayUtils.dpToPx(20);
                }

                if (videoHeight > 1 && showHeight > videoHeight) {
                    topMargin += (showHeight - videoHeight) / 2;
                }

                if (videoWidth > 1 && showWidth > videoWidth) {
                    rightMargin += (showWidth - videoWidth) / 2;
                }

                if (topMarginPercentage > 0) {
                    topMargin += (int) (showHeight * (topMarginPercentage - 0.5));
                }
                // 规则1：margin 外部设置
                if (customTopMargin > 0) {
                    topMargin = customTopMargin;
                }
                if (customRightMargin > 0) {
                    rightMargin = customRightMargin;
                }
                layoutParams.setMargins(0, topMargin, rightMargin, 0);
            }
            // Removes the bottom rule before adding the top rule. isAlignedTop later reads the top
            // rule to decide which slot may be visible.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            clearAnimation();
        }
        // Applied after the custom margins, so it adds half the display width even to an
        // overridden right margin. For example, a display width of 2000 adds 1000.
        if (isVR) {
            layoutParams.rightMargin += (showWidth / 2);
        }
        PlayerLog.info("PLAY_SDK_WATER_MARK", TAG, "updateLayout TopMargin:", layoutParams.topMargin,
                " rightMargin:", layoutParams.rightMargin, " bottomMargin:" + layoutParams.bottomMargin);
        // Re-sets the mutated params so the change is applied, and requestLayout asks the parent
        // for a new pass.
        setLayoutParams(layoutParams);
        requestLayout();
    }

    /**
     * Stores the surface size and relayouts at once. The margins above are proportional to this
     * size.
     */
    public void onSurfaceChanged(int width, int height) {
        PlayerLog.debug("PLAY_SDK_WATER_MARK", TAG, "onSurfaceChanged ", "width=", width, " height=" + height);
        videoWidth = width;
        videoHeight = height;
        updateLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * A failure while drawing skips that frame instead of crashing. The stack trace is printed
     * only when the core debug flag is on.
     */
    @Override
    public void draw(Canvas canvas) {
        // 绘制异常时捕获，避免崩溃
        try {
            super.draw(canvas);
        } catch (Exception e) {
            if (CoreLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void offsetLeftAndRight(int offset) {
        super.offsetLeftAndRight(offset);
    }

    private static final String TAG = "WaterMarkImageView ";
    /**
     * Records the index and notifies listeners, then relayouts before choosing drawables, because
     * the alignment rule set by updateLayout decides which slot may be shown. A slot that does not
     * match the current alignment sets the view to GONE and returns before anything is queued.
     */
    private void showImageView(int index, boolean showNext) {
        PlayerLog.verbose("PLAY_SDK_WATER_MARK", TAG, "showImageView ", "index=", index, " isLoop=", showNext);
        currentIndex = index;
        if (listeners != null && !listeners.isEmpty()) {
            for (PromotionTips listener : listeners) {
                if (listener != null) {
                    listener.onIndexChanged(index);
                }
            }
        }
        updateLayout();
        try {
            loadDrawables();
            // Slot 0 shows the loaded pair directly. Slot 1 goes through setImageForIndex, which
            // may substitute homemade or dubo resources.
            if (index % imageCount == 0) {
                if (!isAlignedTop()) {
                    setVisibility(GONE);
                    return;
                }
                setImageDrawable(drawables[index % imageCount]);
            } else {
                if (isAlignedTop()) {
                    setVisibility(GONE);
                    return;
                }
                setImageForIndex(index);
            }
        } catch (Resources.NotFoundException ex) {
            ExceptionReporter.report(ex);
            if (PlayerLog.isDebug()) {
                throw new RuntimeException(ex);
            }
        }
        if (showNext) {
            scheduleNext(index);
        }
    }

    /**
     * RelativeLayout stores an enabled verb rule as -1 (RelativeLayout.TRUE), and 0 means the rule
     * is absent.
     */
    private boolean isAlignedTop() {
        RelativeLayout.LayoutParams params
                = (RelativeLayout.LayoutParams) getLayoutParams();
        return params.getRules()[RelativeLayout.ALIGN_PARENT_TOP] == -1;
    }

    /**
     * Only the listeners are dropped here. Messages already queued on the handler are left as they
     * are.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listeners != null && !listeners.isEmpty()) {
            listeners.clear();
        }
    }

    /**
     * Fades only when the tag already holds an index and both the old and new slots have
     * drawables. The tag is set to the new index, and onFadeOutEnd shows it once the fade ends. An
     * unchanged index does nothing. If the fade-out animator does not exist yet, only the tag
     * changes. All other cases set the tag and show the index at once.
     */
    public void showIndex(int index) {
        if (getTag() != null && drawables[index % imageCount] != null) {
            int oldIndex = (Integer) getTag();
            // 上一个index有图片时，通过淡出动画切换到新的index
            if (drawables[oldIndex % imageCount] != null) {
                if (index != oldIndex) {
                    setTag(index);
                    if (fadeOutAnimator != null) {
                        clearAnimation();
                        if (fadeOutAnimator != null) {
                            fadeOutAnimator.start();
                        }
                    }
                }
                return;
            }
        }
        setTag(index);
        showCurrentIndex();
    }

    /**
     * When hidden, a tag pointing at a slot with no drawable is reset to 0, so the next visible
     * cycle starts from the first image.
     */
    private void resetIfNoDrawable(int index) {
        if (drawables[index % imageCount] == null) {
            setTag(0);
        }
    }

    /**
     * Becoming visible creates the animators and shows the tag's index with scheduling. Any other
     * visibility clears the view animation but leaves queued handler messages in place.
     */
    public void onVisibilityChanged(int visibility) {
        if (visibility == VISIBLE) {
            initFadeInAnimator();
            initFadeOutAnimator();
            final int index = (getTag() != null ? (Integer) getTag() : 0);
            showImageView(index, true);
        } else {
            clearAnimation();
            final int index = (getTag() != null ? (Integer) getTag() : 0);
            resetIfNoDrawable(index);
        }
    }

    /**
     * The hasMessages check keeps repeated shows of a slot from stacking timers. For example,
     * index 3 gives slot 1 and queues what 1, unless one is already pending.
     */
    private void scheduleNext(int index) {
        if (!handler.hasMessages(index % imageCount)) {
            handler.sendEmptyMessageDelayed(index % imageCount, intervals[index % imageCount]);
        }
    }

    /**
     * Stores the display area size and relayouts at once. Non-positive values are later replaced
     * by screen defaults.
     */
    public void updateVideoSize(int width, int height) {
        PlayerLog.debug("PLAY_SDK_WATER_MARK", TAG, "updateVideoSize ", width + " " + height);
        showWidth = width;
        showHeight = height;
        updateLayout();
    }

    /**
     * Reloads the default pair for the new orientation without relayout. Custom or channel images
     * are chosen again at the next showImageView.
     */
    public void setIsLandscape(boolean landscape) {
        PlayerLog.debug("PLAY_SDK_WATER_MARK", TAG, "setIsLandscape ", landscape);
        if (landscape) {
            drawables = resolveDrawables(landscapeResIds);
            isLandscape = true;
        } else {
            drawables = resolveDrawables(portraitResIds);
            isLandscape = false;
        }
    }

    /**
     * Only stored. A value of 0 or below turns off the offset, and it takes effect at the next
     * updateLayout.
     */
    public void setTopMarginPercentage(float percent) {
        PlayerLog.debug("PLAY_SDK_WATER_MARK", TAG, "setTopMarginPercentage ", percent);

        topMarginPercentage = percent;
    }

    /**
     * Tries the controller's arrays first, filling a missing slot from the plain orientation
     * resources. It then checks the cached default arrays, and finally picks a resource pair by
     * channel id.
     */
    private void loadDrawables() {
        if (waterMarkController != null && waterMarkController.hasCustomWaterMark()) {
            if (isLandscape) {
                drawables = waterMarkController.getLandscapeDrawables();
            } else {
                drawables = waterMarkController.getPortraitDrawables();
            }
            if (drawables != null && drawables.length > 0) {
                if (drawables[0] != null || drawables[1] != null) {
                    if (drawables[0] == null) {
                        drawables[0] = (isLandscape) ? getContext().getResources().getDrawable(landscapeResIds[0]) :
                                getContext().getResources().getDrawable(portraitResIds[0]);
                    }
                    if (drawables[1] == null) {
                        drawables[1] = (isLandscape) ? getContext().getResources().getDrawable(landscapeResIds[1]) :
                                getContext().getResources().getDrawable(portraitResIds[1]);
                    }
                }
            }
        }


        // When either cached slot exists, the other slot is filled from the plain orientation
        // resources and the method returns before the channel switch.
        drawables = isLandscape ? defaultLandDrawables : defaultDrawables;
        if (drawables != null && (drawables[0] != null || drawables[1] != null)) {
            if (drawables[0] == null) {
                drawables[0] = (isLandscape) ? getContext().getResources().getDrawable(landscapeResIds[0]) :
                        getContext().getResources().getDrawable(portraitResIds[0]);
            }
            if (drawables[1] == null) {
                drawables[1] = (isLandscape) ? getContext().getResources().getDrawable(landscapeResIds[1]) :
                        getContext().getResources().getDrawable(portraitResIds[1]);
            }
            return;
        }

        // 按频道选择水印：15 儿童，17 体育
        switch (getAlbumCid()) {
            case 15:
                if (isLandscape) {
                    drawables = resolveDrawables(childrenLandscapeResIds);
                } else {
                    drawables = resolveDrawables(childrenPortraitResIds);
                }
                break;
            case 17:
                if (isLandscape) {
                    drawables = resolveDrawables(sportLandscapeResIds);
                } else {
                    drawables = resolveDrawables(sportPortraitResIds);
                }
                break;
            default:
                if (isLandscape) {
                    drawables = resolveDrawables(landscapeResIds);
                } else {
                    drawables = resolveDrawables(portraitResIds);
                }
                break;
        }
    }

    /**
     * Only stored. It is first used when loadDrawables runs on the next show.
     */
    public void setIWaterMarkController(IWaterMarkController controller) {
        waterMarkController = controller;
    }

    /**
     * All four values are stored and the layout is recomputed at once. Only positive values
     * override the computed margins.
     */
    public void setCustomWaterMarkMargin(int left, int top, int right, int bottom) {
        customLeftMargin = left;
        customTopMargin = top;
        customRightMargin = right;
        customBottomMargin = bottom;
        // 更新布局
        updateLayout();
    }

    /**
     * Stores the origin size and relayouts at once. This size drives the portrait scale and the
     * scaling of the portrait-video margins.
     */
    public void setShowVideoOriginSize4WaterMark(int width, int height) {
        videoOriginWidth = width;
        videoOriginHeight = height;
        // 更新布局
        updateLayout();
    }

    /**
     * Removes both message codes, 0 and 1, the only what values scheduleNext uses.
     */
    public void cancelScheduled() {
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    /**
     * Clears queued switches and the tag, so later tag reads fall back to 0. It then shows slot 0,
     * and isLoop decides whether the next switch is queued.
     */
    public void restart(boolean isLoop) {
        cancelScheduled();
        setTag(null);
        showImageView(0, isLoop);
    }

    /**
     * Used only for slot 1. Channel 15 always uses the loaded pair. Otherwise the homemade
     * resource wins over the dubo resource, and both win over the pair.
     */
    private void setImageForIndex(int index) {
        switch (getAlbumCid()) {
            case 15:
                setImageDrawable(drawables[index % imageCount]);
                break;
            default:
            {
                if (isHomemadeAlbum()) {
                    if (isLandscape) {
                        setImageResource(R.drawable.player_watermark_zh_homemade_land);
                    } else {
                        setImageResource(R.drawable.player_watermark_zh_homemade);
                    }
                } else if (isDuboAlbum()) {
                    if (isLandscape) {
                        setImageResource(R.drawable.player_watermark_zh_dubo_land);
                    } else {
                        setImageResource(R.drawable.player_watermark_zh_dubo);
                    }
                } else {
                    setImageDrawable(drawables[index % imageCount]);
                }
            }
            break;
        }
    }

    /**
     * Shows slot 0 once with no timer queued. The tag is left as it was, so a later fade or
     * visibility change uses the old tag.
     */
    public void showFirst() {
        cancelScheduled();
        currentIndex = 0;
        showImageView(currentIndex, false);
    }

    /**
     * Shows slot 1 once with no timer queued. It appears only if updateLayout leaves the view
     * bottom-aligned.
     */
    public void showSecond() {
        cancelScheduled();
        currentIndex = 1;
        showImageView(currentIndex, false);
    }

    /**
     * Walks the model, then player info, then album info, and returns -1 when any link in that
     * chain is null.
     */
    private int getAlbumCid() {
        if (videoModel != null && videoModel.getPlayerInfo() != null
                && videoModel.getPlayerInfo().getAlbumInfo() != null) {
            return videoModel.getPlayerInfo().getAlbumInfo().getCid();
        }
        return -1;
    }

    private boolean isDuboAlbum() {
        if (videoModel != null && videoModel.getPlayerInfo() != null) {
            return AlbumInfoUtils.isDubo(videoModel.getPlayerInfo().getAlbumInfo());
        }
        return false;
    }

    private boolean isHomemadeAlbum() {
        if (videoModel != null && videoModel.getPlayerInfo() != null) {
            return AlbumInfoUtils.isHomemade(videoModel.getPlayerInfo().getAlbumInfo());
        }
        return false;
    }

    /**
     * The zero checks make this measure each image at most once. Both reads use the orientation in
     * effect at the time of the call.
     */
    private void loadIntrinsicSizes() {
        if (portraitIconWidth == 0 && portraitIconHeight == 0) {
            Drawable drawable = getContext().getResources().getDrawable(isLandscape ?
                    R.drawable.player_watermark_zh_land : R.drawable.player_watermark_zh);
            portraitIconHeight = drawable.getIntrinsicHeight();
            portraitIconWidth = drawable.getIntrinsicWidth();
        }
        if (englishIconWidth == 0 && englishIconHeight == 0) {
            Drawable drawable = getContext().getResources().getDrawable(isLandscape ?
                    R.drawable.player_watermark_en_land : R.drawable.player_watermark_en);
            englishIconHeight = drawable.getIntrinsicHeight();
            englishIconWidth = drawable.getIntrinsicWidth();
        }
    }

    /**
     * Returns a new array with one drawable per id, in the same order. Null or empty input gives
     * null.
     */
    private Drawable[] resolveDrawables(int[] resIds) {
        if (resIds != null && resIds.length > 0) {
            Drawable[] resolvedDrawables = new Drawable[resIds.length];
            for (int i = 0; i < resIds.length; i++) {
                Drawable drawable = getContext().getResources().getDrawable(resIds[i]);
                resolvedDrawables[i] = drawable;
            }
            return resolvedDrawables;
        }
        return null;
    }
}
