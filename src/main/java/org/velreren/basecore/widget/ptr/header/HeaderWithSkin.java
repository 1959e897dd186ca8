/*
 * Draws the pulled-open area of a pull-to-refresh header with a solid color and either a scaled
 * site image or a color gradient shown through a separate background view. onDraw chooses the
 * branch. The gradient path needs supportGradientColorBg on, skinBgView set, and neither
 * localSiteDrawable nor skinBackground present; otherwise it uses the color plus the site image.
 * When the header is not pulled and gradient mode is on, the background view's translation follows
 * the top of the list's first item so it settles back with the list. Image sizing is stored in
 * static fields, so every instance shares it.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.display.DensityUtils;
import app.drawing.ColorUtils;

import com.velreren.qyui.screen.ScreenCompat;

import anim.AnimColorHelper;

import org.velreren.context.QyContext;

import ui.scroll.RecyclerViewScrollUtils;

import log.Logger;

public class HeaderWithSkin extends HeaderNewView {
    /**
     * Static flags, so measuring once covers every instance until setLocalSiteDrawable clears
     * drawableSized.
     */
    private static boolean drawableSized, skinBackgroundSized;
    /**
     * Set by measureDrawable and used for both localSiteDrawable and skinBackground, so whichever
     * image was measured last sets the size for both.
     */
    private static int drawableWidth, drawableHeight;
    /**
     * Height of the gradient area and of the clip used in gradient mode: 130dp, worked out once
     * from the app context when the class loads.
     */
    private static int skinHeight = DensityUtils.dpToPx(QyContext.getAppContext(), 130.0F);
    @Deprecated
    protected static Drawable skinBackground;
    protected int localBackgroundColor = Color.TRANSPARENT;
    /**
     * 支持渐变色
     */
    private boolean supportGradientColorBg = false;
    protected Drawable localSiteDrawable;
    private int gradientAlpha = 0;
    private GradientDrawable gradientDrawable;
    private HeaderSkinBgView skinBgView;
    private final Paint paint = new Paint();
    private final Rect rect = new Rect();
    /**
     * While this helper is active, draw and dispatchDraw render through a separate layer that uses
     * its paint.
     */
    private AnimColorHelper layerHelper = new AnimColorHelper();
    private RecyclerView recyclerView;

    public HeaderWithSkin(Context context) {
        super(context);
    }

    public HeaderWithSkin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderWithSkin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Deprecated
    public static void setSkinBg(Drawable drawable) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        if (layerHelper.isActive()) {
            // Saving a layer with the helper's paint means the header and its children are painted
            // off-screen and then composited together with that paint.
            canvas.saveLayer(null, layerHelper.getPaint(), Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {

        if (layerHelper.isActive()) {
            canvas.saveLayer(null, layerHelper.getPaint(), Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // A ViewGroup skips onDraw by default, so without this the pull background would never be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything in this branch runs only while the header is pulled open, that is, with a
        // positive indicator position.
        if (ptrIndicator != null && ptrIndicator.getCurrentPosition() > 0) {
            if (Logger.isEnabled()) {
                Logger.log("SkinTest", "mIndicator:");
            }
            canvas.save();
            int offset = ptrIndicator.getCurrentPosition();
            if (offset < 0) {
                offset = 0;
            }
            if (skinBgView != null && supportGradientColorBg                   //开关打开的情况下
                    && localSiteDrawable == null                            //本地站点背景图为空
                    && skinBackground == null) {
                // In gradient mode the clip reaches skinHeight below the pull edge, so the
                // gradient view can show past the pulled area. The other branch clips exactly to
                // the pulled height.
                canvas.clipRect(0, 0, getWidth(), skinHeight + offset);
                drawLocalBackground(canvas, 0, offset);
                drawSkinBgView(canvas, 0, offset);
            } else {
                canvas.clipRect(0, 0, getWidth(), offset);
                drawLocalBackground(canvas, 0, offset);
                drawSiteDrawable(canvas, offset);
            }

            canvas.restore();
        } else if (supportGradientColorBg && skinBgView != null) {
            // 下拉还原时，顶部图片需要跟着列表一起归位，取列表第一个item
            if (recyclerView != null) {
                int firstVisibleItem = RecyclerViewScrollUtils.getFirstVisiblePosition(recyclerView);
                if (firstVisibleItem == 0) {
                    View child = recyclerView.getChildAt(0);
                    if (child != null) {
                        // Uses the raw setter, so the translation is applied even when the
                        // override's gradient check and same-value check would block it.
                        skinBgView.setTranslationYRaw(child.getTop());
                        if (Logger.isEnabled()) {
                            Logger.log("SkinTest", "getCurrentPosY:" + getTop());
                        }
                        if (skinBgView.getVisibility() != View.VISIBLE) {
                            skinBgView.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        }
        super.onDraw(canvas);
    }


    public void setLocalBackgroundColor(int localBackgroundColor) {
        setLocalBackgroundColor(localBackgroundColor, false);
    }

    private void updateGradient(int color) {
        // Skipped when the color has not changed, so the drawable is reused and its colors are not
        // reset on every draw or setter call.
        if (gradientAlpha != color) {
            gradientAlpha = color;
            // Both ends start from the same color: the top end is built with alpha factor 1.0 and
            // the bottom with 0.0, so the gradient fades from top to bottom.
            int startColor = ColorUtils.withAlpha(1.0f, gradientAlpha);
            int endColor = ColorUtils.withAlpha(0.0f, gradientAlpha);
            // Color 0 gives a gradient of two zero colors instead of whatever withAlpha would
            // produce.
            if (gradientAlpha == 0) {
                startColor = 0;
                endColor = 0;
            }
            int[] colors = new int[]{startColor, endColor};
            if (gradientDrawable == null) {
                // Created lazily on the first color change; after that only the colors are
                // replaced.
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
            } else {
                gradientDrawable.setColors(colors);
            }
            // Bounds span the screen width and skinHeight, matching the gradient clip in onDraw.
            gradientDrawable.setBounds(0, 0, ScreenCompat.getContextWidth(getContext()), skinHeight);
        }
    }

    private void drawLocalBackground(Canvas canvas, int top, int bottom) {
        // Transparent means no local color, so nothing is filled and whatever lies underneath
        // shows through.
        if (localBackgroundColor != Color.TRANSPARENT) {
            paint.setColor(localBackgroundColor);
            rect.left = 0;
            rect.top = top;
            rect.right = canvas.getWidth();
            rect.bottom = bottom;
            canvas.drawRect(rect, paint);
        }
    }

    private void drawSiteDrawable(Canvas canvas, int translationToY) {
        if (localSiteDrawable != null) {
            if (!drawableSized) {
                measureDrawable(localSiteDrawable);
                drawableSized = true;
            }
            // Bottom edge is placed at the pull offset, so the image slides down with the gesture
            // and its upper part above the view is clipped. For example, with offset 200 and
            // drawableHeight 600, the bounds run from -400 to 200.
            localSiteDrawable.setBounds(getLeft(), translationToY - drawableHeight, getLeft() + drawableWidth, translationToY);
            localSiteDrawable.draw(canvas);
        } else if (skinBackground != null) {
            if (!skinBackgroundSized) {
                measureDrawable(skinBackground);
                skinBackgroundSized = true;
            }
            skinBackground.setBounds(getLeft(), translationToY - drawableHeight, getLeft() + drawableWidth, translationToY);
            skinBackground.draw(canvas);
        }
    }

    private void drawSkinBgView(Canvas canvas, int top, int translationToY) {
        // Updates the gradient and moves the background view down by the pull offset only when a
        // color is set and gradient mode is on.
        if (localBackgroundColor != Color.TRANSPARENT && supportGradientColorBg) {
            updateGradient(localBackgroundColor);
            skinBgView.setTranslationY(translationToY);
            if (skinBgView.getVisibility() != View.VISIBLE) {
                skinBgView.setVisibility(View.VISIBLE);
            }
        } else if (!supportGradientColorBg && skinBgView.getVisibility() == View.VISIBLE) {
            skinBgView.setVisibility(View.GONE);
        }
    }

    private void measureDrawable(Drawable drawable) {
        if (drawable != null) {
            // Scales the image to the header's measured width and keeps its aspect ratio. For
            // example, a width of 1080 with an intrinsic size of 540x200 gives ratio 2.0 and
            // height 400.
            drawableWidth = getMeasuredWidth();
            // Before layout the measured width is 0, so the height keeps its previous value while
            // the width is stored as 0.
            if (drawableWidth > 0) {
                float ratio = (float) drawableWidth / (float) drawable.getIntrinsicWidth();
                drawableHeight = (int) ((float) drawable.getIntrinsicHeight() * ratio);
            }
        }
    }

    public void setLocalSiteDrawable(Drawable drawable) {
        this.localSiteDrawable = drawable;
        // Clears the shared flag so the next draw remeasures using this drawable's intrinsic size.
        drawableSized = false;
    }


    /**
     * 支持渐变色背景
     * 需配合setLocalBackgroundColor()等方法使用
     */
    public void setSupportGradientColorBg(boolean supportGradientColor) {
        // Only a real change does anything. Turning the mode off hides the gradient view at once,
        // but turning it on waits for the next color change or draw to show it.
        if (this.supportGradientColorBg != supportGradientColor) {
            this.supportGradientColorBg = supportGradientColor;
            if (!supportGradientColor && skinBgView != null) {
                if (skinBgView.getVisibility() != View.GONE) {
                    skinBgView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setLocalBackgroundColor(int localBackgroundColor, boolean shouldSetScroll) {
        // Repeating the current color does nothing, so the gradient and the view's visibility are
        // updated only on a change.
        if (this.localBackgroundColor != localBackgroundColor) {
            this.localBackgroundColor = localBackgroundColor;
            updateGradient(localBackgroundColor);
            if (skinBgView != null && supportGradientColorBg) {
                // A color of -1 does not get the gradient; the else branch clears the background
                // view and hides it.
                if (this.localBackgroundColor != -1 && gradientDrawable != null) {
                    skinBgView.setBackground(gradientDrawable);
                    if (recyclerView != null) {
                        // Puts the gradient view in line with the first item only when the list is
                        // scrolled to its top, so the view does not jump when other items are on
                        // screen.
                        int firstVisibleItem = RecyclerViewScrollUtils.getFirstVisiblePosition(recyclerView);
                        if (firstVisibleItem == 0) {
                            View child = recyclerView.getChildAt(0);
                            if (child != null) {
                                skinBgView.setTranslationY(child.getTop());
                                if (skinBgView.getVisibility() != View.VISIBLE) {
                                    skinBgView.setVisibility(VISIBLE);
                                }
                            }
                        }
                    }
                } else {
                    skinBgView.setBackground(null);
                    if (skinBgView.getVisibility() != View.GONE) {
                        skinBgView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Inner view that shows the gradient behind the list. Its translation follows either the pull
     * offset or the first list item.
     */
    public class HeaderSkinBgView extends View {
        /**
         * The owning header; the setTranslationY override reads its gradient flag.
         */
        HeaderWithSkin headerWithSkin;

        public HeaderSkinBgView(Context context) {
            super(context);
        }

        public void setTranslationYRaw(int translationY) {
            super.setTranslationY(translationY);
        }

        @Override
        public void setTranslationY(float translationY) {
            // Skips moves while gradient mode is off, and skips moves to the same value, which
            // would otherwise trigger redundant invalidations.
            if (headerWithSkin.supportGradientColorBg && getTranslationY() != translationY) {
                super.setTranslationY(translationY);
            }
        }
    }


}
