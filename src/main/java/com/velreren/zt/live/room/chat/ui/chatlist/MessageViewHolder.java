/*
 * Wraps a MsgItem as a RecyclerView holder. The constructor casts it to View, so every MsgItem
 * passed in must be a View.
 */
package com.velreren.zt.live.room.chat.ui.chatlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import chatstyle.MsgItem;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    private MsgItem mView;

    public MessageViewHolder(MsgItem v) {
        super((View) v);
        mView = v;
    }

    public MsgItem getView() {
        return mView;
    }
}
