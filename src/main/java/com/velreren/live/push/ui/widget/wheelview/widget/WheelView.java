/*
 * A ListView forced to exactly three rows tall that works as a picker. Its scroll listener
 * recolours and resizes the rows while they move, then snaps to a whole row when scrolling stops.
 * snap() picks the nearest row and stores it with setSelection, which both moves the list and
 * records mCurrentPosition. It calls the listener only when that position changed. refreshRows()
 * styles the row shown in the middle from the shared WheelViewStyle, and dispatchDraw() draws Holo
 * border lines and the extra label over the rows.
 */
package com.velreren.live.push.ui.widget.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velreren.live.push.ui.widget.wheelview.adapter.ArrayWheelAdapter;
import com.velreren.live.push.ui.widget.wheelview.util.WheelUtils;

import java.util.List;

/**
 * A three-row picker: the entry in the middle row is the selection; scrolling snaps to a row and
 * reports the new selection. Holo skin draws border lines above and below the middle row.
 */
public class WheelView<T> extends ListView {

    /**
     * In the drawing code shown, only Holo changes anything; Common and None draw no border lines.
     */
    public enum Skin { Common, Holo, None }

    /** Colours (ints) and sizes (sp, border in px) of a wheel; -1 keeps the default. */
    public static class WheelViewStyle {
        /**
         * -1 means "leave as is", so a colour int equal to -1 (opaque white, 0xFFFFFFFF) is
         * treated as unset and never applied.
         */
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        /**
         * A width of 0 or less draws 1 px lines when a border colour is set.
         */
        public int holoBorderWidth = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /**
     * Height of each of the three rows. At density 2 a row is 90 px, so the view is 270 px tall.
     */
    private static final int ROW_DP = 45;

    private ArrayWheelAdapter<T> mAdapter;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> mListener;
    private int mCurrentPosition;
    private String mExtraText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mExtraMargin;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag("com.wx.wheelview");
        // Without dividers the rows sit back to back, so row boundaries fall on the thirds of the
        // height that dispatchDraw uses for its lines.
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Snapping waits for the idle state, so flings and drags finish before a row is
                // chosen.
                if (scrollState == SCROLL_STATE_IDLE) {
                    snap();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Runs on every scroll step, so text styles follow rows as they pass the middle.
                refreshRows();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent's height spec, and only the width spec passes through. At
        // density 3 a row is (int)(45 * 3 + 0.5) = 135 px, so the view is 405 px tall.
        int height = WheelUtils.dip2px(getContext(), ROW_DP) * 3;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelData(List<T> list) {
        if (mAdapter == null) {
            setWheelAdapter(new ArrayWheelAdapter<T>(getContext()));
        }
        mAdapter.setData(list);
        // Keeps the earlier position when the new list is long enough, else clamps to its last
        // index. An empty list gives 0.
        setSelection(Math.min(mCurrentPosition, Math.max(0, list.size() - 1)));
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        refreshRows();
    }

    /** A label (e.g. a unit) drawn right of the middle row's text. */
    public void setExtraText(String text, int textColor, int textSizePx, int marginPx) {
        mExtraText = text;
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSizePx);
        mExtraMargin = marginPx;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    /** Puts the entry at position in the middle row. */
    @Override
    public void setSelection(int position) {
        // Negative positions become 0; no upper bound is applied here. Any caller that can
        // overshoot clamps first, as snap() does.
        mCurrentPosition = Math.max(0, position);
        super.setSelection(mCurrentPosition);
        refreshRows();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public T getSelectionItem() {
        // setSelection puts mCurrentPosition in the top row, so the item one below it is the one
        // in the middle row. Returns null before any adapter is set.
        return mAdapter == null ? null : mAdapter.getItem(mCurrentPosition + 1);
    }

    private void snap() {
        View first = getChildAt(0);
        if (first == null || mAdapter == null) {
            return;
        }
        int position = getFirstVisiblePosition();
        // The first visible row is partly scrolled off the top. If more than half of it is hidden,
        // the next row is nearer. With 90 px rows and a top of -50, 50 > 45, so position moves up
        // by one.
        if (-first.getTop() > first.getHeight() / 2) {
            position++;
        }
        // Keeps the result within the data's last index, and at 0 for empty data.
        position = Math.min(position, Math.max(0, mAdapter.getData().size() - 1));
        // Computed before setSelection overwrites mCurrentPosition, so the listener fires only on
        // a real change.
        boolean changed = position != mCurrentPosition;
        setSelection(position);
        if (changed && mListener != null) {
            mListener.onItemSelected(position, getSelectionItem());
        }
    }

    private void refreshRows() {
        int middleRow = mCurrentPosition + 1;
        for (int i = 0; i < getChildCount(); i++) {
            // Rows without a view tagged 101 are left unstyled.
            TextView text = getChildAt(i).findViewWithTag(101);
            if (text == null) {
                continue;
            }
            // Compares the child's adapter position with the middle row's position.
            boolean selected = getFirstVisiblePosition() + i == middleRow;
            int color = selected ? mStyle.selectedTextColor : mStyle.textColor;
            int size = selected ? mStyle.selectedTextSize : mStyle.textSize;
            if (color != -1) {
                text.setTextColor(color);
            }
            if (size != -1) {
                text.setTextSize(size);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Row height comes from the measured height, which onMeasure fixes at three rows.
        int row = getHeight() / 3;
        if (mSkin == Skin.Holo && mStyle.holoBorderColor != -1) {
            Paint border = new Paint();
            border.setColor(mStyle.holoBorderColor);
            border.setStrokeWidth(mStyle.holoBorderWidth > 0 ? mStyle.holoBorderWidth : 1);
            canvas.drawLine(0, row, getWidth(), row, border);
            canvas.drawLine(0, row * 2, getWidth(), row * 2, border);
        }
        if (mExtraText != null) {
            // The label starts at the horizontal centre plus the margin.
            float x = getWidth() / 2f + mExtraMargin;
            // ascent is negative, so subtracting half of (descent + ascent) moves the baseline
            // down and centres the text at 1.5 rows. With 90 px rows that centre is at y = 135.
            float y = row * 1.5f - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mExtraText, x, y, mPaint);
        }
    }
}
