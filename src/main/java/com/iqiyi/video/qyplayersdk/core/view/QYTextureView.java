/*
 * Makes a TextureView render surface that sizes and positions itself to fit the video's aspect
 * ratio inside its container. onVideoSizeChanged stores the new video size and ratio, then calls
 * computeRenderSize with the last known container size. computeRenderSize picks a render size and
 * margins by scale type and applies them through SurfaceLayoutHelper, either at once or after a
 * 500 ms scale animation. For scale type 3 it then shifts the view vertically through
 * applyVerticalOffset and setVideoViewOffset, whose top and bottom margins are saved so a later
 * size change can restore them. Surface lifecycle and player callbacks go to the SurfaceListener
 * built in initView.
 */
package com.iqiyi.video.qyplayersdk.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.Pair;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.log.PlayerLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo2;
import com.iqiyi.video.qyplayersdk.player.PlayerConfig;
import com.iqiyi.video.qyplayersdk.util.NumberRatio;

public class QYTextureView extends TextureView implements PlayerView {
    /**
     * Set by setVideoWHRatio and onVideoSizeChanged. While it is null, computeRenderSize returns
     * the container size unchanged. While it is zero, the same happens for every scale type except
     * 300.
     */
    private volatile NumberRatio videoRatio;
    @Deprecated
    private float videoAspect;
    private int videoWidth;
    private int videoHeight;
    private int renderWidth;
    private int renderHeight;
    /**
     * Container size from the last computeRenderSize call. onMeasure also uses it as the default
     * measured size.
     */
    private int originalWidth;
    private int originalHeight;
    /**
     * Zero or negative: minus half of the vertical overflow of the render height over the
     * container. setVideoViewOffset uses twice this value as the lowest allowed margin.
     */
    private int renderOffsetY;
    /**
     * Types 3, 200 and 400 each have their own sizing branch. Type 300 keeps the container size,
     * and any other value fits the video inside the container.
     */
    private int scaleType;
    /**
     * Vertical translate in thousandths of the render height; a negative value means no translate.
     */
    private int offsetPermille;
    private SurfaceListener textureListener;
    /**
     * Margins last set by setVideoViewOffset or setFullScreenTopBottomMargin. A computeRenderSize
     * call with layoutType 1 clears them.
     */
    private int lastMarginTop;
    private int lastMarginBottom;
    /** 视频中心相对于容器高度的位置比例 */
    private float topMarginRatio = -1f;
    /** 可以接受的最大的比例 */
    private float aspectLimit = -1f;
    /**
     * Kept so a new animated resize can cancel the one still running.
     */
    private AnimatorSet scaleAnimator;

    public QYTextureView(Context context) {
        super(context);
        initView();
    }

    public QYTextureView(Context context, int scaleType) {
        super(context);
        this.scaleType = scaleType;
        initView();
    }

    /**
     * Both constructors call this, so textureListener is never null when the surface, visibility
     * and callback methods delegate to it.
     */
    private void initView() {
        textureListener = new SurfaceListener(this);
        setSurfaceTextureListener(textureListener);
        setId(R.id.qiyi_sdk_core_textureview);
    }

    @Override
    public int getRenderType() {
        return 2;
    }

    /**
     * Only updates the ratio; the layout stays as it is until computeRenderSize or
     * onVideoSizeChanged runs again.
     */
    public void setVideoWHRatio(float ratio) {
        videoAspect = ratio;
        videoRatio = new NumberRatio(ratio);
    }

    public void setVideoWHRatio(NumberRatio ratio) {
        videoRatio = ratio;
    }

    @Override
    public void setSurfaceEnabled(boolean enable) {
        textureListener.setSurfaceEnabled(enable);
    }

    @Override
    public void setSurfaceVisible(boolean visible) {
        textureListener.setSurfaceVisible(visible);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Stored dimensions change only for positive sizes, but the ratio below is rebuilt from
        // the raw arguments either way.
        if (height > 0 && width > 0) {
            videoWidth = width;
            videoHeight = height;
        }

        videoAspect = (float) width / height;
        videoRatio = new NumberRatio(width, height);

        PlayerLog.log("PLAY_SDK_SURFACE", "QYSurfaceView",
                " videoSizeChanged:videoWidth=", width,
                " videoHeight=", height,
                " mVideoWHRatio=", videoRatio.floatValue(),
                " mOriWidth=", originalWidth,
                " mOriHeight=", originalHeight
        );

        // Before any computeRenderSize call the container size is unknown, so the view's current
        // size stands in for it.
        if (originalHeight == 0 || originalWidth == 0) {
            originalWidth = getWidth();
            originalHeight = getHeight();
        }

        // layoutType 0 never animates and keeps the saved margins, and -1 means no vertical
        // translate.
        computeRenderSize(originalWidth, originalHeight, 0, scaleType, false, -1);

        // Reapplies the saved vertical shift so a new video size keeps the previous position.
        if (lastMarginTop != 0 || lastMarginBottom != 0) {
            Pair<Integer, Integer> topBottomMargin = getFullScreenTopBottomMargin();
            setFullScreenTopBottomMargin(topBottomMargin);
        }
    }

    /**
     * Returns the render size it chose, or the unchanged container size when no usable ratio is
     * set. The scale type and container size are stored even on early returns, so onMeasure and
     * later calls see them.
     */
    @Override
    public Pair<Integer, Integer> computeRenderSize(int width, int height, int layoutType, int scaleType, boolean animation, int translateValue_pm) {
        int leftMargin = 0;
        int translateValue = -1;
        originalWidth = width;
        originalHeight = height;
        this.scaleType = scaleType;

        if (videoRatio == null) {
            return new Pair<>(width, height);
        }

        // Scale type 300 goes on with a zero ratio because it never divides by the ratio.
        if (videoRatio.isZero() && scaleType != 300) {
            return new Pair<>(width, height);
        }

        renderHeight = height;
        renderWidth = width;
        renderOffsetY = 0;
        offsetPermille = translateValue_pm;

        // Covers the container and crops the overflow on both axes. Example: a 1080x1920 container
        // with 16:9 video is narrower than the video (compareTo gives -1), so width =
        // round(1920*1.7778) = 3413 and leftMargin = -(3413-1080)/2 = -1166. With offsetPermille
        // 100, translateValue = round(0.1*1920) = 192.
        if (scaleType == 3) {

            NumberRatio viewRatio = new NumberRatio(width, height);
            if (viewRatio.compareTo(videoRatio) == -1) {
                renderWidth = Math.round((float) renderHeight * videoRatio.floatValue());
            } else {
                renderHeight = Math.round((float) renderWidth / videoRatio.floatValue());
            }

            if (originalWidth < renderWidth) {
                leftMargin = -(renderWidth - originalWidth) / 2;
            }

            if (originalHeight < renderHeight) {
                renderOffsetY = -(renderHeight - originalHeight) / 2;
            }

            if (offsetPermille >= 0) {
                translateValue = (int) Math.round(offsetPermille / 1000.0 * renderHeight);
            }
        } else if (scaleType == 200) {
            NumberRatio viewRatio = new NumberRatio(width, height);
            if (viewRatio.compareTo(videoRatio) == -1) {
                renderWidth = Math.round((float) renderHeight * videoRatio.floatValue());
            } else {
                renderHeight = Math.round((float) renderWidth / videoRatio.floatValue());
            }

            if (originalHeight < renderHeight) {
                renderOffsetY = -(renderHeight - originalHeight) / 2;
            }
        } else if (scaleType == 400) {
            NumberRatio viewRatio = new NumberRatio(width, height);
            if (viewRatio.compareTo(videoRatio) == -1) {
                renderHeight = Math.round((float) renderWidth / videoRatio.floatValue());
            } else {
                renderWidth = Math.round((float) renderHeight * videoRatio.floatValue());
            }

            // 按可接受的最大比例再次修正渲染尺寸
            if (aspectLimit > 0 && aspectLimit < videoRatio.floatValue()) {
                //如果当前的视频比例大于target的比例
                float scaleW = renderWidth / aspectLimit;
                // The frame grows until its height equals what a video of ratio aspectLimit would
                // need at the current width. Example: width 1080, limit 1.5, video 2.0 gives
                // height 720 and width 1440, so leftMargin = -180.
                float targetH = scaleW * this.videoRatio.floatValue();
                renderHeight = (int) scaleW;
                renderWidth = (int) targetH;

                if (originalWidth < renderWidth) {
                    leftMargin = -(renderWidth - originalWidth) / 2;
                }

                if (originalHeight < renderHeight) {
                    renderOffsetY = -(renderHeight - originalHeight) / 2;
                }
            }
        } else if (scaleType != 300) {
            NumberRatio viewRatio = new NumberRatio(width, height);
            if (viewRatio.compareTo(videoRatio) == -1) {
                renderHeight = Math.round((float) renderWidth / videoRatio.floatValue());
            } else {
                renderWidth = Math.round((float) renderHeight * videoRatio.floatValue());
            }
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        // Copied into finals so the animator listener applies the values computed in this call.
        final int yOffset = renderOffsetY;
        final int renderW = renderWidth;
        final int renderH = renderHeight;
        final int marginLeft = leftMargin;
        final int verticalTranslate = translateValue;

        if (null != lp) {
            int curWidth = getWidth();
            int curHeight = getHeight();
            // Only layoutType 2 may animate; other layout types apply the size at once.
            boolean isAnimation = layoutType != 2 ? false : animation;

            // 清除保存的边距
            if (layoutType == 1) {
                lastMarginTop = 0;
                lastMarginBottom = 0;
            }

            // A non-positive size is returned without touching the layout, though margins for
            // layoutType 1 were already cleared.
            if (renderH <= 0 || renderW <= 0) {
                return new Pair<>(renderW, renderH);
            }

            // Places the video centre at topMarginRatio of the container height. Example:
            // container 1920, ratio 0.4, renderH 608 gives topMargin = 768 - 304 = 464. This path
            // never animates and never applies a vertical translate; layout params of other types
            // get only the new size.
            if (scaleType == 400 && topMarginRatio > 0f) {
                int topMargin = (int) (originalHeight * topMarginRatio) - renderH / 2;
                if (lp instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
                    layoutParams.setMargins(leftMargin, topMargin, leftMargin, 0);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else if (lp instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
                    layoutParams.setMargins(leftMargin, topMargin, leftMargin, 0);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                }

                lp.width = renderW;
                lp.height = renderH;
                setLayoutParams(lp);
                PlayerLog.log("PLAY_SDK_SURFACE",
                        "setSurfaceLayoutParams: height=", height,
                        " width=", width,
                        " marginLeft=", leftMargin,
                        " margintTop=", topMargin);
            } else {
                if (isAnimation) {
                    if (scaleAnimator != null) {
                        scaleAnimator.cancel();
                    }

                    // Scales relative to the current size. The real layout is applied only when
                    // the animation ends or is cancelled, and the scale is then reset to 1 so the
                    // view is not scaled twice.
                    float scaleW = (float) renderWidth / (float) curWidth;
                    float scaleH = (float) renderHeight / (float) curHeight;
                    ObjectAnimator scaleWAnimator = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), scaleW);
                    ObjectAnimator scaleHAnimator = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), scaleH);
                    scaleAnimator = new AnimatorSet();
                    scaleAnimator.play(scaleWAnimator).with(scaleHAnimator);
                    scaleAnimator.setInterpolator(new OvershootInterpolator());
                    scaleAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            SurfaceLayoutHelper.applyLayoutParams(QYTextureView.this, lp, renderW, renderH, marginLeft, yOffset);
                            QYTextureView.this.setScaleX(1.0f);
                            QYTextureView.this.setScaleY(1.0f);
                            applyVerticalOffset(yOffset, verticalTranslate);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // Android calls onAnimationEnd after onAnimationCancel as well, so a
                            // cancelled run applies its layout twice and ends in the same state.
                            super.onAnimationCancel(animation);
                            SurfaceLayoutHelper.applyLayoutParams(QYTextureView.this, lp, renderW, renderH, marginLeft, yOffset);
                            QYTextureView.this.setScaleX(1.0f);
                            QYTextureView.this.setScaleY(1.0f);
                            applyVerticalOffset(yOffset, verticalTranslate);
                        }
                    });
                    scaleAnimator.setDuration(500).start();
                } else {
                    // Same steps as the animation listener, run immediately.
                    SurfaceLayoutHelper.applyLayoutParams(QYTextureView.this, lp, renderW, renderH, leftMargin, yOffset);
                    applyVerticalOffset(yOffset, translateValue);
                }
            }

            PlayerLog.log("PLAY_SDK_SURFACE",
                    "setVideoViewScale: height=", height,
                    " width=", width,
                    " mRenderWidth=", renderW,
                    " mRenderHeight=", renderH,
                    " mScaleType=", scaleType,
                    " mVideoWHRatio=", videoRatio.floatValue());
        }

        return new Pair<>(renderW, renderH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the stored container size. For types other than 300 and 3, it shrinks one
        // side to the video ratio, e.g. 1080x1920 with 16:9 measures 1080x608.
        int videoWidth = getDefaultSize(originalWidth, widthMeasureSpec);
        int videoHeight = getDefaultSize(originalHeight, heightMeasureSpec);

        if (scaleType != 300 && scaleType != 3 && videoRatio != null && !videoRatio.isZero() && originalWidth > 0 && originalHeight > 0) {
            double viewRatio = (double) videoWidth / (double) videoHeight;
            if (viewRatio < videoRatio.floatValue()) {
                videoHeight = Math.round((float) videoWidth / videoRatio.floatValue());
            } else {
                videoWidth = Math.round((float) videoHeight * videoRatio.floatValue());
            }
        }

        setMeasuredDimension(videoWidth, videoHeight);
    }

    @Override
    public int getScaleType() {
        return scaleType;
    }

    @Override
    public void setPlayerCallback(PlayerListener playerCallback) {
        textureListener.setPlayerCallback(playerCallback);
    }

    @Override
    public void setZOrderTop(boolean onTop) {
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }

    @Override
    public void setPlayerConfig(PlayerConfig config) {
    }

    @Override
    public View getRenderView() {
        return this;
    }

    public void setFixedSize(int width, int height) {
    }

    /**
     * @param offsetPercent 未使用
     * @param offset        纯像素值偏移
     */
    public void setVideoViewOffset(Integer offsetPercent, Integer offset) {
        // Only type 3 is shifted, and it requires RelativeLayout layout params.
        if (scaleType != 3) {
            return;
        }
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        // Both margins are clamped between renderOffsetY*2 and 0. Example: renderOffsetY -200 and
        // offset -500 from zero margins give top -400 (clamped from -500) and bottom 0 (clamped
        // from 500).
        int topMargin = lp.topMargin + offset;
        if (topMargin > 0) {
            topMargin = 0;
        } else if (topMargin < (renderOffsetY * 2)) {
            topMargin = renderOffsetY * 2;
        }
        lp.topMargin = topMargin;
        lastMarginTop = topMargin;
        int bottomMargin = lp.bottomMargin - offset;
        if (bottomMargin > 0) {
            bottomMargin = 0;
        } else if (bottomMargin < (renderOffsetY * 2)) {
            bottomMargin = renderOffsetY * 2;
        }

        lp.bottomMargin = bottomMargin;
        lastMarginBottom = bottomMargin;

        PlayerLog.log("PLAY_SDK_SURFACE",
                " QYSurfaceView setVideoViewOffset ",
                " topMargin = ", topMargin,
                " bottomMargin = ", lp.bottomMargin);

        setLayoutParams(lp);
    }

    /**
     * Returns the saved margins, both 0 when none were set or layoutType 1 cleared them.
     */
    public Pair<Integer, Integer> getFullScreenTopBottomMargin() {
        PlayerLog.log("PLAY_SDK_SURFACE",
                " QYSurfaceView getFullScrrenSurfaceLayoutParameter lastMarginTop = ", lastMarginTop,
                " lastMarginBottom = ", lastMarginBottom);
        Pair<Integer, Integer> margins = new Pair<>(lastMarginTop, lastMarginBottom);

        return margins;
    }

    @Override
    public void setVideoScaleInfo(PlayerInfo2 playerInfo) {
        // Takes effect only on the next computeRenderSize call with scale type 400.
        this.topMarginRatio = playerInfo.getTopMarginRatio();
        this.aspectLimit = playerInfo.getAspectLimit();
    }

    public void setFullScreenTopBottomMargin(Pair<Integer, Integer> lp) {
        PlayerLog.log("PLAY_SDK_SURFACE", " QYSurfaceView setSurfaceLayoutParam ");
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        // Params of any other type leave the view and the saved margins unchanged.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            lastMarginTop = (int) lp.first;
            lastMarginBottom = (int) lp.second;
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            relativeLayoutParams.topMargin = (int) lp.first;
            relativeLayoutParams.bottomMargin = (int) lp.second;
            relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            setLayoutParams(relativeLayoutParams);
        }
    }

    // 平移量不小于 30 时，超出 30 的部分叠加到纵向偏移上
    final void applyVerticalOffset(int offsetY, int offset) {
        // A negative offset means no translate. Example: offsetY 0 and offset 192 shift the view
        // by 162, while an offset of 20 shifts it by offsetY only.
        if (offset < 0) {
            return;
        }
        if (offset >= 30) {
            setVideoViewOffset(0, offsetY + offset - 30);
        } else {
            setVideoViewOffset(0, offsetY);
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    protected void onDetachedFromWindow() {
        // On API 19 and lower, exceptions thrown by the superclass detach are caught, and their
        // stack traces print only in debug logging.
        if (Build.VERSION.SDK_INT <= 19) {
            try {
                super.onDetachedFromWindow();
            } catch (Exception e) {
                if (PlayerLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        } else {
            super.onDetachedFromWindow();
        }
    }
}
