package com.velreren.qyreact.view.recyclerlistview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the list's items in the cells that JS created: each holder takes an idle cell of the
 * item's view type from the list, and binding a position asks JS to render that item into it.
 * viewTypeInfo maps a position (as text) to its view type; headerInfo lists the sticky header
 * positions.
 */
public class CellAdapter extends RecyclerView.Adapter<CellAdapter.CellHolder> {
    private final ReactRecyclerView recyclerView;
    private ReadableMap viewTypeInfo;
    private final List<Integer> headerPositions = new ArrayList<>();
    private int itemCount;

    public CellAdapter(ReactRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setViewTypeInfo(ReadableMap info) {
        this.viewTypeInfo = info;
        notifyDataSetChanged();
    }

    public void setHeaderInfo(ReadableArray info) {
        headerPositions.clear();
        for (int i = 0; info != null && i < info.size(); i++) {
            headerPositions.add(info.getInt(i));
        }
        notifyDataSetChanged();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        notifyDataSetChanged();
    }

    public boolean isHeader(int position) {
        return headerPositions.contains(position);
    }

    /** The last header at or above the position; -1 when there is none. */
    public int getHeaderPositionFor(int position) {
        int header = -1;
        for (int p : headerPositions) {
            if (p <= position && p > header) {
                header = p;
            }
        }
        return header;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        String key = String.valueOf(position);
        if (viewTypeInfo != null && viewTypeInfo.hasKey(key)) {
            return viewTypeInfo.getInt(key);
        }
        return 0;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = recyclerView.takeCellByType(viewType);
        if (cell == null) {
            cell = recyclerView.takeCellForViewType(viewType);
        }
        if (cell == null) {
            cell = new View(parent.getContext());
        }
        if (cell.getParent() instanceof ViewGroup) {
            ((ViewGroup) cell.getParent()).removeView(cell);
        }
        return new CellHolder(cell);
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        if (holder.itemView instanceof ReactCellView) {
            ReactCellView cell = (ReactCellView) holder.itemView;
            cell.setPosition(position);
            cell.dispatchLayoutEvent(position, getItemViewType(position));
        }
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        CellHolder(View itemView) {
            super(itemView);
        }
    }
}
