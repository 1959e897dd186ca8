/*
 * Draws a download button itself instead of relying on TextView text: a rounded background, a
 * progress fill over it and a centered label, all chosen by an integer state. updateTextForState
 * maps the states -2, -1, 0, 1, 2, 3 and 6 to label strings, or to a percentage for state 1.
 * drawBackground and drawLabel switch on the same state on every onDraw. Callers drive the view
 * through setState and setProgress, which refresh the label and invalidate. Colors and corner
 * radius come from the DownloadButtonView styleable attributes in the constructor; initPaints then
 * resets the progress range and starts in state -2.
 */
package com.iqiyi.webcontainer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.iqiyi.qywebcontainer.R;
import com.velreren.baselib.utils.ColorUtils;

/**
 * Web容器专用 - 下载按钮View，
 */
public class WebDownloadButtonView extends AppCompatTextView {

    private int backgroundColor;
    private int backgroundCoverColor;
    private int textColor;
    private int textCoverColor;
    // 自定义文字更新后的颜色值，如果没有配置就使用textColor
    private int progressTextColor;
    private int buttonRadius;

    // 下载详情
    private int maxProgress = 100;
    private int minProgress = 0;
    private String apkName;

    // 下载状态
    private int state;

    private int progress;
    /**
     * The label actually shown, drawn by drawLabel; a null value is replaced by an empty string at
     * draw time.
     */
    private CharSequence currentText;

    /**
     * Shared by both background draws; the cover pass sets a transfer mode on it only for the
     * duration of that pass.
     */
    private Paint downloadPaint;
    private Paint textPaint;

    public String getUrl() {
        return url;
    }

    // 下载的URL
    public void setUrl(String url) {
        this.url = url;
    }

    private String url;

    public WebDownloadButtonView(Context context) {
        this(context, null);
    }

    public WebDownloadButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebDownloadButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Every text passed in is replaced by an empty string, so the inherited TextView draws nothing
     * and only currentText appears, via drawLabel.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText("", type);
    }

    /**
     * 下载进度
     */
    public void setProgress(int progress) {
        // A value in (minProgress, maxProgress] is stored, the label is rebuilt for the current
        // state (state 1 with 45 shows "45%") and the view redraws. Values below min or above max
        // are stored as 0 or 100 without a label update or invalidate. A value equal to
        // minProgress matches no branch and leaves progress unchanged.
        if (progress > minProgress && progress <= maxProgress) {
            this.progress = progress;
            updateTextForState(state);
            invalidate();
        } else if (progress < minProgress) {
            this.progress = 0;
        } else if (progress > maxProgress) {
            this.progress = 100;
        }
    }

    /**
     * Stores only; the new label appears at the next redraw.
     */
    public void setCurrentText(CharSequence currentText) {
        this.currentText = currentText;
    }

    /**
     * 最大进度
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * 最小进度
     */
    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Stores the color for drawBackground without calling super, so the View's own background
        // is left as it was.
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundCoverColor(int backgroundCoverColor) {
        this.backgroundCoverColor = backgroundCoverColor;
    }

    @Override
    public void setTextColor(int textColor) {
        // Also kept in a field, because updateTextColor falls back to it when no progress text
        // color is set.
        super.setTextColor(textColor);
        this.textColor = textColor;
    }

    public void setTextCoverColor(int textCoverColor) {
        this.textCoverColor = textCoverColor;
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
    }

    public void setButtonRadius(int buttonRadius) {
        this.buttonRadius = buttonRadius;
    }

    /**
     * 设置当前状态
     */
    public void setState(int state, boolean showAnim) {

        // Setting the same state again returns early, with no label update and no redraw.
        if (this.state == state) {
            return;
        }

        // The label follows the new state only when showAnim is true; otherwise the previous label
        // stays while the background switches.
        if (showAnim) {
            updateTextForState(state);
        }

        this.state = state;

        invalidate();
    }

    /**
     * 获取当前状态
     */
    public int getState() {
        return state;
    }

    /**
     * 设置APK名称
     */
    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    /**
     * 获取APK名
     */
    public String getApkName() {
        return apkName;
    }

    private void initPaints() {
        // Runs after readAttributes, so the range is always 0..100 and progress 0 on construction.
        maxProgress = 100;
        minProgress = 0;
        progress = 0;
        downloadPaint = new Paint();
        downloadPaint.setAntiAlias(true);
        downloadPaint.setStyle(Paint.Style.FILL);

        // Anti-aliased, fake-bold text, sized from the TextView's text size at construction time.
        textPaint = new Paint(new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getTextSize());
        setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);

        // Initial state -2 gives the start label and a full cover-colored background.
        state = -2;
        // Default color of the view's text color list, used by updateTextColor when
        // progressTextColor is unset.
        textColor = getTextColors().getDefaultColor();
        updateTextForState(state);

        invalidate();
    }

    /**
     * States without a case here (such as 4 or 5) leave currentText unchanged.
     */
    private void updateTextForState(int state) {
        switch (state) {
            case -2:
                setCurrentText(getResources().getString(R.string.web_phone_ad_download_start));
                break;

            case -1:
                setCurrentText(getResources().getString(R.string.web_phone_ad_download_restart));
                break;

            case 0:
                setCurrentText(getResources().getString(R.string.web_phone_ad_download_continue));
                break;

            case 1:
                setCurrentText(progress + "%");
                break;

            case 2:
                setCurrentText(getResources().getString(R.string.web_phone_ad_apk_install));
                break;
            case 3:
                setCurrentText(getResources().getString(R.string.web_phone_ad_download_wait));
                break;

            case 6:
                setCurrentText(getResources().getString(R.string.web_phone_ad_apk_open));
                break;
            default:
                break;
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // Reads only the background, cover, text cover colors and radius, each with a fixed
        // default; textColor and progressTextColor come from elsewhere.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DownloadButtonView);

        try {
            backgroundColor = ta.getColor(R.styleable.DownloadButtonView_dbv_background_color, Color.parseColor("#F5F5F5"));
            backgroundCoverColor = ta.getColor(R.styleable.DownloadButtonView_dbv_background_cover_color, Color.parseColor("#23D41E"));
            // 默认字体白色
            textCoverColor = ta.getColor(R.styleable.DownloadButtonView_dbv_text_cover_color, Color.parseColor("#FFFFFF"));
            buttonRadius = ta.getDimensionPixelSize(R.styleable.DownloadButtonView_dbv_radius, 0);
        } finally {
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawLabel(canvas);
    }

    private void drawBackground(Canvas canvas) {
        RectF rectFBg = new RectF();

        rectFBg.left = 0;
        rectFBg.top = 0;
        rectFBg.right = getMeasuredWidth();
        rectFBg.bottom = getMeasuredHeight();

        // Progress states first draw the rounded base, then the cover rectangle with SRC_ATOP,
        // which keeps only the pixels that fall on the base, so the fill follows the rounded
        // corners. The fill width is measuredWidth * progress / max: width 200 with progress 30 of
        // 100 fills up to x = 60.
        switch (state) {
            case -1:
            case 0:
            case 1:
            case 3:
                float percent = progress / (0.0f + maxProgress);

                downloadPaint.setColor(backgroundColor);
                canvas.save();
                canvas.drawRoundRect(rectFBg, buttonRadius, buttonRadius, downloadPaint);

                PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
                downloadPaint.setColor(backgroundCoverColor);
                downloadPaint.setXfermode(xfermode);
                canvas.drawRect(rectFBg.left, rectFBg.top, rectFBg.right * percent, rectFBg.bottom, downloadPaint);
                canvas.restore();
                // Clears the mode so the next draw that uses this shared paint is not composited.
                downloadPaint.setXfermode(null);

                break;

            // Start, install and open states show the cover color over the whole rounded shape.
            case -2:
            case 6:
            case 2:
                downloadPaint.setColor(backgroundCoverColor);
                canvas.drawRoundRect(rectFBg, buttonRadius, buttonRadius, downloadPaint);
                break;
        }
    }

    private void updateTextColor() {
        // With no custom progress text color, textColor is used; otherwise the shader is cleared
        // and the custom color applied.
        if (ColorUtils.isUnset(progressTextColor)) {
            textPaint.setColor(textColor);
        } else {
            textPaint.setShader(null);
            textPaint.setColor(progressTextColor);
        }
    }

    private void drawLabel(Canvas g) {

        // Baseline that vertically centers the glyph box, since ascent is negative: height 100,
        // ascent -30 and descent 8 give (100 - 8 + 30) / 2 = 61.
        float height = (g.getHeight() - textPaint.descent() - (textPaint.ascent()));
        height = (height / 2);
        if (currentText == null) {
            currentText = "";
        }
        float labelWidth = textPaint.measureText(currentText.toString());

        float labelLeft;

        switch (state) {
            case -1:
            case 0:
            case 1:
            case 3:
                updateTextColor();
                // Horizontal centering from the measured label width; the same formula is used in
                // every state.
                labelLeft = (getMeasuredWidth() - labelWidth) / 2.0f;
                g.drawText(currentText.toString(), labelLeft, height, textPaint);

                break;

            case -2:
                // Clears any shader before applying the cover color.
                textPaint.setShader(null);
                textPaint.setColor(textCoverColor);
                labelLeft = (getMeasuredWidth() - labelWidth) / 2.0f;
                g.drawText(currentText.toString(), labelLeft, height, textPaint);
                break;

            case 2:
            case 6:
                textPaint.setColor(textCoverColor);
                labelLeft = (getMeasuredWidth() - labelWidth) / 2.0f;
                g.drawText(currentText.toString(), labelLeft, height, textPaint);
                break;

            default:
                break;
        }
    }

}
