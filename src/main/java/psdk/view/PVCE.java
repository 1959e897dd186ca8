/*
 * Draws a numeric code entry as codeLength slots (default 6), each an underline or a rounded
 * rectangle depending on bg_type. Typed digits are centered in their slots, and a blinking
 * vertical cursor sits in the first empty slot. The EditText's own cursor, selection and
 * background are turned off. Construction reads the styled attributes, then configures input,
 * which needs codeLength for its length filter, then builds paints from the colors just read. A
 * TextWatcher reports the full code to an InputFinishListener, and a Handler created on the first
 * draw drives both the 500 ms blink and the timed clearing of the error state.
 */
package psdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.iqiyi.passportsdk.utils.LogUtils2;

import colors.ColorScheme;
import colors.ThemeManager;

import org.velreren.android.video.ui.account.R;

import app.passport.switchlogin.StringUtils2;

public class PVCE extends EditText {
    // 画笔保存
    private Paint normalPaint = null, highlightPaint = null, cursorPaint = null;
    /**
     * Holds the widget's own paint from getPaint(), so digits are drawn with the view's configured
     * text size and typeface.
     */
    private TextPaint textPaint = null;

    // 输入字符数
    private int codeLength;
    // 正常的颜色
    private int normalColor;
    // 高亮颜色
    private int highlightColor;
    // 光标颜色
    private int cursorColor;
    // 错误状态时的颜色
    private int errorColor;
    // 字符串之间的空格
    private int spaceWidth;
    // 横线默认宽度 = (整体宽度-（数字位-1）*间距)/数字位
    private int underlineWidth;
    // 线条的高度
    private int underlineStrokeWidth;
    // 光标线条的宽度
    private int cursorStrokeWidth;
    // 光标的高度
    private int cursorHeight;
    // 下划线or矩形框
    private int bgType;
    // 矩形框的圆角半径
    private int rectRadius;

    /**
     * Null until the first onDraw. Besides driving the blink, it decides whether setErrorPending
     * can schedule the error to clear.
     */
    private Handler handler;

    // 光标闪动时当前是否显示
    private boolean cursorOn;
    // 完成输入的回调
    private InputFinishListener inputFinishListener = null;
    // 错误状态标志位
    private boolean errorPending = false;

    // 构造函数
    public PVCE(Context context) {
        super(context);
        initView(context, null, 0, 0);
    }

    public PVCE(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0, 0);
    }

    public PVCE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    // 初始化view
    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The order matters: the length filter needs codeLength, and initPaints needs the colors
        // and stroke widths, all of which readAttributes sets first.
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initInputBehavior();
        initPaints();
    }

    // 获取配置属性
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PVCE, defStyleAttr,defStyleRes);
        if (a != null) {
            // 输入控制
            codeLength = a.getInt(R.styleable.PVCE_code_num, 6);

            // 画笔、视图绘制属性
            ColorScheme scheme = ThemeManager.getInstance().getColorScheme();
            // Attribute colors override these scheme defaults. The cursor also falls back to the
            // accent color, so by default it matches the highlighted slots.
            int defaultNormalColor = StringUtils2.parseColor(scheme.cardBackground);
            int defaultHighlightColor = StringUtils2.parseColor(scheme.accentColor);
            int defaultErrorColor = StringUtils2.parseColor(scheme.errorColor);

            normalColor = a.getColor(R.styleable.PVCE_normal_color, defaultNormalColor);
            highlightColor = a.getColor(R.styleable.PVCE_highlight_color, defaultHighlightColor);
            cursorColor = a.getColor(R.styleable.PVCE_cursor_color, defaultHighlightColor);
            errorColor = a.getColor(R.styleable.PVCE_error_color, defaultErrorColor);

            // 各个宽高
            spaceWidth = a.getDimensionPixelSize(R.styleable.PVCE_space_width, 20);
            underlineWidth = a.getDimensionPixelSize(R.styleable.PVCE_underline_width, 100);
            underlineStrokeWidth = a.getDimensionPixelSize(R.styleable.PVCE_underline_stroke_width, 4);
            cursorStrokeWidth = a.getDimensionPixelSize(R.styleable.PVCE_cursor_stroke_width, 4);
            cursorHeight = a.getDimensionPixelSize(R.styleable.PVCE_cursor_height, 36);

            // 获取绘制类型
            bgType = a.getInt(R.styleable.PVCE_bg_type, 1);
            rectRadius = a.getDimensionPixelSize(R.styleable.PVCE_rect_radius, 8);

            // 字体颜色
            int textColorType = a.getInt(R.styleable.PVCE_text_color_type, 1);

            // The color is applied here, before initPaints copies the current text color into
            // textPaint.
            setTextColor(StringUtils2.parseColor(getTextColorForType(textColorType)));
            a.recycle();
        }
    }

    // 画笔初始化
    private void initPaints() {
        // 常规画笔
        normalPaint = new Paint();
        normalPaint.setColor(normalColor);
        normalPaint.setStrokeWidth(underlineStrokeWidth);

        // 高亮画笔
        highlightPaint = new Paint();
        highlightPaint.setColor(highlightColor);
        highlightPaint.setStrokeWidth(underlineStrokeWidth);

        // 光标画笔
        cursorPaint = new Paint();
        cursorPaint.setColor(cursorColor);
        cursorPaint.setStrokeWidth(cursorStrokeWidth);

        // 字体画笔
        textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
    }

    // 初始化输入、焦点、光标
    private void initInputBehavior() {
        // 文字不可选择
        setTextIsSelectable(false);
        // Filters 设置输入最大数
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        // 只允许数字输入
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // 禁止长按
        setLongClickable(false);
        // 去掉默认光标
        setCursorVisible(false);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 实际比较Filter设定最大值也只能是小于等于，因此这里进行判断
                if (s.length() == codeLength) {
                    LogUtils2.debug("PVCE: ", "code fill all , now is : " + s);
                    if (inputFinishListener != null) {
                        inputFinishListener.onInputFinish(s.toString());
                    }
                }
            }
        });
        // edittext背景不使用系统默认
        setBackground(null);
    }

    // 重写onDraw
    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the per-slot drawing below entirely replaces EditText's
        // own text rendering.
        int width = getWidth(), height = getHeight();// 获取控件宽高

        // 根据控件宽度重新计算下划线宽度
        computeUnderlineWidth(width);

        // 已输入字符数
        int correctInputLength = getInputLength();

        // y为下划线的纵坐标
        int y = height - underlineStrokeWidth;

        // 画默认下划线
        drawUnderlines(canvas, correctInputLength, y);

        // 画数字
        drawCodeChars(canvas, correctInputLength);

        // 画高亮线型光标
        drawCursor(canvas, correctInputLength, y);

        if (handler == null) {
            startCursorBlink();
        }
    }

    private void computeUnderlineWidth(int width) {
        // Integer division spreads the width over the slots. For example, width 600, 6 slots and
        // spacing 20 give (600 - 5*20) / 6 = 83 px per slot, and slot i starts at x = i * 103.
        underlineWidth = (width - (codeLength - 1) * spaceWidth) / codeLength;
    }

    // 矩形和长方形之间的切换
    private void drawUnderlines(Canvas canvas, final int correctInputLength, int y) {
        for (int i = 0; i < codeLength; i++) {
            int dx = i * (underlineWidth + spaceWidth), endX = dx + underlineWidth;//x轴坐标
            // The error state overrides everything: every slot is drawn with highlightPaint
            // recolored to errorColor, and the else branch below restores highlightColor.
            if (errorPending) {
                highlightPaint.setColor(errorColor);
                drawUnderline(canvas, dx, endX, y, highlightPaint);
            } else if (i >= correctInputLength && (i != correctInputLength || bgType != 2)) {
                drawUnderline(canvas, dx, endX, y, normalPaint);
            } else {
                // 已输入的位置，以及矩形框模式下当前正在输入的位置
                highlightPaint.setColor(highlightColor);
                drawUnderline(canvas, dx, endX, y, highlightPaint);
            }
        }
    }

    // 画下划线
    private void drawUnderline(Canvas canvas, int dx, int endX, int y, Paint paint) {
        // bgType 1 draws a line, 2 draws a stroked rounded rectangle, and any other value draws
        // nothing for the slot.
        if (1 == bgType) {
            canvas.drawLine(dx, y, endX, y, paint);
        } else if (2 == bgType) {
            paint.setStyle(Paint.Style.STROKE);
            int margin = underlineStrokeWidth / 2;
            // Insetting by half the stroke keeps the rectangle's stroke inside the slot and below
            // the view's top edge.
            RectF rectF = new RectF(dx + margin, margin, endX - margin, y);
            canvas.drawRoundRect(rectF, rectRadius, rectRadius, paint);
        }
    }

    // 画光标
    private void drawCursor(Canvas canvas, int correctInputLength, int y) {
        if (cursorOn && correctInputLength < codeLength) {
            // The cursor is drawn only in the on-phase of the blink and never once every slot is
            // filled. Its x is the center of slot correctInputLength, the first empty one.
            int cdx =  (correctInputLength) * (underlineWidth + spaceWidth) + underlineWidth / 2;// 光标位置
            // For example, height 120 and stroke 4 give y = 116; with cursorHeight 36 the line
            // runs from (116 - 36) / 2 + 4 = 44 to 80.
            int cy = (y - cursorHeight) / 2 + underlineStrokeWidth;
            canvas.drawLine(cdx, cy, cdx, cy + cursorHeight, cursorPaint);
        }
    }

    private void drawCodeChars(Canvas canvas, int correctInputLength) {
        for (int i = 0; i < codeLength; i++) {
            int dx = (underlineWidth + spaceWidth) * i;
            if (i < correctInputLength) {
                String content = String.valueOf(getEditableText().charAt(i));
                Rect textRect = new Rect();
                textPaint.getTextBounds(content, 0, 1, textRect);// 获得字符的大小
                int charDx = dx + underlineWidth / 2;
                // Horizontal centering subtracts the glyph bounds' center. Vertically, the
                // baseline is the view's mid-height plus half the glyph height.
                canvas.drawText(content, charDx - textRect.centerX(),
                    (canvas.getHeight() / 2) + (textRect.height() / 2),
                    textPaint);
            }
        }
    }

    // 光标的闪动处理
    private Runnable cursorBlinkRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run flips the phase, redraws and re-posts itself after 500 ms. The redraw also
            // picks up a cleared error state.
            cursorOn = !cursorOn;
            invalidate();
            if (handler != null) {
                handler.postDelayed(this, 500);
            }
        }
    };

    // 保存一份handler，在此消除消息队列
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This drops every pending callback, both the blink and any scheduled error clear.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void startCursorBlink() {
        if (handler == null) {
            handler = new Handler();
        }
        // Clearing the queue first keeps only one blink loop posted.
        handler.removeCallbacksAndMessages(null);
        handler.post(cursorBlinkRunnable);
    }

    /**
     * view大小测量：宽度至少能放下所有输入框及间距，高度至少为光标高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int msgWidth = getMeasuredWidth(), msgHeight = getMeasuredHeight();//获取宽高的预期值
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // This uses underlineWidth as it stands: the attribute value (default 100) before the
        // first draw, and the computed slot width afterwards. With the defaults, 6 * 100 + 5 * 20
        // = 700 px.
        int newWidth = (codeLength * underlineWidth +  (codeLength - 1) * spaceWidth);
        if (msgWidth < newWidth) {//如果测量的宽度小于需要的宽度，重新测量宽度值
            msgWidth = newWidth;
        }

        if (msgHeight < cursorHeight) {
            msgHeight = cursorHeight;
        }

        int newWidthSpec = MeasureSpec.makeMeasureSpec(msgWidth, widthMode);
        int newHeightSpec = MeasureSpec.makeMeasureSpec(msgHeight, heightMode);
        setMeasuredDimension(newWidthSpec, newHeightSpec);
    }

    /************************************Interface & Method*********************************************/
    private int getInputLength() {
        int length = getEditableText().length();
        return Math.max(length, 0);
    }

    public interface InputFinishListener {
        void onInputFinish(String inputCode);
    }

    public void setErrorPending() {
        setErrorPending(650);
    }

    public void setInputFinishListener(InputFinishListener listener) {
        inputFinishListener = listener;
    }

    /**
     * The error color shows until errorClearRunnable runs after time milliseconds. Scheduling
     * needs the blink handler, so before the first draw the flag is set but nothing is posted to
     * clear it.
     */
    public void setErrorPending(int time) {
        errorPending = true;
        if (handler != null) {
            handler.postDelayed(errorClearRunnable, time);
        }
    }

    private Runnable errorClearRunnable = new Runnable() {

        @Override
        public void run() {
            // There is no invalidate here; the next blink tick redraws the slots in their normal
            // colors.
            errorPending = false;
            if (handler != null) {
                handler.removeCallbacks(errorClearRunnable);
            }
        }
    };


    // 根据默认的type获取对应的颜色
    private String getTextColorForType(int type) {
        ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();
        // Types 1, 2 and 3 map to the primary, secondary and hint colors; any other value falls
        // back to primary.
        switch (type) {
            case 1: //color level1
                return colorScheme.textPrimary;
            case 2://color level2
                return colorScheme.textSecondary;
            case 3://color level3
                return colorScheme.textHint;
            default:
                return colorScheme.textPrimary;
        }
    }
}
