package com.velreren.game.live.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.game.live.chat.adapter.MessageAdapter;
import com.velreren.live.libchat.MessageInfo;

import java.util.List;

/**
 * The game-live chat list: a vertical list of messages that follows the newest one.
 */
public class ChatListView extends RecyclerView {

    private final LinearLayoutManager layoutManager;
    private MessageAdapter messageAdapter;

    public ChatListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
    }

    /** Lines pile up from the bottom of the view, as over a video, instead of from the top. */
    public void setMessagesFromBottom() {
        layoutManager.setStackFromEnd(true);
    }

    public void setMessageAdapter(MessageAdapter adapter) {
        messageAdapter = adapter;
        setAdapter(adapter);
    }

    /** Appends the messages and scrolls to the newest. Does nothing before an adapter is set. */
    public void addMessages(List<MessageInfo> messages) {
        if (messageAdapter == null || messages.isEmpty()) {
            return;
        }
        messageAdapter.addMessages(messages);
        scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    /** The newest message shown, null when there is none. */
    @Nullable
    public MessageInfo getLastMessage() {
        return messageAdapter == null ? null : messageAdapter.getLastMessage();
    }
}
