/*
 * Renders a ban announcement line: the parent applies styling, then the ban type code picks a
 * duration string that goes into one format string together with the target's and operator's
 * nicknames.
 */
package com.velreren.zt.live.room.chat.ui.chatlist.itemview;

import android.content.Context;
import android.util.AttributeSet;

import com.velreren.zt.live.room.chat.MsgInfo;
import com.velreren.zt.live.room.chat.R;

import chatstyle.MsgStyle;

public class MsgBanView extends MsgBaseTextView {

    public MsgBanView(Context context) {
        super(context);
    }

    @Override
    public void bind(MsgInfo info, MsgStyle style) {
        super.bind(info, style);
        // Both start empty so that, for a known type, exactly one of them is filled and the other
        // stays blank in the format; a type outside 1 to 5 leaves both blank.
        String banForeverStr = "";
        String banTimeStr = "";

        // ban types: 1 day, 3 days, 7 days, forever, 30 minutes
        switch (info.getExtraInfo().getBanType()) {
            case 1:
                banTimeStr = getContext().getString(R.string.dialog_ban_one_day);
                break;
            case 2:
                banTimeStr = getContext().getString(R.string.dialog_ban_three_day);
                break;
            case 3:
                banTimeStr = getContext().getString(R.string.dialog_ban_seven_day);
                break;
            case 4:
                banForeverStr = getContext().getString(R.string.dialog_ban_forever);
                break;
            case 5:
                banTimeStr = getContext().getString(R.string.dialog_ban_thirty_min);
                break;
        }
        // Argument order is target, operator, forever text, timed text; for type 2 that becomes
        // (target, operator, "", three-day text).
        setText(getContext().getString(R.string.chat_view_ban_user,
                                       info.getExtraInfo().getTarget().getNickname(),
                                       info.getExtraInfo().getOperator().getNickname(),
                                       banForeverStr,
                                       banTimeStr));
    }

    public MsgBanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgBanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
