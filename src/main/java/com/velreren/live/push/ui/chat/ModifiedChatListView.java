/*
 * Chat list view that handles its own item clicks, only while ChatRoomManager's admin service
 * exists and reports itself active. A message with status -303 opens the connection-failure help
 * dialog. Types 51, 1000, 1002, 1001 and 2000 open a user info dialog built from the message and
 * the current config's room and user ids.
 */
package com.velreren.live.push.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velreren.zt.live.room.chat.MsgInfo;
import com.velreren.zt.live.room.chat.ui.chatlist.ChatListView;
import com.velreren.zt.live.room.chat.ui.chatlist.OnItemClickListener;

import chat.ConnectFailureHelpDialog;
import chatroom.ChatRoomManager;

public class ModifiedChatListView extends ChatListView implements OnItemClickListener {

    public ModifiedChatListView(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    public ModifiedChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public ModifiedChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View v, MsgInfo msgInfo, int position) {
        if (ChatRoomManager.getAdminService() != null && ChatRoomManager.getAdminService().isActive() && msgInfo != null) {
            if (msgInfo.getStatus() == -303) {
                // getContext() is cast to FragmentActivity, so the view must live in one or the
                // click throws ClassCastException.
                ConnectFailureHelpDialog.showDialog((((FragmentActivity) getContext()).getSupportFragmentManager()));
            } else if ((msgInfo.getMsgType() == 51 || msgInfo.getMsgType() == 1000 || msgInfo.getMsgType() == 1002 || msgInfo.getMsgType() == 1001 || msgInfo.getMsgType() == 2000)) {
                ChatUserInfoDialogFragment
                        .newInstance(msgInfo, ChatRoomManager.getConfig().getRoomId(), ChatRoomManager.getConfig().getUserId())
                        .show(((FragmentActivity) getContext()).getSupportFragmentManager(), "user_info");
            }
        }
    }

}
