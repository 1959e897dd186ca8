package com.velreren.live.push.ui.chat;

import com.velreren.zt.live.room.chat.MsgInfo;

/** Told of each message that reaches the anchor's chat room. */
public interface ChatMessageListener {
    void onMessageReceived(MsgInfo info);
}
