/*
 * Renders a moderation notice line whose text is the punishment reason from the message's extra
 * info, applied after the parent's color, size and background styling.
 */
package com.velreren.zt.live.room.chat.ui.chatlist.itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.velreren.zt.live.room.chat.MsgInfo;

import chatstyle.MsgStyle;

public class MsgAuditView extends MsgBaseTextView {
    public MsgAuditView(Context context) {
        super(context);
    }

    @Override
    public void bind(MsgInfo info, MsgStyle style) {
        super.bind(info, style);
        // Without extra info the method returns before setText, so the view keeps whatever text it
        // showed before.
        if(info == null || info.getExtraInfo() == null){
            return;
        }
        setText(info.getExtraInfo().getPunishmentReason());
    }

    public MsgAuditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgAuditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
