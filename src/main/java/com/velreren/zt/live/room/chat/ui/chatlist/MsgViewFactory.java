/*
 * Builds the item view for a message type; ChatMessageAdapter calls it with each view type.
 */
package com.velreren.zt.live.room.chat.ui.chatlist;

import android.content.Context;

import chatstyle.MsgItem;

public interface MsgViewFactory {
    MsgItem createView(int msgType, Context context);
}
