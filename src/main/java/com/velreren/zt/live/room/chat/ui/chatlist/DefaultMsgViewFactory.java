/*
 * Maps a message type to the item view class that renders it, for ChatMessageAdapter's
 * onCreateViewHolder, with one fixed class per known type.
 */
package com.velreren.zt.live.room.chat.ui.chatlist;

import android.content.Context;

import chatstyle.MsgItem;

import com.velreren.zt.live.room.chat.ui.chatlist.itemview.MsgAdminView;
import com.velreren.zt.live.room.chat.ui.chatlist.itemview.MsgAuditView;
import com.velreren.zt.live.room.chat.ui.chatlist.itemview.MsgBanView;
import com.velreren.zt.live.room.chat.ui.chatlist.itemview.MsgChatTextView;
import com.velreren.zt.live.room.chat.ui.chatlist.itemview.MsgCustomView;
import com.velreren.zt.live.room.chat.ui.chatlist.itemview.MsgEnterRoomTextView;
import com.velreren.zt.live.room.chat.ui.chatlist.itemview.MsgFollowTextView;
import com.velreren.zt.live.room.chat.ui.chatlist.itemview.MsgGiftTextView;

public class DefaultMsgViewFactory implements MsgViewFactory {

    @Override
    public MsgItem createView(int msgType, Context context) {

        switch (msgType) {
            case 51:
                return new MsgChatTextView(context);
            case 1010:
                return new MsgFollowTextView(context);
            case 1001:
                return new MsgAdminView(context);
            case 1002:
                return new MsgBanView(context);
            case 1000:
                return new MsgEnterRoomTextView(context);
            case 2000:
                return new MsgGiftTextView(context);
            case 1016:
                return new MsgAuditView(context);
        }
        // Every type not listed, including the -301 welcome message, falls back to MsgCustomView,
        // so this factory never returns null.
        return new MsgCustomView(context);
    }
}
