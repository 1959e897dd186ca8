package com.velreren.live.push.ui.widget.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velreren.live.push.ui.widget.wheelview.widget.WheelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a WheelView: one WheelItem per entry, showing the entry's text. The wheel adds one blank
 * row before and after the entries so that the first and last can stand in the middle.
 */
public class ArrayWheelAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final int mTextSizeSp;
    private final List<T> mList = new ArrayList<>();

    public ArrayWheelAdapter(Context context) {
        this(context, 0);
    }

    /** textSizeSp above 0 sets the rows' text size. */
    public ArrayWheelAdapter(Context context, int textSizeSp) {
        mContext = context;
        mTextSizeSp = textSizeSp;
    }

    public void setData(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size() + 2;
    }

    /** The entry at a row, null for the blank first and last rows. */
    @Override
    public T getItem(int row) {
        int index = row - 1;
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    @Override
    public long getItemId(int row) {
        return row;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        WheelItem item = convertView instanceof WheelItem ? (WheelItem) convertView : new WheelItem(mContext);
        T entry = getItem(row);
        item.setText(entry == null ? "" : entry.toString(), 0);
        if (mTextSizeSp > 0) {
            ((android.widget.TextView) item.findViewWithTag(101)).setTextSize(mTextSizeSp);
        }
        return item;
    }
}
