/*
 * Renders a chat-list line announcing an admin role change: after the parent's shared styling, it
 * fills a format string with the target's and operator's nicknames, picking the add or remove
 * string from the message status.
 */
package com.velreren.zt.live.room.chat.ui.chatlist.itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.velreren.zt.live.room.chat.MsgInfo;
import com.velreren.zt.live.room.chat.R;

import chatstyle.MsgStyle;

public class MsgAdminView extends MsgBaseTextView {

    public MsgAdminView(Context context) {
        super(context);
    }

    @Override
    public void bind(MsgInfo info, MsgStyle style) {
        super.bind(info, style);
        // status 1: the target was made an admin, otherwise the admin role was removed
        if (info.getStatus() == 1) {
            // Both strings take the target's nickname first and the operator's second; any status
            // other than 1, such as 0 or 2, gets the removal text.
            setText(getContext().getString(R.string.chat_view_add_admin,
                                           info.getExtraInfo().getTarget().getNickname(),
                                           info.getExtraInfo().getOperator().getNickname()));
        } else {
            setText(getContext().getString(R.string.chat_view_remove_admin,
                                           info.getExtraInfo().getTarget().getNickname(),
                                           info.getExtraInfo().getOperator().getNickname()));
        }
    }

    public MsgAdminView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgAdminView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
