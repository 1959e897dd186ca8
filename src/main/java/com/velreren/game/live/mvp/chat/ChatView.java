package com.velreren.game.live.mvp.chat;

import com.velreren.live.libchat.MessageInfo;

import java.util.List;

/**
 * The screen that shows a chat room's messages.
 */
public interface ChatView {
    /** A batch of messages from the room, on the main thread. */
    void onMessagesArrived(List<MessageInfo> list);

    void showToast(String msg);
}
