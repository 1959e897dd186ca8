/*
 * Renders a plain text chat line: after the parent's styling, the message content is set as it is,
 * with no spans or lookups.
 */
package com.velreren.zt.live.room.chat.ui.chatlist.itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.velreren.zt.live.room.chat.MsgInfo;

import chatstyle.MsgStyle;

public class MsgCustomView extends MsgBaseTextView {

    public MsgCustomView(Context context) {
        super(context);
    }

    @Override
    public void bind(MsgInfo info, MsgStyle style) {
        super.bind(info, style);
        // A null content goes straight to setText, which TextView shows as empty.
        setText(info.getContent());
    }

    public MsgCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
