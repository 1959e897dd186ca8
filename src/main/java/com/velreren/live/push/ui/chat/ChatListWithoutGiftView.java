/*
 * Chat list view that filters each incoming batch, dropping every message of type 2000 and handing
 * the rest to the parent list's normal handling.
 */
package com.velreren.live.push.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.velreren.zt.live.room.chat.MsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 去掉礼物信息的chatlist
 */
public class ChatListWithoutGiftView extends ModifiedChatListView {

    public ChatListWithoutGiftView(Context context) {
        super(context);
    }

    public ChatListWithoutGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListWithoutGiftView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMessageArrived(List<MsgInfo> messages) {
        // A new list is built, so the caller's list stays unchanged; a batch with nothing left is
        // still passed on as an empty list.
        List<MsgInfo> chatList = new ArrayList<>();
        for (MsgInfo message : messages) {
            if (message.getMsgType() != 2000) {
                chatList.add(message);
            }
        }
        super.onMessageArrived(chatList);
    }
}
