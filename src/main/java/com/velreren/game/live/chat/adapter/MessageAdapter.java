/*
 * Keeps an append-only list of chat messages and draws each as a plain TextView in the
 * MessageStyle fixed at construction. ChatListView feeds it through addMessages and reads
 * getLastMessage. A tap on a line hands that message's UserInfo to the UserClickListener.
 */
package com.velreren.game.live.chat.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.game.live.chat.UserClickListener;
import com.velreren.game.live.chat.widget.MessageStyle;
import com.velreren.live.libchat.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each message as one line, "sender: text", drawn in the given style. A tap on a line tells
 * the user click listener who sent it.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

    private final MessageStyle style;
    private final List<MessageInfo> messages = new ArrayList<>();
    private UserClickListener userClickListener;

    public MessageAdapter(MessageStyle style) {
        this.style = style;
    }

    public void setUserClickListener(UserClickListener listener) {
        this.userClickListener = listener;
    }

    /**
     * start is the old size, so only the new rows are announced: adding 2 messages to 5 held
     * inserts rows 5 and 6.
     */
    public void addMessages(List<MessageInfo> list) {
        int start = messages.size();
        messages.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Nullable
    public MessageInfo getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Views are built in code, and the style is applied once per created view rather than on
        // each bind, since the style never changes for this adapter.
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(style.getTextColor());
        if (style.hasShadow()) {
            view.setShadowLayer(2, 2, 2, Color.BLACK);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final MessageInfo message = messages.get(position);
        String name = message.getUserInfo().getNickName();
        String text = message.getBody().getContent();
        // A null or empty nickname leaves just the body, so the line reads "hi" rather than ":
        // hi".
        holder.text.setText(name == null || name.isEmpty() ? text : name + ": " + text);
        // Lines without a sender (room notices) take no tap.
        if (userClickListener != null && message.getUserId() > 0) {
            holder.text.setOnClickListener(v -> userClickListener.onUserClick(message.getUserInfo()));
        } else {
            // Holders are recycled, so the old listener must be cleared here; otherwise a row that
            // once showed a user's line would keep that user's tap.
            holder.text.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }
    }
}
