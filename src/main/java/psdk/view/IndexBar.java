/*
 * Draws a vertical strip of index labels and turns touches on it into a selected label that
 * scrolls a linked list. setmSourceDatas supplies the region list, the leading custom regions and
 * the labels. onSizeChanged and setmSourceDatas both derive the per-label slot height that onDraw
 * and onTouchEvent share. A touch maps its y coordinate to a slot, highlights it with the theme
 * accent and calls the listener. By default the listener shows the label in an optional TextView
 * and scrolls the LinearLayoutManager to the first region after the custom ones whose pinyin
 * starts with that label.
 */
package psdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import annotation.KeepAnnotation;

import app.passport.switchlogin.StringUtils2;
import app.ui.FontSizeHelper;

import com.iqiyi.passportsdk.bean.Region;

import java.util.ArrayList;
import java.util.List;

import colors.ColorScheme;
import colors.ThemeManager;

@KeepAnnotation
public class IndexBar extends View{
    /**
     * Set to a built-in listener in init; replacing it through setmOnIndexPressedListener drops
     * the label popup and the scrolling that the built-in listener performs.
     */
    private onIndexPressedListener mOnIndexPressedListener;
    /**
     * Regions shown ahead of the alphabetical ones; getPosByTag starts searching just past its
     * size, and the default listener never scrolls below it.
     */
    private List<Region> mCustomDatas;
    private LinearLayoutManager mLayoutManager;

    private List<String> mIndexDatas;
    private List<Region> mSourceDatas;
    /**
     * Pixel height of one label slot, recomputed when the view size or the data changes.
     */
    private int mGapHeight;
    private int mHeight;
    /**
     * Pixel inset above the first slot and below the last one, added on top of the padding.
     */
    private int mIndexbarMargin;
    private Paint mPaint;
    private int mWidth;
    /**
     * Highlighted slot, or -1 when no touch is active.
     */
    private int position = -1;
    private TextView mPressedShowTextView;
    /**
     * Scratch rectangle reused by onMeasure for every label instead of allocating one per label.
     */
    Rect indexBounds = new Rect();

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Splits the height left after padding and both margins evenly among the labels, using integer
     * division; e.g. height 1000, no padding, margin 300 and 8 labels give (1000 - 600) / 8 = 50.
     * Callers check that the label list is non-empty first, since this divides by its size.
     */
    private void computeGapHeight() {
        mGapHeight = (this.mHeight - getPaddingTop() - getPaddingBottom() - this.mIndexbarMargin * 2)
                / this.mIndexDatas.size();
    }

    /**
     * Returns the position in mSourceDatas of the first region after the custom ones whose pinyin
     * starts with tag, or -1. mCustomDatas must be set whenever mSourceDatas is non-empty, and
     * each scanned region needs a non-empty pinyin.
     */
    private int getPosByTag(String tag) {
        if (this.mSourceDatas == null || this.mSourceDatas.isEmpty() || TextUtils.isEmpty(tag)) {
            return -1;
        }
        if (this.mCustomDatas.size() >= this.mSourceDatas.size()) {
            return -1;
        }
        // Scanning starts one past the custom count; e.g. 3 custom regions and 20 sources check
        // positions 4 through 19.
        for (int index = this.mCustomDatas.size() + 1; index < this.mSourceDatas.size(); index++) {
            if (tag.equals(this.mSourceDatas.get(index).pinyin.substring(0, 1))) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Large font mode picks 19dp text and a 100dp margin; otherwise it uses 13dp text and a 150dp
     * margin. Both values are converted to pixels below.
     */
    private void init(Context context) {
        boolean largeFont = FontSizeHelper.isLargeFontEnabled();
        int mTextSize = largeFont ? 19 : 13;
        mIndexbarMargin = largeFont ? 100 : 150;
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTextSize, getResources().getDisplayMetrics());

        mIndexbarMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mIndexbarMargin, getResources()
                .getDisplayMetrics());
        // An empty label list lets onMeasure and onDraw run before any data is set.
        this.mIndexDatas = new ArrayList<>();
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setTextSize((float) mTextSize);
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();
        this.mPaint.setColor(StringUtils2.parseColor(scheme.textHint));
        setmOnIndexPressedListener(new onIndexPressedListener() {
            @Override
            public void onIndexPressed(int index, String text) {
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(VISIBLE);
                    mPressedShowTextView.setText(text);
                }
                if (mLayoutManager != null) {
                    // A -1 result is always below the custom count, so an unmatched label returns
                    // early without scrolling.
                    int position = getPosByTag(text);
                    if (position < mCustomDatas.size()) {
                        return;
                    }
                    // The negative offset places the target row's start edge about 4dp above the
                    // top of the list.
                    mLayoutManager.scrollToPositionWithOffset(position, StringUtils2.dpToPx(-4.0F));
                }
            }

            @Override
            public void onMotionEventEnd() {
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * The gap is recomputed only once both lists hold data. Before layout mHeight is still 0, and
     * onSizeChanged recomputes the gap once a size arrives.
     */
    private void initSourceDatas() {
        if (this.mSourceDatas != null && !this.mSourceDatas.isEmpty() && this.mIndexDatas != null && this.mIndexDatas.size() != 0) {
            computeGapHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Slots start below the top padding and margin. Colors are read from the theme on every
        // draw, so a scheme change shows on the next redraw.
        int top = (getPaddingTop() + mIndexbarMargin);
        ColorScheme scheme = ThemeManager.getInstance().getColorScheme();
        int normal = StringUtils2.parseColor(scheme.textHint);
        int focus = StringUtils2.parseColor(scheme.accentColor);
        for (int i = 0; i < this.mIndexDatas.size(); i++) {
            String index = this.mIndexDatas.get(i);
            if (this.position == i) {

                this.mPaint.setColor(focus);
            } else {
                this.mPaint.setColor(normal);
            }
            Paint.FontMetrics metrics = this.mPaint.getFontMetrics();
            // The font metric top is negative, so this baseline centers the glyph box inside the
            // slot; e.g. gap 40, top -30 and bottom 8 give (40 - 8 + 30) / 2 = 31, so the glyphs
            // span 1 to 39.
            float baseLineY = (((float) this.mGapHeight) - metrics.bottom - metrics.top) / 2.0f;
            // The x coordinate centers each label horizontally within the view width.
            canvas.drawText(index, (((float) this.mWidth) / 2.0F) - this.mPaint.measureText(index) / 2,
                    ((this.mGapHeight * i) + top) + baseLineY, this.mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxTextHeight = 0;
        int maxTextWidth = 0;
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The content size is the width of the widest label by the height of the tallest label
        // times the label count, taken from each label's glyph bounds.
        for (int i = 0; i < this.mIndexDatas.size(); i++) {
            String index = this.mIndexDatas.get(i);
            this.mPaint.getTextBounds(index, 0, index.length(), this.indexBounds);
            maxTextWidth = Math.max(this.indexBounds.width(), maxTextWidth);
            maxTextHeight = Math.max(this.indexBounds.height(), maxTextHeight);
        }
        int Height = maxTextHeight * this.mIndexDatas.size();
        // EXACTLY keeps the parent size, AT_MOST takes the smaller of the content size and the
        // limit, and UNSPECIFIED uses the content size.
        switch (modeWidth) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                sizeWidth = Math.min(maxTextWidth, sizeWidth);
                break;
            default:
                sizeWidth = maxTextWidth;
                break;
        }
        switch (modeHeight) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                sizeHeight = Math.min(Height, sizeHeight);
                break;
            default:
                sizeHeight = Height;
                break;
        }
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        // Recomputing here gives the slots their real height once layout assigns one.
        if (this.mIndexDatas != null && !this.mIndexDatas.isEmpty()) {
            computeGapHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps the touch y to a slot by subtracting padding and margin and dividing by the
                // gap; e.g. margin 300, gap 50 and y 420 give 120 / 50 = 2. The int cast truncates
                // toward zero, and the clamp below holds drags above or below the strip to the end
                // slots.
                position = (int) ((event.getY() - ((float) getPaddingTop()) - ((float) this.mIndexbarMargin))
                        / ((float) this.mGapHeight));
                if (position < 0) {
                    position = 0;
                } else if (position >= this.mIndexDatas.size()) {
                    position = this.mIndexDatas.size() - 1;
                }
                invalidate();
                // With no labels the clamp leaves -1, and this guard keeps that value from
                // reaching the listener.
                if (!(mOnIndexPressedListener == null || position <= -1 || position >=
                        mIndexDatas.size())) {
                    mOnIndexPressedListener.onIndexPressed(
                            position,
                            mIndexDatas.get(position)
                    );
                }
                // Returning true on DOWN keeps the rest of the gesture coming to this view.
                return true;
            // Any other action, such as up or cancel, ends the selection.
            default:
                position = -1;

                invalidate();
                if (mOnIndexPressedListener != null) {
                    mOnIndexPressedListener.onMotionEventEnd();
                }
                return true;
        }
    }

    /**
     * Only shrinks the margin to 20dp and does not recompute the gap, so it takes effect for slots
     * only if it is called before the data is set or layout runs.
     */
    public IndexBar setIsLite(boolean isLite) {
        if (isLite) {
            this.mIndexbarMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, getResources().getDisplayMetrics());
        }
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    public void setmOnIndexPressedListener(onIndexPressedListener mOnIndexPressedListener) {
        this.mOnIndexPressedListener = mOnIndexPressedListener;
    }

    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    /**
     * Keeps the given list references instead of copying them. sourceIndexs becomes the drawn
     * labels and must not be null, since onDraw and onMeasure iterate it.
     */
    public IndexBar setmSourceDatas(List<Region> sourceDatas, List<Region> customSourceDatas, List<String> sourceIndexs) {
        this.mSourceDatas = sourceDatas;
        this.mCustomDatas = customSourceDatas;
        this.mIndexDatas = sourceIndexs;
        initSourceDatas();
        return this;
    }

    /**
     * onIndexPressed fires on every down and move with the clamped slot and its label;
     * onMotionEventEnd fires on any other touch action.
     */
    public interface onIndexPressedListener {

        void onIndexPressed(int index, String text);

        void onMotionEventEnd();
    }
}
