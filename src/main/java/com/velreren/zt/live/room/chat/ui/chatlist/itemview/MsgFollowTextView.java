/*
 * Renders a follow notice line by showing the message content after the parent's styling.
 */
package com.velreren.zt.live.room.chat.ui.chatlist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.velreren.zt.live.room.chat.MsgInfo;

import chatstyle.MsgStyle;

public class MsgFollowTextView extends MsgBaseTextView {

    public MsgFollowTextView(Context context) {
        super(context);
    }

    @Override
    public void bind(MsgInfo info, MsgStyle style) {
        super.bind(info, style);
        // An empty or null content skips setText, so the view keeps the text it had before this
        // bind.
        if (!TextUtils.isEmpty(info.getContent())) {
            setText(info.getContent());
        }
    }

    public MsgFollowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgFollowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
