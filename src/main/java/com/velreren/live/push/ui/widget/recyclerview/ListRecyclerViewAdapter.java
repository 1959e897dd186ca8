/*
 * Keeps one flat list whose positions hold headers, then items, then footers, and counts each
 * section so any section's adapter position can be computed. Entries are added through the base
 * class's addData and addDataList at the section boundary and tagged HEAD_TYPE, ITEM_TYPE or
 * FOOTER_TYPE, and the matching counter is raised afterwards. The notify and remove methods turn
 * those counters into position ranges, and onCreateViewTypeHolder sends each tag to a holder
 * factory that subclasses supply. The counters must change together with every insertion or
 * removal, or later ranges point at the wrong rows.
 */
package com.velreren.live.push.ui.widget.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Listview：RecylerviewAdapter
 */
public abstract class ListRecyclerViewAdapter extends RecyclerAdapter {

    /**
     * Tags passed with each added entry; onCreateViewTypeHolder maps the same three values to
     * header, item and footer holders.
     */
    public final static int HEAD_TYPE = 0;
    public final static int ITEM_TYPE = 1;
    public final static int FOOTER_TYPE = 2;

    //这里标识位用来 获取到当前的头尾item长度
    private int mHeaderCount = 0;
    /**
     * Headers sit at [0, mHeaderCount), items at [mHeaderCount, mHeaderCount + mItemCount), and
     * footers follow; with 2 headers and 3 items, the first footer is at position 5.
     */
    private int mItemCount = 0;
    private int mFooterCount = 0;

    public ListRecyclerViewAdapter() {

    }

    public ListRecyclerViewAdapter(List itemList) {
        // Adds items only, with no headers or footers; a null list leaves the adapter empty.
        addItemDataList(itemList);
    }

    /**
     * 构架函数
     *
     * @param headerData
     * @param itemList
     * @param footerData
     */
    public ListRecyclerViewAdapter(Object headerData, List itemList, Object footerData) {
        // Order matters because each add uses the counts set by the one before to find its
        // position; a null header or footer is skipped.
        addHeaderData(headerData);
        addItemDataList(itemList);
        addFooterData(footerData);
    }

    /**
     * 构架函数
     *
     * @param headerList
     * @param itemList
     * @param footerList
     */
    public ListRecyclerViewAdapter(List headerList, List itemList, List footerList) {
        addHeaderDataList(headerList);
        addItemDataList(itemList);
        addFooterDataList(footerList);
    }

    /**
     * 刷新头部信息
     */
    public void notifyHeaderChanged() {
        notifyItemRangeChanged(0);
    }

    public void notifyHeaderRangeInserted() {
        // Covers positions 0 to mHeaderCount - 1, so call it after the headers are added, because
        // it reads the current count.
        notifyItemRangeInserted(0, mHeaderCount);
    }

    /**
     * 刷新尾部信息
     */
    public void notifyFooterChanged() {
        // Footers start right after the last item; for example, 2 headers and 3 items give a range
        // starting at 5 with length mFooterCount.
        notifyItemRangeChanged(mHeaderCount + mItemCount, mFooterCount);
    }

    public void notifyFooterRangeInserted() {
        notifyItemRangeInserted(mHeaderCount + mItemCount, mFooterCount);
    }

    public void notifyFooterRemoved() {
        notifyItemRangeRemoved(mHeaderCount + mItemCount, mFooterCount);
    }

    /**
     * 当Item的数据发生变化
     */
    public void notifyItemChanged() {
        notifyItemRangeChanged(mHeaderCount, mItemCount);
    }

    /**
     * 通知刷新插入ItemRange
     */
    public void notifyItemRangeInserted() {
        notifyItemRangeInserted(mHeaderCount, mItemCount);
    }


    /**
     * Unlike the other add methods this passes no position, so the base class's addDataList
     * overload decides where the footers go.
     */
    private void addFooterDataList(List footerList) {
        if (footerList == null) {
            return;
        }
        addDataList(footerList, FOOTER_TYPE);
        updateFooterIndex(footerList.size());
    }

    public void addHeaderDataList(List headerList) {
        if (headerList == null) {
            return;
        }
        // The position passed is the end of the current headers, just before the first item.
        addDataList(mHeaderCount, headerList, HEAD_TYPE);
        updateHeaderIndex(headerList.size());
    }

    //更新FooterIndex大小
    private void updateFooterIndex(int offset) {
        // Zero or negative offsets are ignored, so an empty list leaves the count unchanged.
        if (offset > 0) {
            mFooterCount += offset;
        }
    }

    //更新ItemIndex大小
    private void updateItemIndex(int offset) {
        if (offset > 0) {
            mItemCount += offset;
        }
    }

    //更新HeaderIndex大小
    private void updateHeaderIndex(int offset) {
        if (offset > 0) {
            mHeaderCount += offset;
        }
    }

    public void addHeaderData(Object data) {
        if (data == null) {
            return;
        }
        // Position mHeaderCount is the first slot after the existing headers; null data is skipped
        // and the count stays the same.
        addData(mHeaderCount, data, HEAD_TYPE);
        updateHeaderIndex(1);
    }

    public void addItemData(Object data) {
        if (data == null) {
            return;
        }
        // Goes after the last item and before any footer; with 2 headers and 3 items that is
        // position 5.
        addData(mHeaderCount + mItemCount, data, ITEM_TYPE);
        updateItemIndex(1);
    }

    public void addItemDataList(List items) {
        if (items == null) {
            return;
        }
        addDataList(mHeaderCount + mItemCount, items, ITEM_TYPE);
        updateItemIndex(items.size());
    }

    public void addFooterData(Object data) {
        if (data == null) {
            return;
        }
        // The sum of all three counts is the very end of the list.
        addData(mHeaderCount + mItemCount + mFooterCount, data, FOOTER_TYPE);
        updateFooterIndex(1);
    }


    public List getHeaderDataList() {
        return getItemListByType(HEAD_TYPE);
    }


    public List getItemDataList() {
        return getItemListByType(ITEM_TYPE);
    }


    public void updateFooterData(Object data) {
        // Replaces the last position, which holds the last footer only while at least one footer
        // exists.
        int first = getItemCount() - 1;
        updateData(first, data);
    }

    public void updateHeaderDataList(List datas) {
        if (datas == null) {
            return;
        }
        // Only existing header positions can be updated: more values than headers throws, while
        // fewer values update positions 0 onward and leave the rest.
        if (datas.size() > mHeaderCount) {
            throw new IndexOutOfBoundsException();
        }
        for (int i = 0; i < datas.size(); i++) {
            updateData(i, datas.get(i));
        }
    }


    /**
     * remove对应View的类型
     */
    public void removeHeaderView() {
        removeByType(HEAD_TYPE);
        // The range is reported with the old count before it is reset; resetting first would
        // report an empty range.
        notifyItemRangeRemoved(0, mHeaderCount);
        mHeaderCount = 0;
    }

    /**
     * remove对应View的类型
     */
    public void removeItemView() {
        removeByType(ITEM_TYPE);
        notifyItemRangeRemoved(mHeaderCount, mItemCount);
        mItemCount = 0;
    }

    /**
     * remove对应View的类型
     */
    public void removeFooterView() {
        removeByType(FOOTER_TYPE);
        notifyItemRangeRemoved(mHeaderCount + mItemCount, mFooterCount);
        mFooterCount = 0;
    }

    public void removeHeaderView(int index) {
        // The index is used as given for both the removal and the notification, and the header
        // count drops by one.
        remove(index);
        notifyItemRemoved(index);
        mHeaderCount--;
    }

    public void removeItemView(int itemViewIndex) {
        // The index is used as given for both the removal and the notification, and the item count
        // drops by one.
        remove(itemViewIndex);
        notifyItemRemoved(itemViewIndex);
        mItemCount--;
    }

    /**
     * 刷新对应索引
     *
     * @param itemViewIndex
     */
    public void notifyItemViewChanged(int itemViewIndex) {
        // Here the index counts from the first item, so the header count is added; item 0 with 2
        // headers refreshes position 2.
        notifyItemRangeChanged(mHeaderCount + itemViewIndex, 1);
    }

    /**
     * 清空所有
     */
    @Override
    public void clear() {
        super.clear();
        // All three counters go back to zero after the base list is cleared, so section positions
        // start again from the top.
        mHeaderCount = 0;
        mFooterCount = 0;
        mItemCount = 0;
    }

    public int getItemViewCount() {
        return mItemCount;
    }

    public int getHeaderCount() {
        return mHeaderCount;
    }

    public int getFooterCount() {
        return mFooterCount;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewTypeHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD_TYPE) {
            return onCreateHeaderViewHolder(parent);
        }
        if (ITEM_TYPE == viewType) {
            return onCreateItemViewHolder(parent);
        }
        if (FOOTER_TYPE == viewType) {
            return onCreateFooterViewHolder(parent);
        }
        // Any view type other than the three tags ends here with an exception.
        throw new IllegalArgumentException("create view holder type error");
    }

    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Returns null unless overridden; only the item factory is abstract, since a list may have
        // no headers or footers.
        return null;
    }

    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return null;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

}
