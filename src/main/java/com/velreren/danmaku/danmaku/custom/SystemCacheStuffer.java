/*
 * Draws system danmaku (type 8) as a bitmap rasterised from an inflated Android view, and leaves
 * every other type to the SpannableDanmaku superclass. measure sizes a type-8 item from
 * StaticLayout widths of its text and, for buttons, its hint; drawText inflates the button or text
 * layout, styles text, icon, button, border and background from the SystemDanmaku, renders the
 * view to a bitmap and draws it. drawCache runs ahead of the superclass's cached draw and throws
 * away a danmaku's cache when a button's status changes or its icon has since reached BitmapUtil's
 * cache. The track height is also handed to BitmapUtil as the icon image height.
 */
package com.velreren.danmaku.danmaku.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.danmaku.R;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.SystemDanmaku;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.model.DanmakuCanvas;
import com.velreren.danmaku.danmaku.model.android.AndroidDanmakuRenderer.DrawingContext;
import com.velreren.danmaku.danmaku.util.BitmapUtil;
import com.velreren.danmaku.danmaku.util.DanmakuUtils;
import com.velreren.danmaku.utils.DebugUtils;
import com.velreren.danmaku.utils.UIUtils;

import app.danmaku.render.SpannableDanmaku;

public class SystemCacheStuffer extends SpannableDanmaku {

    /**
     * Button status seen last, -1 until the first button is drawn; it is one value for the whole
     * instance, so each button is compared with whichever button was drawn before it, not with its
     * own earlier status.
     */
    private int mLastSystemStatus = -1;

    /**
     * The height goes to the superclass and to BitmapUtil as image height; setTrackHeightPx
     * repeats both steps so they stay in step.
     */
    public SystemCacheStuffer(float heightPx) {
        super(heightPx);
        BitmapUtil.setImageHeight((int)heightPx);
    }

    /**
     * -2 is WRAP_CONTENT and specs built with mode 0 are UNSPECIFIED, so the view lays out at its
     * natural size; the result is the view's drawing cache, which can be null.
     */
    private Bitmap convertViewToBitmap(View view) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bm = view.getDrawingCache();
        if (bm != null) {
            DebugUtils.i("DanmakuStyleUtils", "----------------------- cache.getConfig() = " + bm.getConfig());
        }
        return bm;
    }

    @Override
    public boolean drawCache(BaseDanmaku danmaku, DanmakuCanvas<Canvas> canvas, float left,
            float top, Paint alphaPaint, TextPaint backupTextPaint) {
        // The casts below treat a true isSystemDanmaku result as meaning the object is a
        // SystemDanmaku.
        boolean isSystemDanmaku = DanmakuUtils.isSystemDanmaku(danmaku);
        if (isSystemDanmaku) {
            SystemDanmaku systemDanmaku = (SystemDanmaku) danmaku;
            if (systemDanmaku.isButton()) {
                if (mLastSystemStatus == -1) {
                    mLastSystemStatus = systemDanmaku.getBtnStatus();
                    DebugUtils.d("system ", mLastSystemStatus + " init");
                } else if (mLastSystemStatus != systemDanmaku.getBtnStatus()) {
                    // A changed button status destroys the stale cache and returns false before
                    // the superclass draws, so the old image is not shown.
                    mLastSystemStatus = systemDanmaku.getBtnStatus();
                    if (danmaku.cache != null) {
                        danmaku.cache.destroy();
                        danmaku.cache = null;
                    }
                    DebugUtils.d("system ", mLastSystemStatus + " new");
                    return false;
                }
            }

            // drawText marks the item uncached when its icon was missing; once BitmapUtil holds
            // the icon, the cache built without it is destroyed and the flag set, so the next
            // build includes the icon.
            if (!systemDanmaku.isSystemCached()) {
                if (BitmapUtil.isBitmapCached(systemDanmaku.iconUrl)) {
                    if (danmaku.cache != null) {
                        danmaku.cache.destroy();
                        danmaku.cache = null;
                    }
                    systemDanmaku.setSystemCached(true);
                }
            }
        }

        boolean isSuccess = super.drawCache(danmaku, canvas, left, top, alphaPaint, backupTextPaint);

        // The animation is painted over the cached image only after the superclass drew it
        // successfully.
        if (isSuccess && isSystemDanmaku) {
            SystemDanmaku systemDanmaku = (SystemDanmaku) danmaku;
            systemDanmaku.drawAnimtion(canvas);
        }
        return isSuccess;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, DanmakuCanvas<Canvas> canvas, float left,
            float top,
            boolean fromWorkerThread, DrawingContext drawingContext) {
        // 类型 8：系统弹幕
        if (danmaku.getType() == 8) {
            // Type 8 skips the superclass path; top minus ascent, which is negative, turns the top
            // edge into the baseline, and fromWorkerThread is also passed as hasStroke.
            TextPaint paint = drawingContext.getPaint(danmaku, fromWorkerThread);

            drawingContext.applyPaintConfig(danmaku, paint, left, top, false);
            drawText(danmaku, canvas, left, top - paint.ascent(), paint, fromWorkerThread,
                    fromWorkerThread, drawingContext);
            return;
        }
        super.drawDanmaku(danmaku, canvas, left, top, fromWorkerThread, drawingContext);
    }

    @Override
    public void drawText(BaseDanmaku danmaku, DanmakuCanvas<Canvas> canvas, float lineLeft, float lineTop,
            TextPaint paint, boolean fromWorkerThread, boolean hasStroke, DrawingContext drawingContext) {
        if (danmaku.getType() == 8) {
            // Text height is the track height less 1dp, and the icon square is that less twice the
            // stroke width run through dip2px; a 60px track with 1dp = 3px gives 57, and a 4px
            // converted stroke leaves 49.
            int textHeight = (int) mTrackHeightPx - UIUtils.dip2px(1.0f);

            float strokeWidth = DanmakuContext.sAppContext.getResources()
                    .getDimension(R.dimen.system_stroke_width);
            int imageHeight =
                    textHeight - UIUtils.dip2px(DanmakuContext.sAppContext, strokeWidth) * 2;
            SystemDanmaku commonDanmaku = (SystemDanmaku) danmaku;
            View danmakuView;

            // A fresh view is inflated on every call, so each draw builds a new bitmap.
            if (commonDanmaku.isButton()) {
                danmakuView = LayoutInflater.from(DanmakuContext.sAppContext)
                        .inflate(R.layout.system_danmaku_btn, null);
            } else {
                danmakuView = LayoutInflater.from(DanmakuContext.sAppContext)
                        .inflate(R.layout.system_danmaku_text, null);
            }

            TextView bodyTextView = (TextView) danmakuView.findViewById(R.id.system_danmaku_text);
            bodyTextView.setText(commonDanmaku.text);
            // Color.parseColor throws IllegalArgumentException for an unrecognised string; the
            // text is 85% of the paint size and measured unbounded so its size can drive the icons
            // below.
            if (commonDanmaku.fontColor != null) {
                bodyTextView.setTextColor(Color.parseColor(commonDanmaku.fontColor));
            }
            bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.85f * paint.getTextSize());
            bodyTextView.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
                    View.MeasureSpec.makeMeasureSpec(0, 0));

            ImageView iconImageView = (ImageView) danmakuView.findViewById(R.id.system_danmaku_icon);
            ViewGroup.LayoutParams layoutParams = iconImageView.getLayoutParams();
            // Both sizes go on the same LayoutParams object, giving a square that is also recorded
            // on the danmaku.
            iconImageView.getLayoutParams().width = imageHeight;
            layoutParams.height = imageHeight;

            commonDanmaku.iconWidth = iconImageView.getLayoutParams().width;
            commonDanmaku.iconHeight = imageHeight;

            if (commonDanmaku.isButton()) {
                TextView hintTextView = (TextView) danmakuView.findViewById(R.id.system_danmaku_btn_hint);
                ImageView addButton = (ImageView) danmakuView.findViewById(R.id.system_danmaku_add);
                View vbar = danmakuView.findViewById(R.id.vbar);
                // Button parts scale with the icon: with imageHeight 52, the add icon is 34px
                // square and the bar 36px tall, using integer division.
                addButton.getLayoutParams().height = addButton.getLayoutParams().width
                        = imageHeight * 17 / 26;
                vbar.getLayoutParams().height = imageHeight * 18 / 26;
                vbar.setAlpha(0.2f);
                DebugUtils.d("system", commonDanmaku.getBtnHint());
                hintTextView.setText(commonDanmaku.getBtnHint());
                hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.85f * paint.getTextSize());
                // 不可点击时显示√
                if (commonDanmaku.isEnableClick()) {
                    addButton.setImageResource(R.drawable.system_danmaku_add);
                } else {
                    addButton.setImageResource(R.drawable.system_danmaku_ok);
                }
                hintTextView.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
                        View.MeasureSpec.makeMeasureSpec(0, 0));

                if (commonDanmaku.fontColor != null) {
                    hintTextView.setTextColor(Color.parseColor(commonDanmaku.fontColor));
                }
            } else {
                ImageView clickIconImageView =
                        (ImageView) danmakuView.findViewById(R.id.system_danmaku_click);
                // A clickable item keeps the hand icon, half the text height wide, and records
                // where it starts: body text width plus icon width less 6dp; otherwise the icon is
                // hidden with GONE.
                if (commonDanmaku.isSystemClickable()) {
                    clickIconImageView.getLayoutParams().width = bodyTextView.getMeasuredHeight() / 2;
                    clickIconImageView.getLayoutParams().height = imageHeight;
                    commonDanmaku.handIconStartX =
                            bodyTextView.getMeasuredWidth() + iconImageView.getLayoutParams().width
                                    - UIUtils.dip2px(6.0f);
                } else {
                    clickIconImageView.setVisibility(View.GONE);
                }
            }


            // The icon comes only from BitmapUtil's cache here; the flag records whether it was
            // found, which drawCache reads to rebuild once the icon arrives.
            Bitmap cacheBitmap =
                    BitmapUtil.loadBitmapFromCache(commonDanmaku.iconUrl, true, 0);
            if (cacheBitmap != null) {
                iconImageView.setImageBitmap(cacheBitmap);
                commonDanmaku.setSystemCached(true);
            } else {
                commonDanmaku.setSystemCached(false);
            }

            // The layout root's background is cast to GradientDrawable, so both layouts must use
            // one; the border is 0.8dp and the fill is set only for a non-empty colour.
            GradientDrawable drawable = (GradientDrawable) danmakuView.getBackground();
            if (commonDanmaku.borderColor != null) {
                drawable.setStroke(UIUtils.dip2px(DanmakuContext.sAppContext, 0.8f),
                        Color.parseColor(commonDanmaku.borderColor));
            }
            if (!TextUtils.isEmpty(commonDanmaku.bgColor)) {
                drawable.setColor(Color.parseColor(commonDanmaku.bgColor));
            }

            // A radius of half the text height rounds the ends into a pill shape.
            drawable.setCornerRadius(bodyTextView.getMeasuredHeight() / 2);

            Bitmap bitmap = convertViewToBitmap(danmakuView);
            // A non-zero padding lifts the image by that amount, and adding the body text's
            // negative ascent moves it from the baseline back up toward the top edge.
            float imgTop = danmaku.padding != 0 ? (lineTop - danmaku.padding) : lineTop;
            drawingContext.applyPaintConfig(danmaku, paint, lineLeft, imgTop, false);
            canvas.drawBitmap(bitmap, lineLeft, imgTop + bodyTextView.getPaint().ascent(), paint);

            return;
        }
        super.drawText(danmaku, canvas, lineLeft, lineTop, paint, fromWorkerThread, hasStroke, drawingContext);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        if (danmaku.getType() == 8) {
            // Type 8 width is text width plus text height, room for the square icon, plus padding;
            // buttons add the hint width, links add a second text height for the hand icon: text
            // 200px wide and 40px high with 30px padding gives 270, or 310 with a link. Null text
            // leaves the size unchanged.
            CharSequence text = danmaku.text;

            float textHeight = mTrackHeightPx;

            if (text != null) {
                // The layout width is the ceiling of the desired width, so the text stays on one
                // line unless it contains line breaks.
                StaticLayout textLayout =
                        new StaticLayout(text, paint, (int) Math.ceil(Layout.getDesiredWidth(danmaku.text, paint)),
                                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

                float textWidth = textLayout.getWidth();
                float textHeightTemp = textLayout.getHeight();

                SystemDanmaku commonDanmaku = (SystemDanmaku) danmaku;
                if (commonDanmaku.isButton()) {
                    String btnHint = commonDanmaku.getBtnHint();
                    StaticLayout leftTextLayout =
                            new StaticLayout(btnHint, paint, (int) Math.ceil(Layout.getDesiredWidth(btnHint, paint)),
                                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                    float leftTextWidth = leftTextLayout.getWidth();
                    danmaku.paintWidth = textWidth + textHeightTemp + leftTextWidth
                            + UIUtils.getDimenFromRes(DanmakuContext.sAppContext,
                                    R.dimen.system_danmaku_btn_width_padding);
                } else {
                    if (!commonDanmaku.hasLink()) {
                        danmaku.paintWidth = textWidth + textHeightTemp
                                + UIUtils.getDimenFromRes(DanmakuContext.sAppContext,
                                        R.dimen.system_danmaku_width_padding);
                    } else {
                        danmaku.paintWidth = textWidth + (textHeightTemp * 2)
                                + UIUtils.getDimenFromRes(DanmakuContext.sAppContext,
                                        R.dimen.system_danmaku_width_padding);
                    }
                }

                // Height is the full track height, not the laid-out text height.
                danmaku.paintHeight = textHeight;

                // 评分、问卷、填词类系统弹幕按普通弹幕重新测量
                if (commonDanmaku.isBtnScoreType() || commonDanmaku.isCommentScore()
                        || commonDanmaku.isSurvey() || commonDanmaku.isFillWordType()) {
                    super.measure(danmaku, paint, fromWorkerThread);
                }
            }
            return;
        }

        super.measure(danmaku, paint, fromWorkerThread);
    }

    @Override
    public void setTrackHeightPx(float trackHeightPx) {
        super.setTrackHeightPx(trackHeightPx);
        BitmapUtil.setImageHeight((int)trackHeightPx);
    }
}
