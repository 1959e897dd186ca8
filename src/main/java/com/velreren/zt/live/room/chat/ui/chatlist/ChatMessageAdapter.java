/*
 * Backs the chat list with a displayed message list, trimmed back to 200 when it grows, and a
 * pending queue capped at 50. Each message's msgType is its view type, which the current
 * MsgViewFactory turns into an item view. Binding applies the shared alpha, the current MsgStyle
 * and click listeners. clearMessages, insertMessages and setItemAlpha notify RecyclerView
 * themselves; appendMessages, removeMessages and clearPendingMessages leave the refresh to the
 * caller.
 */
package com.velreren.zt.live.room.chat.ui.chatlist;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import chat.ChatComponents;
import chatstyle.MsgItem;
import chatstyle.MsgStyle;

import com.velreren.zt.live.room.chat.MsgInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
    //显示的消息
    private List<MsgInfo> mMessageList = new ArrayList<>(150);
    //新消息存放的接待显示区域
    private LinkedList<MsgInfo> mPendingMessages = new LinkedList<>();
    private OnItemClickListener mItemClickListener = null;
    private MsgStyle mViewConfig = ChatComponents.create().getSecondaryModule();

    /**
     * Stays the default until setItemViewConfig swaps in the style's own factory.
     */
    private MsgViewFactory mViewFactory = new DefaultMsgViewFactory();

    public void clearMessages() {
        mMessageList.clear();
        mPendingMessages.clear();
        notifyDataSetChanged();
    }

    void clearPendingMessages() {
        mPendingMessages.clear();
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, final int position) {
        final MsgInfo info = mMessageList.get(position);
        ((View) holder.getView()).setAlpha(mItemAlpha);

        holder.getView().bind(info, mViewConfig);

        // Each clickable view gets a listener that captures this row's message and its position at
        // bind time.
        View[] clicks = holder.getView().getViews();
        for (View v : clicks) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, info, position);
                    }
                }
            });
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgItem messageItem = null;
        messageItem = mViewFactory.createView(viewType, parent.getContext());

        MessageViewHolder holder = new MessageViewHolder(messageItem);
        return holder;
    }


    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mMessageList.get(position).getMsgType();
    }

    /**
     * Returns the live queue, not a copy, so callers must append it to the list before calling
     * clearPendingMessages.
     */
    List<MsgInfo> getPendingMessages() {
        return mPendingMessages;
    }

    boolean hasPendingMessages() {
        return !mPendingMessages.isEmpty();
    }

    /**
     * @param messageInfos 添加到列表结尾,列表最大长度不能超过 200
     */
    public void appendMessages(List<MsgInfo> messageInfos) {
        // With 190 shown and 30 added, the total of 220 exceeds 200, so the oldest 20 are cut,
        // leaving 200.
        mMessageList.addAll(messageInfos);
        if (mMessageList.size() > 200) {
            int size = mMessageList.size() - 200;
            //调整List列表长度
            mMessageList.subList(0, size).clear();
        }
    }

    public void insertMessages(List<MsgInfo> messageInfos) {
        // Trims only once the total would pass 230, and then cuts back so 200 remain after adding.
        // With 190 shown and 50 arriving, 40 are removed, 150 stay, and 50 are appended.
        if (mMessageList.size() + messageInfos.size() > 230) {
            int size = mMessageList.size() + messageInfos.size() - 200;
            mMessageList.subList(0, size).clear();
            // The removal is reported before the insert, so the inserted range below starts at the
            // trimmed size.
            notifyItemRangeRemoved(0, size);
        }
        int indexStart = mMessageList.size();
        mMessageList.addAll(messageInfos);
        notifyItemRangeInserted(indexStart, messageInfos.size());
    }

    public void addPendingMessages(List<MsgInfo> messageInfos) {
        mPendingMessages.addAll(messageInfos);
        // pollFirst drops the oldest entries: 45 queued plus 10 new gives 55, so 5 are dropped.
        if (mPendingMessages.size() > 50) {
            int size = mPendingMessages.size() - 50;
            for (int i = 0; i < size; i++) {
                mPendingMessages.pollFirst();
            }
        }
    }

    void removeMessages(List<MsgInfo> msgs) {
        mMessageList.removeAll(msgs);
    }

    float mItemAlpha = 1f;

    public void setItemAlpha(float alpha) {
        // Skips the full redraw when the value is unchanged.
        if (this.mItemAlpha != alpha) {
            this.mItemAlpha = alpha;
            notifyDataSetChanged();
        }
    }

    void setItemViewConfig(MsgStyle config) {
        mViewConfig = config;
        mViewFactory = config.getMsgViewFactor();
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
