package com.velreren.zt.live.room.chat.ui.chatlist.itemview;

import chatstyle.PortraitMsgStyle;

/**
 * The look of a chat list's rows (the portrait style) with a style number for each position, for
 * lists that style their rows by place.
 */
public abstract class BaseItemViewConfig extends PortraitMsgStyle {

    public abstract int getItemStyle(int position);
}
