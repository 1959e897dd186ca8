package com.velreren.live.push.ui.widget.recyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the live-push lists: subclasses create holders per view type through
 * onCreateViewTypeHolder; rows added through addData/addDataList are kept with their view type.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Object> mDataList = new ArrayList<>();
    private final List<Integer> mTypeList = new ArrayList<>();

    protected abstract RecyclerView.ViewHolder onCreateViewTypeHolder(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewTypeHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position >= 0 && position < mTypeList.size() ? mTypeList.get(position) : 0;
    }

    public Object getData(int position) {
        return mDataList.get(position);
    }

    public void addData(int position, Object data, int type) {
        mDataList.add(position, data);
        mTypeList.add(position, type);
    }

    public void addDataList(List list, int type) {
        addDataList(mDataList.size(), list, type);
    }

    public void addDataList(int position, List list, int type) {
        for (Object data : list) {
            addData(position++, data, type);
        }
    }

    public void updateData(int position, Object data) {
        mDataList.set(position, data);
    }

    public List getItemListByType(int type) {
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            if (mTypeList.get(i) == type) {
                result.add(mDataList.get(i));
            }
        }
        return result;
    }

    public void removeByType(int type) {
        for (int i = mDataList.size() - 1; i >= 0; i--) {
            if (mTypeList.get(i) == type) {
                remove(i);
            }
        }
    }

    public void remove(int position) {
        mDataList.remove(position);
        mTypeList.remove(position);
    }

    public void clear() {
        mDataList.clear();
        mTypeList.clear();
    }

    /** Notifies that the rows from positionStart to the end changed. */
    public void notifyItemRangeChanged(int positionStart) {
        notifyItemRangeChanged(positionStart, Math.max(0, getItemCount() - positionStart));
    }
}
