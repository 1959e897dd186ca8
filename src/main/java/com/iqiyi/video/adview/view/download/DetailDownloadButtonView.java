/*
 * Draws a download button entirely by itself: a rounded background, a cover showing progress or a
 * full fill, and bold centred text chosen by an integer state code. setState and setProgress
 * update the state, progress and label. onDraw then picks the text colour and fill mode from the
 * state and paints the background with borderPaint, the cover with fillPaint and the label with
 * textPaint. The drawing objects are built lazily on the first draw from the measured size, or
 * earlier by setViewSize from dp values. The TextView's own text is kept empty so only the
 * self-drawn label appears, and an optional ButtonPolishText is registered while the view is
 * attached to a window.
 */
package com.iqiyi.video.adview.view.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.log.PlayerLog;
import app.util.DisplayUtils;

import com.velreren.baselib.utils.StringUtils2;

import org.velreren.context.QyContext;

public class DetailDownloadButtonView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * 进度值
     */
    private int progress = 0;
    /**
     * 进度条背景色
     */
    private int backgroundColor;
    /**
     * 内容区背景色
     */
    private int backgroundCoverColor;
    /**
     * 文本色
     */
    private int endTextColor;
    /**
     * 文字覆盖色
     */
    private int textCoverColor;
    /**
     * 文字起始色
     */
    private int startTextColor;
    /**
     * 渐变色
     */
    private int[] gradientColors;
    /**
     * 渐变角度（非360度的0~360）
     */
    private int gradientAngle;
    /**
     * 字体大小
     */
    private int textSizeDP;
    /**
     * 当前文本(paint 中的文本)
     */
    private CharSequence currentText;
    /**
     * 上次状态
     */
    private int state;
    /**
     * 画笔
     */
    private Paint textPaint, borderPaint;
    /**
     * 文本bounds
     */
    private Rect textBounds;
    /**
     * 控件宽度
     */
    private int viewWidth = 0;
    /**
     * 控件高度
     */
    private int viewHeight = 0;
    /**
     * 按钮半径
     */
    private int buttonRadius;
    /**
     * 边框宽度
     */
    private int borderWidth;
    /**
     * 进度值，最大的默认
     */
    private int maxProgress = 100;
    /**
     * 控件框RectF
     */
    private RectF borderRect;
    /**
     * 背景内容色框
     */
    private RectF gradientRect;

    /**
     * Paints the cover. drawProgress gives it a BitmapShader over shaderBitmap, or a
     * LinearGradient when gradient colours are set.
     */
    private Paint fillPaint;

    /**
     * Off-screen bitmap, borderWidth smaller than the view in each dimension. It stays null while
     * the view is not larger than borderWidth, which makes onDraw retry initPaints on every frame.
     */
    private Bitmap shaderBitmap;
    private Canvas bitmapCanvas;
    private BitmapShader shader;

    /**
     * 设置的下载文案
     */
    private String initTextContent;
    /**
     * 初始状态是否填满进度区域
     */
    private boolean hasFillForInit;
    /**
     * 终点状态是否填满进度区域
     */
    private boolean hasFillForEnd;

    /**
     * Lower bound for setProgress clamping; initPaints resets it and maxProgress to 0 and 100.
     */
    private int minProgress = 0;

    /**
     * 当前是否填满进度区域
     */
    private boolean fillEnabled;

    private String apkName;

    public DetailDownloadButtonView(Context context) {
        this(context, null);
    }
    public DetailDownloadButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public DetailDownloadButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSizeDP = 13;
        gradientAngle = 135;
        // -2 is the initial state: updateText shows initTextContent for it and updateTextColor
        // applies hasFillForInit.
        state = -2;
        hasFillForInit = false;
        hasFillForEnd = true;
        fillEnabled = true;
        readAttributes(context, attrs);
    }


    /**
     * Builds the paints, borderRect and shader bitmap from the measured size; onDraw calls it
     * through updateTextColor while shaderBitmap is null, so it runs once layout has given a size.
     * borderRect is inset by borderWidth on every side: 200x40 with border 4 gives (4,4)-(196,36).
     */
    private void initPaints() {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        maxProgress = 100;
        minProgress = 0;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderRect = new RectF(borderWidth, borderWidth, viewWidth - borderWidth, viewHeight - borderWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        initBitmap();
        textPaint = new Paint();
        textBounds = new Rect();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(this.getTextSize());
        setLayerType(LAYER_TYPE_SOFTWARE, textPaint);
        // Re-derives currentText from the state so the first frame shows the right label.
        updateText(this.state);
    }

    /**
     * Sizes the drawing from dp values instead of the measured size. Once the bitmap exists,
     * onDraw no longer calls initPaints, so this size stays in use for background and progress
     * drawing, while text centring still uses the measured width. Existing paints are kept and
     * only missing ones are created.
     */
    public void setViewSize(float width, float height) {
        viewWidth = app.util4.DisplayUtils.dpToPx(QyContext.getAppContext() ,width);
        viewHeight = app.util4.DisplayUtils.dpToPx(QyContext.getAppContext() ,height);

        if (borderPaint == null) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
        borderPaint.setStrokeWidth(borderWidth);
        borderRect = new RectF(borderWidth, borderWidth, viewWidth - borderWidth, viewHeight - borderWidth);

        if (fillPaint == null ) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
        }
        initBitmap();

        if (textPaint == null) {
            textPaint = new Paint();
            textBounds = new Rect();
        }
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(this.getTextSize());
        setLayerType(LAYER_TYPE_SOFTWARE, textPaint);
        updateText(this.state);
    }



    /**
     * Skipped when either dimension does not exceed borderWidth, leaving any earlier bitmap in
     * place.
     */
    private void initBitmap() {
        if (viewWidth > borderWidth && viewHeight > borderWidth) {
            shaderBitmap = Bitmap.createBitmap(viewWidth - borderWidth, viewHeight - borderWidth, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(shaderBitmap);
        }
    }

    /**
     * Registered on attach and unregistered on detach, so it must be set before attachment for the
     * first register to happen.
     */
    private ButtonPolishText listener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.register(this);
        }
    }

    /**
     * drawText resets the paint size from textSizeDP on every draw, so this value only lasts until
     * the next frame.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (textPaint != null) {
            textPaint.setTextSize(this.getTextSize());
        }
    }

    public void setRegisterListener(ButtonPolishText view) {
        listener = view;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.unregister(this);
        }
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // Colours and sizes fall back to the defaults given here when the XML omits them; radius
        // and border default to 1.5 dp.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.download_button_view);
        try {
            backgroundColor = array.getColor(R.styleable.download_button_view_background_color, 0xFFF2F5FA);
            backgroundCoverColor = array.getColor(R.styleable.download_button_view_background_cover_color, 0xFF00E038);
            textCoverColor = array.getColor(R.styleable.download_button_view_text_cover_color, 0xFF040F26);
            endTextColor = array.getColor(R.styleable.download_button_view_default_text_color, 0xFF040F26);
            buttonRadius = array.getDimensionPixelSize(R.styleable.download_button_view_radius, app.util4.DisplayUtils.dpToPx(QyContext.getAppContext(), 1.5f));
            borderWidth = array.getDimensionPixelSize(R.styleable.download_button_view_border_width, app.util4.DisplayUtils.dpToPx(QyContext.getAppContext(), 1.5f));
            // The start colour copies the end colour until setStartTextColor changes it.
            startTextColor = endTextColor;
        } finally {
            array.recycle();
        }
        // The initial label always comes from ad_download_start, read after the TypedArray is
        // recycled.
        initTextContent = getResources().getString(R.string.ad_download_start);
    }

    /**
     * 设置app当前的下载状态
     */
    public void setState(int state, boolean autoDraw) {
        // Repeating the cached state returns early without redrawing. With autoDraw false the
        // state changes, but currentText keeps its old label until setInitTextContent or an
        // in-range setProgress in state 1 rewrites it.
        PlayerLog.d("PlayerAD-DetailDownloadButtonView", " state :", state, " cached state ", this.state);

        if (this.state == state) {
            return;
        }
        if (autoDraw) updateText(state);
        this.state = state;
        invalidate();
    }

    private void drawBackground(Canvas canvas) {
        // The border paint switches from STROKE to FILL_AND_STROKE here and stays that way for
        // later draws.
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        borderPaint.setColor(backgroundColor);
        canvas.drawRoundRect(borderRect, buttonRadius, buttonRadius, borderPaint);
    }

    private void drawProgress(Canvas canvas) {
        if (bitmapCanvas == null) {
            return;
        }
        float offsetX;
        float maxOffsetX;

        int realProgress;
        int offset;

        // With full fill the cover spans the whole width regardless of progress; otherwise its
        // width follows progress.
        if (fillEnabled) {
            realProgress = maxProgress;
        } else {
            realProgress = progress;
        }
        offset = borderWidth / 2;
        // Integer arithmetic runs before the float assignment: width 200, border 4 and progress 45
        // give 2 + 196*45/100 = 2 + 88 = 90.
        maxOffsetX = offset + (viewWidth - borderWidth) * realProgress / maxProgress;
        offsetX = offset;

        bitmapCanvas.save();
        if (fillEnabled || progress >= 0) {
            // A new shader over shaderBitmap is attached on each draw, so shapes drawn with
            // fillPaint show the bitmap's pixels.
            shader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            fillPaint.setShader(shader);
            // Clips the off-screen canvas to the progress span, so drawColor only fills that part
            // of the bitmap.
            bitmapCanvas.clipRect(offsetX, offsetX, maxOffsetX, viewHeight);

            // With at least two gradient colours, the gradient shader replaces the bitmap shader
            // and a rect as wide as the progress is drawn directly. Otherwise the whole border
            // rect is drawn with the bitmap shader, so the cover colour appears where the bitmap
            // has been filled.
            if (gradientColors != null && gradientColors.length >= 2) {
                gradientRect = new RectF(offsetX, offset, maxOffsetX, viewHeight - borderWidth);
                setGradientCover(gradientRect, fillPaint);
                canvas.drawRoundRect(gradientRect, buttonRadius, buttonRadius, fillPaint);
            } else {
                bitmapCanvas.drawColor(backgroundCoverColor);
                canvas.drawRoundRect(borderRect, buttonRadius, buttonRadius, fillPaint);
            }
        }
        // Pairs with save() so each draw starts with an unclipped bitmap canvas.
        bitmapCanvas.restore();
        PlayerLog.d("PlayerAD-DetailDownloadButtonView", " draw Progress is  " + realProgress);
    }

    /**
     * Maps a state code to the label held in currentText. It does not invalidate, and unknown
     * codes leave the label unchanged.
     */
    private void updateText(int newState) {
        switch (newState) {
            case -2: {
                // An empty initTextContent, for example from setInitTextContent(""), falls back to
                // the ad_download_start string.
                String backupStartText = this.initTextContent;
                if (StringUtils2.isEmpty(backupStartText)) {
                    backupStartText = getResources().getString(R.string.ad_download_start);
                }
                setCurrentText(backupStartText);
                break;
            }

            case 1:
                // Uses the stored progress, so 45 becomes "45%".
                setCurrentText(progress + "%");
                break;
            case 0:
                setCurrentText(getResources().getString(R.string.ad_download_continue));
                break;
            case -1:
                setCurrentText(getResources().getString(R.string.ad_download_restart));

                break;
            case 3:
                setCurrentText(getResources().getString(R.string.ad_download_wait));
                break;
            case 2:
                setCurrentText(getResources().getString(R.string.ad_apk_install));
                break;
            case 6:
                setCurrentText(getResources().getString(R.string.ad_apk_open));
                break;
            default:
                break;
        }
    }

    public void setHasFillForInit(boolean flag) {
        hasFillForInit = flag;
    }

    public void setHasFillForEnd(boolean flag) {
        hasFillForEnd = flag;
    }

    /**
     * 设置初始文案
     */
    public void setInitTextContent(String content) {
        initTextContent = content;
        updateText(state);
    }


    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // Out-of-range input is clamped: 150 stores 100 and -5 stores 0. That branch neither
        // refreshes the label nor invalidates; only in-range values update the percentage text in
        // state 1 and request a redraw.
        if (progress < minProgress || progress > maxProgress) {
            if (progress < minProgress) {
                this.progress = minProgress;
            } else if (progress > maxProgress) {
                this.progress = maxProgress;
            }
        } else {
            this.progress = progress;
            if (state == 1) {
                updateText(state);
            }
            invalidate();
        }
        PlayerLog.d("PlayerAD-DetailDownloadButtonView", " set progress() invoked, deliver progress is " , progress, " cached progress is ", this.progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before layout gives a height. updateTextColor must run first because it
        // may build the paints the later steps use.
        if (getMeasuredHeight() <= 0) return;
        updateTextColor();
        drawBackground(canvas);
        drawProgress(canvas);
        drawText(canvas);
    }

    /**
     * Also sets fillEnabled, which drawProgress reads: states 1, 0 and 3 size the cover by
     * progress, -2 uses hasFillForInit, and -1, 2 and 6 use hasFillForEnd. Other codes keep the
     * previous colour and fill mode.
     */
    private void updateTextColor() {
        if (shaderBitmap == null) initPaints();
        RectF colorCover = new RectF();
        colorCover.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        switch (state) {
            case -2:
                fillEnabled = hasFillForInit;
                textPaint.setColor(startTextColor);
                break;
            case 1:
                textPaint.setColor(textCoverColor);
                fillEnabled = false;
                break;
            case 0:
                textPaint.setColor(textCoverColor);
                fillEnabled = false;
                break;
            case 3:
                textPaint.setColor(textCoverColor);
                fillEnabled = false;
                break;
            case -1:
            case 2:
            case 6:
                textPaint.setColor(endTextColor);
                fillEnabled = hasFillForEnd;
                break;
        }

    }


    /**
     * 设置渐变背景
     */
    private void setGradientCover(RectF rect, Paint paint) {
        if (gradientColors == null || gradientColors.length < 2) {
            return;
        }
        // Java's % keeps the sign, so -90 stays -90, matches no named case and falls into the last
        // branch.
        gradientAngle = gradientAngle % 360;
        // Angles off the 45-degree grid leave the paint's current shader unchanged, so
        // drawProgress then draws with the bitmap shader it set just before.
        if (gradientAngle % 45 != 0) {
            PlayerLog.d("PlayerAD-DetailDownloadButtonView", "setGradientCover: gradient-angle must be a multiple of 45");
            return;
        }
        float x0, y0, x1, y1;
        // Each case picks start and end points so the colours run along the angle, measured
        // counter-clockwise from the positive x-axis with y pointing up: 135 runs from
        // bottom-right to top-left, and the final branch (315) from top-left to bottom-right.
        if (gradientAngle == 0) {
            x0 = rect.left;
            y0 = rect.top;
            x1 = rect.right;
            y1 = y0;
        } else if (gradientAngle == 45) {
            x0 = rect.left;
            y0 = rect.bottom;
            x1 = rect.right;
            y1 = rect.top;
        } else if (gradientAngle == 90) {
            x0 = rect.left;
            y0 = rect.bottom;
            x1 = x0;
            y1 = rect.top;
        } else if (gradientAngle == 135) {
            x0 = rect.right;
            y0 = rect.bottom;
            x1 = rect.left;
            y1 = rect.top;
        } else if (gradientAngle == 180) {
            x0 = rect.right;
            y0 = rect.top;
            x1 = rect.left;
            y1 = y0;
        } else if (gradientAngle == 225) {
            x0 = rect.right;
            y0 = rect.top;
            x1 = rect.left;
            y1 = rect.bottom;
        } else if (gradientAngle == 270) {
            x0 = rect.left;
            y0 = rect.top;
            x1 = x0;
            y1 = rect.bottom;
        } else {
            x0 = rect.left;
            y0 = rect.top;
            x1 = rect.right;
            y1 = rect.bottom;
        }
        // Null positions spread the colours evenly along the line.
        LinearGradient linearGradient = new LinearGradient(x0, y0, x1, y1, gradientColors, null, Shader.TileMode.CLAMP);

        paint.setShader(linearGradient);
    }

    /**
     * 绘制文字
     */
    private void drawText(Canvas canvas) {
        if (currentText == null) {
            currentText = "";
        }
        textPaint.setShader(null);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(DisplayUtils.dpToPx(textSizeDP));
        // Measures the ink bounds so startX centres the text within the measured width.
        textPaint.getTextBounds(currentText.toString(), 0, currentText.length(), textBounds);
        int textWidth = textBounds.width();
        float startX = (float) (getMeasuredWidth() - textWidth) / 2;
        // ascent is negative, so this places the baseline that centres the text vertically: height
        // 40, ascent -12 and descent 3 give (40 - 3 + 12) / 2 = 24.5.
        float startY = (canvas.getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        canvas.drawText(currentText.toString(), startX, startY, textPaint);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Stores the colour for drawBackground without calling the superclass or invalidating, so
        // it takes effect on the next draw.
        if (color == backgroundColor) {
            return;
        }
        backgroundColor = color;
    }

    /**
     * 设置文字终点颜色
     */
    public void setEndTextColor(int textColor) {
        // Besides setting the TextView colour, this sets endTextColor, which updateTextColor
        // applies for states -1, 2 and 6.
        super.setTextColor(textColor);
        endTextColor = textColor;
    }

    public void setStartTextColor(int textColor) {
        startTextColor = textColor;
    }

    /**
     * 设置文字覆盖的颜色
     */
    public void setTextCoverColor(int textColor) {
        textCoverColor = textColor;
    }

    /**
     * 设置当前文本
     */
    public void setCurrentText(CharSequence text) {
        currentText = text;
    }

    public void setButtonRadius(int buttonRadius) {
        if (this.buttonRadius != buttonRadius) {
            this.buttonRadius = buttonRadius;
            invalidate();
        }
    }

    /**
     * Only stored: initPaints and setViewSize build borderRect, the bitmap size and the offsets
     * from it, so set it before those run.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * 设置渐变背景色
     */
    public void setBackgroundCoverGradient(int[] gradientColors, int angle) {
        // gradientColors must be non-null, since its length is read for the log before any check.
        PlayerLog.d("PlayerAD-DetailDownloadButtonView", "colors.length", gradientColors.length, "");

        // Redraws only when the colours differ element by element or the angle changes.
        if (!sameColors(gradientColors, this.gradientColors) || gradientAngle != angle) {
            this.gradientColors = gradientColors;
            gradientAngle = angle;
            invalidate();
        }

    }

    private boolean sameColors(int[] colors1, int[] colors2) {
        if (colors1 == null && colors2 == null) {
            return true;
        }
        if (colors1 == null || colors2 == null) {
            return false;
        }
        if (colors1.length != colors2.length) {
            return false;
        }
        for (int i = 0; i < colors1.length; i++) {
            if (colors1[i] != colors2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置覆盖的背景色
     */
    public void setBackgroundCoverColor(int color) {
        // Switching to a solid colour clears the gradient and resets the angle. The early return
        // applies only when no gradient is active and the colour is unchanged.
        if (gradientColors == null && color == backgroundCoverColor) {
            return;
        }
        gradientColors = null;
        gradientAngle = 0;
        backgroundCoverColor = color;
        invalidate();
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    /**
     * 文字由 onDraw 自绘，TextView 自身文本始终置空
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Whatever text is passed, the TextView stores an empty string, so the label comes only
        // from currentText.
        super.setText("", type);
    }

    /**
     * Takes effect on the next draw, since drawText converts it to pixels each time.
     */
    public void setTextSizeDP(int size) {
        textSizeDP = size;
    }
}
