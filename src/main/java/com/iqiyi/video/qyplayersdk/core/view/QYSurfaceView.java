/*
 * Sizes and positions a SurfaceView so that video of a known width-to-height ratio fills or fits
 * its container, depending on a scale type code. The ratio arrives through videoSizeChanged or
 * setVideoWHRatio. setVideoViewScale then computes a render size plus horizontal and vertical
 * offsets and writes them into the layout params, either at once or after a 500 ms scale
 * animation. It may also fix the surface buffer size, and it reports the size to the render
 * listener. Margins used for type 3 are remembered so videoSizeChanged can reapply them. onMeasure
 * re-fits the measured size to the ratio for types other than 3, 300 and 400.
 */
package com.iqiyi.video.qyplayersdk.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.Pair;
import android.view.SurfaceView;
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

public class QYSurfaceView extends SurfaceView implements PlayerView {
    /**
     * Container size last passed to setVideoViewScale; videoSizeChanged reuses it and falls back
     * to the view's current size while either side is zero.
     */
    private int oriWidth;
    private int oriHeight;
    @Deprecated
    private float legacyWHRatio;
    /**
     * Null until a size or ratio is set, and again after resetRatio; while null, setVideoViewScale
     * returns the container size and leaves the layout untouched. Volatile so a write on one
     * thread is seen by layout code on another.
     */
    private volatile NumberRatio videoWHRatio;
    /**
     * Render size chosen by the last setVideoViewScale; onMeasure uses it as the default measured
     * size.
     */
    private int renderWidth;
    private int renderHeight;
    private int scaleType;
    /**
     * Negative half of the height overflow, or zero when the video fits. It is used as the top
     * margin, and doubled it is the lowest margin setVideoViewOffset allows.
     */
    private int verticalOffset;
    private int subtitlePosition;
    private int videoWidth;
    private int videoHeight;
    /**
     * Told of every applied render size.
     */
    private PlayerConfig renderListener;
    /**
     * Raised when the ratio changes, so the next layout pass resizes the surface buffer once and
     * then clears it.
     */
    private boolean needsFixedSize = false;

    private SurfaceCallback surfaceCallback;
    /**
     * Top and bottom margins kept for type 3; other scale types and changeType 1 reset them to
     * zero.
     */
    private int lastMarginTop;
    private int lastMarginBottom;
    /**
     * Vertical fractions taken from PlayerInfo2, where -1 means unset; topRatio places the surface
     * for type 400 and bottomRatio enlarges it.
     */
    private float topRatio = -1.0F;
    private float bottomRatio = -1.0F;

    /**
     * The running scale animation, if any; it is cancelled before a new one starts.
     */
    private AnimatorSet scaleAnimatorSet;

    public QYSurfaceView(Context context) {
        super(context);
        this.initView();
    }

    public QYSurfaceView(Context context, int scaleType) {
        super(context);
        this.scaleType = scaleType;
        this.initView();
    }

    private void initView() {
        this.surfaceCallback = new SurfaceCallback();
        this.getHolder().addCallback(this.surfaceCallback);
        this.setId(R.id.qiyi_sdk_core_surfaceview);
    }

    @Override
    public void setZOrderTop(boolean onTop) {
        super.setZOrderOnTop(onTop);
    }

    @Override
    public void setKeepSurface(boolean keep) {
    }

    @Override
    public void setNeedReleaseSurface(boolean release) {

    }

    /**
     * Acts only for type 3 and expects RelativeLayout params. It moves the top margin by offsetY
     * and the bottom margin by the opposite amount, and removes CENTER_IN_PARENT (rule 13) so the
     * margins decide the position. Example: verticalOffset -100, margins -100/-100 and offsetY 60
     * give top -40 and bottom -160, both inside the range -200..0.
     */
    public void setVideoViewOffset(Integer offsetX, Integer offsetY) {
        if (this.scaleType == 3) {
            RelativeLayout.LayoutParams params;
            (params = (RelativeLayout.LayoutParams)this.getLayoutParams()).addRule(13, 0);
            // Margins stay between twice the vertical offset and zero.
            int margin = params.topMargin + offsetY;
            if (margin > 0) {
                margin = 0;
            } else if (margin < this.verticalOffset * 2) {
                margin = this.verticalOffset * 2;
            }

            params.topMargin = margin;
            this.lastMarginTop = params.topMargin;
            margin = params.bottomMargin - offsetY;
            if (margin > 0) {
                margin = 0;
            } else if (margin < this.verticalOffset * 2) {
                margin = this.verticalOffset * 2;
            }

            params.bottomMargin = margin;
            this.lastMarginBottom = params.bottomMargin;
            PlayerLog.debug("PLAY_SDK_SURFACE", " QYSurfaceView setVideoViewOffset ", " topMargin = ", params.topMargin, " bottomMargin = ", params.bottomMargin);
            this.setLayoutParams(params);
        }
    }

    /**
     * Returns the top and bottom margins stored by the last offset or full-screen margin call.
     */
    public Pair<Integer, Integer> getLastMargins() {
        PlayerLog.debug("PLAY_SDK_SURFACE", " QYSurfaceView getFullScrrenSurfaceLayoutParameter lastMarginTop = ", this.lastMarginTop, " lastMarginBottom = ", this.lastMarginBottom);
        return new Pair<>(this.lastMarginTop, this.lastMarginBottom);
    }

    @Override
    public int getScaleType() {
        return this.scaleType;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public void setPlayerInfo(PlayerInfo2 playerInfo) {
        this.topRatio = playerInfo.getTopRatio();
        this.bottomRatio = playerInfo.getBottomRatio();
    }

    /**
     * Sets the surface buffer size apart from the view size, so the buffer keeps the render size.
     */
    public void setFixedSize(int width, int height) {
        if (this.getHolder() != null) {
            PlayerLog.debug("PLAY_SDK_SURFACE", "QYSurfaceView ", " setFixedSize, width = " + width, ", height = " + height);
            this.getHolder().setFixedSize(width, height);
        }

    }

    @Override
    public void resetRatio() {
        PlayerLog.debug("PLAY_SDK_SURFACE", "QYSurfaceView ", " resetRatio ");
        this.videoWHRatio = null;
    }

    @Override
    public void setRenderListener(PlayerConfig listener) {
        this.renderListener = listener;
    }

    /**
     * Applies and remembers the given margins and removes the centering rule. When the params are
     * not RelativeLayout params, nothing changes, including the remembered margins.
     */
    public void setFullScreenTopBottomMargin(Pair<Integer, Integer> margins) {
        PlayerLog.debug("PLAY_SDK_SURFACE", " QYSurfaceView setFullScreenTopBottomMargin topMargin is", margins.first, "bottomMargin is ", margins.second);
        ViewGroup.LayoutParams layoutParams;
        if ((layoutParams = this.getLayoutParams()) instanceof RelativeLayout.LayoutParams) {
            this.lastMarginTop = margins.first;
            this.lastMarginBottom = margins.second;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.topMargin = margins.first;
            params.bottomMargin = margins.second;
            params.addRule(13, 0);
            this.setLayoutParams(params);
        }

    }

    @Override
    public void videoSizeChanged(int videoWidth, int videoHeight) {
        // A zero width or height keeps the previous ratio, but the relayout below still runs.
        if (videoWidth != 0 && videoHeight != 0) {
            this.legacyWHRatio = videoWidth * 1.0F / videoHeight;
            // needsFixedSize is raised only when the new ratio compares unequal to the stored one,
            // so a size change with an equal ratio leaves the buffer alone.
            if (this.videoWHRatio == null || this.videoWHRatio.compareTo(new NumberRatio(videoWidth, videoHeight)) != 0) {
                this.needsFixedSize = true;
            }

            this.videoWHRatio = new NumberRatio(videoWidth, videoHeight);
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
        }

        PlayerLog.debug("PLAY_SDK_SURFACE", "QYSurfaceView", " videoSizeChanged:videoWidth=", videoWidth, " videoHeight=", videoHeight, " mVideoWHRatio=", this.videoWHRatio, " mOriWidth=", this.oriWidth, " mOriHeight=", this.oriHeight);
        if (this.oriHeight == 0 || this.oriWidth == 0) {
            this.oriHeight = this.getHeight();
            this.oriWidth = this.getWidth();
        }

        // The relayout runs only when both sides exceed 1 pixel, with changeType 0, no animation
        // and no subtitle position. Remembered margins survive only for type 3, so those are the
        // only ones restored afterwards.
        if (this.oriHeight > 1 && this.oriWidth > 1) {
            this.setVideoViewScale(this.oriWidth, this.oriHeight, 0, this.scaleType, false, -1);
            if (this.lastMarginTop != 0 || this.lastMarginBottom != 0) {
                this.setFullScreenTopBottomMargin(this.getLastMargins());
            }
        }

    }

    /**
     * Unlike the NumberRatio overload, this setter never raises needsFixedSize.
     */
    @Deprecated
    public void setVideoWHRatio(float ratio) {
        PlayerLog.debug("PLAY_SDK_SURFACE", "setVideoViewScale: setVideoWHRatio" + ratio);
        this.legacyWHRatio = ratio;
        this.videoWHRatio = new NumberRatio(ratio);
    }

    /**
     * needsFixedSize is raised for the first ratio or a changed one; an equal ratio leaves it as
     * it is.
     */
    public void setVideoWHRatio(NumberRatio ratio) {
        PlayerLog.debug("PLAY_SDK_SURFACE", "setVideoViewScale: setVideoWHRatio" + ratio);
        if (this.videoWHRatio == null || ratio.compareTo(this.videoWHRatio) != 0) {
            this.needsFixedSize = true;
        }

        this.videoWHRatio = ratio;
    }

    /**
     * Returns the applied render size, or the container size when no usable ratio is known.
     * Container size and type are stored first so videoSizeChanged can repeat the call. Type 300
     * keeps the container size. Types 3 and 200 cover the container, so the render size is at
     * least the container on both sides, and overflow is centered by negative margins. Type 400
     * and all others fit the video inside the container.
     */
    @Override
    public Pair<Integer, Integer> setVideoViewScale(int width, int height, int changeType, int scaleType, boolean needAnim, int subtitlePosition) {
        this.oriWidth = width;
        this.oriHeight = height;
        this.scaleType = scaleType;
        if (this.videoWHRatio == null) {
            return new Pair<>(width, height);
        } else if (this.videoWHRatio.isZero() && scaleType != 300) {
            return new Pair<>(width, height);
        }

        this.renderHeight = height;
        this.renderWidth = width;
        this.verticalOffset = 0;
        this.subtitlePosition = subtitlePosition;
        int marginLeft = 0;
        int subtitleHeight = -1;

        if (scaleType == 3) {
            // Example: a 1080x1920 container with 16:9 video is narrower than the video, so
            // renderWidth = round(1920*1.7777778) = 3413 and marginLeft = -(3413-1080)/2 = -1166.
            if ((new NumberRatio(width, height)).compareTo(this.videoWHRatio) == -1) {
                this.renderWidth = Math.round(height * this.videoWHRatio.floatValue());
            } else {
                this.renderHeight = Math.round(width / this.videoWHRatio.floatValue());
            }

            if (this.oriWidth < this.renderWidth) {
                marginLeft = -(this.renderWidth - this.oriWidth) / 2;
            }

            if (this.oriHeight < this.renderHeight) {
                this.verticalOffset = -(this.renderHeight - this.oriHeight) / 2;
            }

            // The subtitle position is given in thousandths of the render height.
            if (this.subtitlePosition >= 0) {
                subtitleHeight = (int) Math.round(this.subtitlePosition / 1000.0D * this.renderHeight);
            }
        } else if (scaleType == 200) {
            // Same cover sizing as type 3, but only the vertical offset is computed, so horizontal
            // overflow keeps marginLeft at 0 and no subtitle height is set.
            if ((new NumberRatio(width, height)).compareTo(this.videoWHRatio) == -1) {
                this.renderWidth = Math.round(height * this.videoWHRatio.floatValue());
            } else {
                this.renderHeight = Math.round(width / this.videoWHRatio.floatValue());
            }

            if (this.oriHeight < this.renderHeight) {
                this.verticalOffset = -(this.renderHeight - this.oriHeight) / 2;
            }
        } else if (scaleType != 300) {
            if (scaleType == 400) {
                // Fits the video inside the container before the bottomRatio enlargement.
                if ((new NumberRatio(width, height)).compareTo(this.videoWHRatio) == -1) {
                    this.renderHeight = Math.round(width / this.videoWHRatio.floatValue());
                } else {
                    this.renderWidth = Math.round(height * this.videoWHRatio.floatValue());
                }

                // The fitted width divided by bottomRatio gives a taller height, and the width is
                // rescaled to keep the video ratio. Example: fitted width 1080, bottomRatio 1.0
                // and ratio 1.7777778 give 1080x1920, and the overflow is centered by negative
                // margins.
                if (this.bottomRatio > 0.0F && this.bottomRatio < this.videoWHRatio.floatValue()) {
                    float scaledHeight = this.renderWidth / this.bottomRatio;
                    float scaledWidth = this.videoWHRatio.floatValue() * scaledHeight;
                    this.renderHeight = (int) scaledHeight;
                    this.renderWidth = (int) scaledWidth;
                    if (this.oriWidth < this.renderWidth) {
                        marginLeft = -(this.renderWidth - this.oriWidth) / 2;
                    }

                    if (this.oriHeight < this.renderHeight) {
                        this.verticalOffset = -(this.renderHeight - this.oriHeight) / 2;
                    }
                }
            } else {
                // Example: a 1920x1080 container with 4:3 video is wider than the video, so
                // renderWidth = round(1080*1.3333334) = 1440 and the height stays 1080.
                if ((new NumberRatio(width, height)).compareTo(this.videoWHRatio) == -1) {
                    this.renderHeight = Math.round(width / this.videoWHRatio.floatValue());
                } else {
                    this.renderWidth = Math.round(height * this.videoWHRatio.floatValue());
                }
            }
        }

        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        int marginTop = this.verticalOffset;
        int finalRenderHeight = this.renderHeight;
        int finalRenderWidth = this.renderWidth;
        if (layoutParams != null) {
            int viewWidth = this.getWidth();
            int viewHeight = this.getHeight();
            // Animation requires API 24 or later, changeType 2 and a view already laid out at a
            // positive size; otherwise the layout is applied at once.
            boolean animate = Build.VERSION.SDK_INT < 24 ? false : needAnim;
            animate = changeType != 2 ? false : animate;
            animate = viewWidth > 0 && viewHeight > 0 ? animate : false;
            // Remembered margins belong to type 3 only, and changeType 1 clears them for every
            // type.
            if (scaleType != 3) {
                this.lastMarginTop = 0;
                this.lastMarginBottom = 0;
            }

            if (changeType == 1) {
                this.lastMarginTop = 0;
                this.lastMarginBottom = 0;
            }

            // A non-positive render size returns here, before any layout, fixed size or listener
            // update.
            if (this.renderHeight <= 0 || this.renderWidth <= 0) {
                return new Pair<>(finalRenderWidth, finalRenderHeight);
            }

            if (scaleType == 400 && this.topRatio > 0.0F) {
                // Centers the surface vertically at topRatio of the original height.
                int topMargin = (int) (this.oriHeight * this.topRatio) - this.renderHeight / 2;
                // RelativeLayout params swap CENTER_IN_PARENT (13) for ALIGN_PARENT_TOP (10) plus
                // CENTER_HORIZONTAL (14). FrameLayout params use gravity 49, which is
                // TOP|CENTER_HORIZONTAL. In both cases marginLeft is applied to the left and right
                // sides.
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    params.setMargins(marginLeft, topMargin, marginLeft, 0);
                    params.addRule(13, 0);
                    params.addRule(10);
                    params.addRule(14);
                } else if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                    params.setMargins(marginLeft, topMargin, marginLeft, 0);
                    params.gravity = 49;
                }

                layoutParams.width = finalRenderWidth;
                layoutParams.height = finalRenderHeight;
                this.setLayoutParams(layoutParams);
                PlayerLog.debug("PLAY_SDK_SURFACE", "setSurfaceLayoutParams: height=", height, " width=", width, " marginLeft=", marginLeft, " margintTop=", topMargin, " finalRenderWidth=", finalRenderWidth, " finalRenderHeight=", finalRenderHeight);
            } else if (animate) {
                // Cancelling the old animation runs its listener, which applies that animation's
                // final layout before the new one starts.
                if (this.scaleAnimatorSet != null) {
                    this.scaleAnimatorSet.cancel();
                }

                // The scale factors take the current view size to the render size; going from 1080
                // to 3413 wide gives scaleX of about 3.16.
                float scaleW = (float) this.renderWidth / viewWidth;
                float scaleH = (float) this.renderHeight / viewHeight;
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), scaleW);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), scaleH);
                this.scaleAnimatorSet = new AnimatorSet();
                PlayerLog.debug("PLAY_SDK_SURFACE", "scalew=", scaleW, " scaleh=", scaleH, " getScaleX=", getScaleX(), " getScaleY=", getScaleY());
                this.scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
                this.scaleAnimatorSet.setInterpolator(new OvershootInterpolator());
                // marginLeft and subtitleHeight are reassigned above, so effectively final copies
                // are captured for the listener.
                final int finalMarginLeft = marginLeft;
                final int finalSubtitleHeight = subtitleHeight;
                // Once the scale animation ends or is cancelled, the real layout is applied and the scale reset.
                this.scaleAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        SurfaceLayoutHelper.applyLayoutParams(QYSurfaceView.this, layoutParams, finalRenderWidth, finalRenderHeight, finalMarginLeft, marginTop);
                        QYSurfaceView.this.setScaleX(1.0F);
                        QYSurfaceView.this.setScaleY(1.0F);
                        QYSurfaceView.this.applySubtitleOffset(finalSubtitleHeight, marginTop);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        super.onAnimationCancel(animator);
                        SurfaceLayoutHelper.applyLayoutParams(QYSurfaceView.this, layoutParams, finalRenderWidth, finalRenderHeight, finalMarginLeft, marginTop);
                        QYSurfaceView.this.setScaleX(1.0F);
                        QYSurfaceView.this.setScaleY(1.0F);
                        QYSurfaceView.this.applySubtitleOffset(finalSubtitleHeight, marginTop);
                    }
                });
                this.scaleAnimatorSet.setDuration(500L).start();
            } else {
                SurfaceLayoutHelper.applyLayoutParams(this, layoutParams, finalRenderWidth, finalRenderHeight, marginLeft, marginTop);
                this.applySubtitleOffset(subtitleHeight, marginTop);
            }

            // The buffer is resized only once per ratio change, and never for type 300 or for
            // render sides of 1 pixel or less.
            if (this.needsFixedSize && this.scaleType != 300 && finalRenderWidth > 1 && finalRenderHeight > 1) {
                this.setFixedSize(finalRenderWidth, finalRenderHeight);
                PlayerLog.debug("PLAY_SDK_SURFACE", "setFixedSize: ", " mRenderWidth=", finalRenderWidth, " mRenderHeight=", finalRenderHeight, " mScaleType=", this.scaleType, " mVideoWHRatio=", this.videoWHRatio);
                this.needsFixedSize = false;
            }

            PlayerConfig listener = this.renderListener;
            if (listener != null) {
                listener.onRenderSizeChanged(finalRenderWidth, finalRenderHeight);
            }

            PlayerLog.debug("PLAY_SDK_SURFACE", "setVideoViewScale: height=", height, " width=", width, " mRenderWidth=", finalRenderWidth, " mRenderHeight=", finalRenderHeight, " mScaleType=", this.scaleType, " mVideoWHRatio=", this.videoWHRatio, " final subtitle height ", subtitleHeight, " needAnim ", needAnim);
        }

        return new Pair<>(finalRenderWidth, finalRenderHeight);
    }

    /**
     * Passes the offset to setVideoViewOffset, which acts only for type 3. A subtitle height of 30
     * or more shifts the surface by marginTop plus the height less 30; a smaller height shifts it
     * by marginTop alone. A negative height does nothing. Example: marginTop -100 and height 90
     * give -40.
     */
    final void applySubtitleOffset(int subtitleHeight, int marginTop) {
        if (subtitleHeight >= 0) {
            if (subtitleHeight >= 30) {
                this.setVideoViewOffset(0, marginTop + subtitleHeight - 30);
            } else {
                this.setVideoViewOffset(0, marginTop);
            }
        }

    }

    /**
     * For types other than 3, 300 and 400, measures from the render size within the parent's
     * specs, then shrinks one side to keep the video ratio. An exact 1920x1080 spec with 4:3 video
     * gives a width of round(1080*1.3333334) = 1440. Those three types, and an unset render size,
     * use stock measurement driven by the layout params.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.scaleType != 400 && this.scaleType != 300 && this.scaleType != 3) {
            if (this.renderWidth > 0 && this.renderHeight > 0) {
                int measuredWidth = getDefaultSize(this.renderWidth, widthMeasureSpec);
                int measuredHeight = getDefaultSize(this.renderHeight, heightMeasureSpec);
                if (this.videoWHRatio != null && !this.videoWHRatio.isZero()) {
                    if ((double) measuredWidth / measuredHeight < this.videoWHRatio.floatValue()) {
                        measuredHeight = Math.round(measuredWidth / this.videoWHRatio.floatValue());
                    } else {
                        measuredWidth = Math.round(measuredHeight * this.videoWHRatio.floatValue());
                    }
                }

                this.setMeasuredDimension(measuredWidth, measuredHeight);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        // The surface callback registered in initView keeps the listener.
        this.surfaceCallback.setPlayerListener(listener);
    }
}
