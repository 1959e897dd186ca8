/*
 * Default chat-message look: white content text with two overrides by message type, grey
 * nicknames, the theme colour for gifts, icons always shown, no background and the RULE_2 text
 * size. Each colour method resolves a resource id and returns 0 when no context is given.
 */
package chatstyle;

import android.content.Context;

import com.velreren.zt.live.room.chat.R;
import com.velreren.zt.live.room.chat.ui.chatlist.DefaultMsgViewFactory;
import com.velreren.zt.live.room.chat.ui.chatlist.MsgViewFactory;
import com.velreren.zt.live.widgets.utils.FontCompatUtil;

public class DefaultMsgStyle implements MsgStyle {
    @Override
    public MsgViewFactory getMsgViewFactor() {
        return new DefaultMsgViewFactory();
    }

    @Override
    public int getContentColor(Context context, int msgType) {
        // White is the fallback. Types -303, -304, -301 and -302 switch to color_cccccc, and type
        // 1016 switches to color_ff5533; for example, msgType 5 stays white.
        int colorId = R.color.color_white;
        if (msgType == -303
                || msgType == -304
                || msgType == -301
                || msgType == -302) {
            colorId = R.color.color_cccccc;
        } else if (msgType == 1016) {
            colorId = R.color.color_ff5533;
        }

        if (context != null) {
            return context.getResources().getColor(colorId);
        }
        return 0;
    }

    @Override
    public int getNickNameColor(Context context, int msgType) {
        if (context != null) {
            return context.getResources().getColor(R.color.color_999999);
        }
        return 0;
    }

    @Override
    public boolean showIcon(int msgType) {
        return true;
    }

    @Override
    public int getBackGroundRes(int msgType) {
        // Zero means no background resource, unlike PortraitMsgStyle, which returns a drawable.
        return 0;
    }

    @Override
    public float getTextSize(int msgType) {
        return FontCompatUtil.RULE_2.sizeOfDIP();
    }

    @Override
    public int getGiftColor(Context context, int msgType) {
        if (context != null) {
            return context.getResources().getColor(R.color.zt_color_theme);

        }
        return 0;
    }
}
