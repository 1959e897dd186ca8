/*
 * Renders a room-entry line from a configured template. The {USER_NICKNAME} token is replaced with
 * the entering user's nickname, and the first match of that nickname is tinted with the style's
 * nickname color.
 */
package com.velreren.zt.live.room.chat.ui.chatlist.itemview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.velreren.zt.live.room.chat.ExtraInfo;
import com.velreren.zt.live.room.chat.MsgInfo;

import java.util.regex.Matcher;

import chatroom.ChatRoomManager;

import chatstyle.MsgStyle;

public class MsgEnterRoomTextView extends MsgBaseTextView {

    public MsgEnterRoomTextView(Context context) {
        super(context);
    }

    @Override
    public void bind(MsgInfo info, MsgStyle style) {
        super.bind(info, style);
        String customEnterMsg = ChatRoomManager.getConfig().getEnterRoomMsg();

        ExtraInfo extraInfo = info.getExtraInfo();
        // Clearing to an empty string instead of just returning means the view never keeps text
        // from an earlier bind.
        if (TextUtils.isEmpty(customEnterMsg)
                    || extraInfo == null
                    || extraInfo.getOperator() == null) {
            setText("");
            return;
        }

        // quoteReplacement makes any $ or \ in the nickname literal for replaceAll instead of a
        // group reference.
        String nick = extraInfo.getOperator().getNickname() == null ? "" :
                              Matcher.quoteReplacement(extraInfo.getOperator().getNickname());

        String dealMsg = customEnterMsg.replaceAll("\\{USER_NICKNAME\\}", "" + nick);
        if (TextUtils.isEmpty(nick) || TextUtils.isEmpty(dealMsg)) {
            setText(dealMsg);
            return;
        }

        // For the template "Welcome {USER_NICKNAME}!" and the nickname "Bo", dealMsg is "Welcome
        // Bo!", start is 8 and the span covers 8..10. indexOf takes the first occurrence, so
        // template text before the token that matches the nickname gets the color instead.
        int start = dealMsg.indexOf(nick);
        if (start < 0) {
            setText(dealMsg);
            return;
        }

        SpannableString enterMsg = new SpannableString(dealMsg);
        enterMsg.setSpan(new ForegroundColorSpan(style.getNickNameColor(getContext(), info.getMsgType())),
                         start, start + nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        setText(enterMsg);
    }

    public MsgEnterRoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgEnterRoomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
