/*
 * Receives taps on a chat row's clickable views with the bound message and its bind-time position.
 */
package com.velreren.zt.live.room.chat.ui.chatlist;

import android.view.View;

import com.velreren.zt.live.room.chat.MsgInfo;

public interface OnItemClickListener {
    void onItemClick(View view, MsgInfo info, int position);
}
