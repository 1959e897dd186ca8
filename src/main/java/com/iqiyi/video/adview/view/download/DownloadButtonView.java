/*
 * Draws a download button as a text view: a rounded border, a fill that grows with progress or
 * covers the whole button, and a centred label. The fill can be a solid cover colour or a linear
 * gradient. Drawing objects and an off-screen buffer are built on the first draw with a non-zero
 * measured height, sized from the measured width, height and border width. Each draw then runs in
 * a fixed order: border, fill, label in the cover colour, then the same label in the text colour,
 * clipped to the filled part. An integer state chooses the label and whether the fill is full. The
 * label lives in currentText, because setText always hands the TextView an empty string.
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
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.log.PlayerLog;
import com.velreren.baselib.utils.StringUtils2;
import com.velreren.danmaku.utils.UIUtils;

import org.velreren.context.QyContext;

public class DownloadButtonView extends AppCompatTextView {

    private static final String TAG = "PlayerAD-DownloadButtonView";

    private String apkName;

    private int maxProgress = 100;
    private int minProgress = 0;
    private int progress;
    private RectF borderRect;
    private Paint borderPaint;

    private RectF progressRect;
    private Paint coverPaint;

    private CharSequence currentText;
    private Paint textPaint;
    private String initText;
    private Rect textBounds;

    /**
     * Starts at -2, which updateText and updateProgressMode treat as the initial state.
     */
    private int state = -2;
    /**
     * Read only in state -2, where it decides whether the button starts fully filled.
     */
    private boolean hasFillForInit = false;
    /**
     * When true, drawProgress and drawProgressText use maxProgress in place of progress, so the
     * fill spans the whole width.
     */
    private boolean useMaxProgress = true;

    private int textColor;
    private int textCoverColor;
    private int backgroundColor;
    private int backgroundCoverColor;
    private int buttonRadius;
    private int borderWidth = 0;

    private int[] gradientColors;
    private int gradientAngle = 135;

    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Built once, when buffer is null. Later changes to size or border width do not rebuild it or
     * borderRect.
     */
    private Bitmap buffer;
    private Canvas bufferCanvas;
    private BitmapShader bufferShader;

    private AttachListener listener;

    /**
     * 下载按钮定制属性。
     *
     * @param context     上下文。
     * @param attrs       attr 值。
     * @param defStyleAtr style attr.
     */
    public DownloadButtonView(Context context, AttributeSet attrs, int defStyleAtr) {
        super(context, attrs, defStyleAtr);
        readAttributes(context, attrs);
    }

    /**
     * 属性定制。
     *
     * @param context 上下文。
     * @param attrs   attr。
     */
    public DownloadButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DownloadButtonView(Context context) {
        this(context, null);
    }

    /**
     * 初始化。
     */
    private void initDrawing() {
        // Also resets progress to 0, so a progress value set before the first draw is replaced
        // here.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        maxProgress = 100;
        minProgress = 0;
        progress = 0;

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // Insets the rect by the full border width on each side. The stroke is centred on this
        // edge.
        borderRect = new RectF(borderWidth, borderWidth,
            viewWidth - borderWidth, viewHeight - borderWidth);

        coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coverPaint.setStyle(Paint.Style.FILL);

        createBuffer();
        textPaint = new Paint();
        textBounds = new Rect();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getTextSize());
        //使用软件图层绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);
        // Sets the label for whatever state was set before the first draw.
        updateText(state);
    }

    private void createBuffer() {
        // The bitmap is the view size minus one border width in each dimension.
        buffer = Bitmap.createBitmap(viewWidth - borderWidth,
            viewHeight - borderWidth, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(buffer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener gets the attach and detach calls in pairs, as the window attaches and
        // detaches the view.
        if (listener != null) {
            listener.onViewAttached(this);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // textPaint is null until the first draw, and initDrawing reads getTextSize itself then.
        if (textPaint != null) {
            textPaint.setTextSize(getTextSize());
        }
    }

    public void setRegisterListener(AttachListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onViewDetached(this);
        }
    }

    /**
     * 属性获取读取。
     *
     * @param context 上下文。
     * @param attrs   attr。
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.download_button_view);
        try {
            // Defaults apply when an attribute is absent. Radius and border width both default to
            // 1.5dp, converted to pixels.
            backgroundColor = typedArray.getColor(R.styleable.download_button_view_background_color, 0xffffffff);
            backgroundCoverColor = typedArray.getColor(R.styleable.download_button_view_background_cover_color,
                0xff23d41e);
            textCoverColor = typedArray.getColor(R.styleable.download_button_view_text_cover_color, 0xff00cc36);
            textColor = typedArray.getColor(R.styleable.download_button_view_default_text_color, 0xffffffff);
            buttonRadius = typedArray.getDimensionPixelSize(
                R.styleable.download_button_view_radius, UIUtils.dip2px(QyContext.getAppContext(), 1.5f));
            borderWidth = typedArray.getDimensionPixelSize(R.styleable.download_button_view_border_width,
                UIUtils.dip2px(QyContext.getAppContext(), 1.5f));
        } finally {
            typedArray.recycle();
        }
        // The fallback label for state -2 until setInitTextContent replaces it.
        initText = getResources().getString(R.string.ad_download_start);
    }

    public int getState() {
        return state;
    }

    public void setState(int state, boolean anim) {
        PlayerLog.d(TAG, " state :", state, " cached state ", this.state);
        // A repeated state returns before anything changes, so nothing is redrawn.
        if (this.state == state) {
            return;
        }
        // With anim false the state still changes, but the label stays as it was until a later
        // updateText call, such as setProgress in state 1.
        if (anim) {
            updateText(state);
        }
        this.state = state;
        invalidate();
    }

    private void drawBorder(Canvas canvas) {
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            if (gradientColors == null || gradientColors.length < 2) {
                borderPaint.setColor(backgroundCoverColor);
            } else {
                applyGradient(borderRect, borderPaint);   //边框设置渐变
            }
            canvas.drawRoundRect(borderRect, buttonRadius, buttonRadius, borderPaint);
        }
    }

    private void drawProgress(Canvas canvas) {
        // The local value shadows the field. In full-fill mode it is 100, otherwise the stored
        // progress.
        int progress = useMaxProgress ? maxProgress : this.progress;
        int halfBorder = borderWidth / 2;
        // Integer arithmetic runs before the float assignment. For example, width 200, border 4
        // and progress 50 give 196*50/100 = 98, plus 2, so right is 100.
        float right = (viewWidth - borderWidth) * progress / maxProgress + halfBorder;
        //保存状态
        bufferCanvas.save();
        // The stroke paint is reused as a fill to paint the unfilled background into the buffer.
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(backgroundColor);
        bufferCanvas.drawRoundRect(borderRect, buttonRadius, buttonRadius, borderPaint);   //背景色覆盖
        if (useMaxProgress || this.progress >= 0) {
            // coverPaint samples the buffer bitmap, so the rounded rect below shows the buffer's
            // content: the background colour, with the cover colour up to right.
            bufferShader = new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            coverPaint.setShader(bufferShader);
            // The clip limits the cover colour to the progress part, while the background already
            // fills the whole buffer.
            bufferCanvas.clipRect(halfBorder, halfBorder, right, viewHeight);
            //没有渐变时，按照backgroundCover背景进行显示
            if (gradientColors == null || gradientColors.length < 2) {
                bufferCanvas.drawColor(backgroundCoverColor);
                canvas.drawRoundRect(borderRect, buttonRadius, buttonRadius, coverPaint);
            } else {
                // With a gradient, the buffer is not used. The rounded progress rect is filled
                // straight from the gradient shader.
                progressRect = new RectF(halfBorder, halfBorder, right, viewHeight - borderWidth);
                applyGradient(progressRect, coverPaint);  //按钮进度设置渐变，非边框
                canvas.drawRoundRect(progressRect, buttonRadius, buttonRadius, coverPaint);
            }
        }
        // Undoes the clip so the next frame's background fill covers the whole buffer again.
        bufferCanvas.restore();
        PlayerLog.log(TAG, " draw Progress is  ", progress);
    }

    private void updateText(int state) {
        switch (state) {
            case -2:
                String text = initText;
                // An empty custom label falls back to the start-download string.
                if (StringUtils2.isEmpty(initText)) {
                    text = getResources().getString(R.string.ad_download_start);
                }
                setCurrentText(text);
                break;
            case 1:
                // Shows the stored progress as a percentage, for example "42%".
                setCurrentText(progress + "%");
                break;
            case 0:
                setCurrentText(getResources().getString(R.string.ad_download_continue));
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
            case -1:
                setCurrentText(getResources().getString(R.string.ad_download_restart));
                break;
            default:
                break;
        }
    }

    public void setHasFillForInit(boolean hasFillForInit) {
        this.hasFillForInit = hasFillForInit;
    }

    public void setInitTextContent(String text) {
        this.initText = text;
        updateText(state);
    }

    /**
     * 设置进度值.
     *
     * @param progress 进度。
     */
    public void setProgress(int progress) {
        PlayerLog.log(TAG, " set progress() invoked, deliver progress is ", progress, " cached progress is ", this.progress);
        // Out-of-range values are clamped, for example 120 becomes 100. This branch neither
        // refreshes the label nor redraws.
        if (progress < minProgress || progress > maxProgress) {
            if (progress < minProgress) {
                this.progress = minProgress;
            } else if (progress > maxProgress) {
                this.progress = maxProgress;
            }
        } else {
            this.progress = progress;
            // The percentage label is rebuilt only while the state is 1.
            if (state == 1) {
                updateText(state);
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until the view has been measured with a height.
        if (getMeasuredHeight() <= 0) {
            return;
        }
        // Runs first, because it creates the drawing objects that every later step uses.
        updateProgressMode();
        drawBorder(canvas);
        drawProgress(canvas);
        drawCoverText(canvas);
        drawProgressText(canvas);
    }

    private void updateProgressMode() {
        // Lazy creation. It needs the measured size, so it cannot run in the constructor.
        if (buffer == null) {
            initDrawing();
        }
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight();

        switch (state) {
            case -2:
                //初始状态按配置决定是否整体填充
                useMaxProgress = hasFillForInit;
                return;
            case 1:
                useMaxProgress = false;
                return;
            case -1:
            case 0:
            case 2:
            case 3:
            case 6:
                useMaxProgress = true;
                break;
            default:
                break;

        }
    }

    private void applyGradient(RectF rectF, Paint paint) {
        if (gradientColors == null || gradientColors.length < 2) {
            return;
        }
        // Normalises angles, so 450 becomes 90. A negative angle stays negative, so -45 takes the
        // final else branch, the same as 315.
        gradientAngle %= 360;
        // For an unsupported angle the paint keeps whatever shader it already had.
        if (gradientAngle % 45 != 0) {
            PlayerLog.d(TAG, "setGradientCover: gradient-angle must be a multiple of 45");
            return;
        }

        float x0;
        float y0;
        float x1;
        float y1;
        // The angle runs counter-clockwise with y upwards. 0 goes left to right, 90 bottom to top,
        // and the default 135 bottom-right to top-left.
        if (gradientAngle == 0) {
            x0 = rectF.left;
            y0 = rectF.top;
            x1 = rectF.right;
            y1 = rectF.top;
        } else if (gradientAngle == 45) {
            x0 = rectF.left;
            y0 = rectF.bottom;
            x1 = rectF.right;
            y1 = rectF.top;
        } else if (gradientAngle == 90) {
            x0 = rectF.left;
            y0 = rectF.bottom;
            x1 = rectF.left;
            y1 = rectF.top;
        } else if (gradientAngle == 135) {
            x0 = rectF.right;
            y0 = rectF.bottom;
            x1 = rectF.left;
            y1 = rectF.top;
        } else if (gradientAngle == 180) {
            x0 = rectF.right;
            y0 = rectF.top;
            x1 = rectF.left;
            y1 = rectF.top;
        } else if (gradientAngle == 225) {
            x0 = rectF.right;
            y0 = rectF.top;
            x1 = rectF.left;
            y1 = rectF.bottom;
        } else if (gradientAngle == 270) {
            x0 = rectF.left;
            y0 = rectF.top;
            x1 = rectF.left;
            y1 = rectF.bottom;
        } else {
            // Covers 315 and the negative multiples of 45 that are not handled above.
            x0 = rectF.left;
            y0 = rectF.top;
            x1 = rectF.right;
            y1 = rectF.bottom;
        }

        LinearGradient linearGradient = new LinearGradient(
            x0, y0, x1, y1, gradientColors, null, Shader.TileMode.CLAMP);

        paint.setShader(linearGradient);
    }

    private void drawCoverText(Canvas canvas) {
        if (currentText == null) {
            currentText = "";
        }
        textPaint.setShader(null);
        textPaint.setColor(textCoverColor);
        // The measured bounds are kept in textBounds, and drawProgressText reuses them, so this
        // method must run first.
        textPaint.getTextBounds(currentText.toString(), 0, currentText.length(), textBounds);
        int textWidth = textBounds.width();
        float x = (getMeasuredWidth() - textWidth) / 2f;
        // Centres the text vertically. ascent is negative, so with height 40, ascent -14 and
        // descent 4 the baseline is (40-4+14)/2 = 25.
        float baseY = (canvas.getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        canvas.drawText(currentText.toString(), x, baseY, textPaint);
    }

    private void drawProgressText(Canvas canvas) {
        int progress = useMaxProgress ? maxProgress : this.progress;

        textPaint.setShader(null);
        textPaint.setColor(textColor);
        // Reuses the width measured by drawCoverText in the same draw pass.
        int textWidth = textBounds.width();
        float rectLeft = (getMeasuredWidth() - textWidth) / 2f;
        float baseY = (canvas.getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        // Fill edge as a share of the full width. It divides by 100, which matches maxProgress as
        // set in initDrawing.
        float rectRight = (float) progress * getMeasuredWidth() / 100;
        if (rectRight > rectLeft) {
            canvas.save();
            // Recolours only the part of the label that lies over the fill. With width 200, text
            // width 60 and progress 50, the clip runs from 70 to 100, so the left half of the text
            // takes textColor.
            canvas.clipRect(rectLeft, 0, Math.min(rectRight, rectLeft + (textWidth * 1.1f)), getMeasuredHeight());
            canvas.drawText(currentText.toString(), rectLeft, baseY, textPaint);
            canvas.restore();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // super is not called, so the view's own background stays as it is. The colour is used
        // only for the unfilled area, on the next draw.
        if (color != backgroundColor) {
            this.backgroundColor = color;
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Stored for drawProgressText, which draws the label part over the fill.
        textColor = color;
    }

    public void setTextCoverColor(int color) {
        textCoverColor = color;
    }

    public void setCurrentText(CharSequence currentText) {
        // Does not redraw. The new label appears on the next draw.
        this.currentText = currentText;
    }

    public void setButtonRadius(int buttonRadius) {
        if (this.buttonRadius != buttonRadius) {
            this.buttonRadius = buttonRadius;
            invalidate();
        }
    }

    public void setBorderWidth(int borderWidth) {
        // Only the border stroke check reads this live. The rects, stroke width and buffer use the
        // value from the first draw.
        this.borderWidth = borderWidth;
    }

    /**
     * 设置背景渐变色.
     *
     * @param displayRule 渐变色设置。
     * @param angle       渐变角度
     */
    public void setBackgroundCoverGradient(int[] displayRule,
                                           int angle) {
        // Compares the arrays by content, so passing an equal new array with the same angle is a
        // no-op.
        if (equalColorArrays(displayRule, gradientColors)
            && gradientAngle == angle) {
            return;
        }
        // The array is kept by reference, not copied.
        gradientColors = displayRule;
        gradientAngle = angle;
        invalidate();
    }

    private boolean equalColorArrays(int[] ruleA, int[] ruleB) {
        // Two null arrays count as equal, and null never equals a non-null array.
        if (ruleA == null && ruleB == null) {
            return true;
        }

        if (ruleA == null || ruleB == null) {
            return false;
        }

        if (ruleA.length != ruleB.length) {
            return false;
        }

        for (int i = 0; i < ruleA.length; i++) {
            if (ruleA[i] != ruleB[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * 背景填充颜色。
     *
     * @param backgroundCoverColor 颜色值。
     */
    public void setBackgroundCoverColor(int backgroundCoverColor) {
        // Returns early only when no gradient is set and the colour is unchanged. Otherwise any
        // gradient is dropped in favour of the solid colour.
        if (gradientColors == null && backgroundCoverColor == this.backgroundCoverColor) {
            return;
        }

        gradientColors = null;
        gradientAngle = 0;
        this.backgroundCoverColor = backgroundCoverColor;
        invalidate();
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Always passes an empty string, so the TextView draws no text of its own. The label shown
        // is currentText, drawn in onDraw.
        super.setText("", type);
    }
}
