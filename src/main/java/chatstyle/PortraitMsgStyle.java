/*
 * Portrait variant of MsgStyle. It shares the factory, icon rule, text size and gift colour of
 * DefaultMsgStyle, but uses light-grey nicknames, a fixed portrait background drawable for every
 * type and a different content-colour mapping. Colour getters return 0 without a context.
 */
package chatstyle;

import android.content.Context;

import com.velreren.zt.live.room.chat.R;
import com.velreren.zt.live.room.chat.ui.chatlist.DefaultMsgViewFactory;
import com.velreren.zt.live.room.chat.ui.chatlist.MsgViewFactory;
import com.velreren.zt.live.widgets.utils.FontCompatUtil;

public class PortraitMsgStyle implements MsgStyle {

    @Override
    public MsgViewFactory getMsgViewFactor() {
        return new DefaultMsgViewFactory();
    }

    @Override
    public int getContentColor(Context context, int msgType) {
        int colorId = R.color.color_white;
        // Type 1010 joins -301 and -302 on color_cccccc, while -303 and -304 use color_999999
        // instead. Type 1016 uses color_ff5533, and any other type stays white.
        if (msgType == 1010 || msgType == -301 || msgType == -302) {
            colorId = R.color.color_cccccc;
        } else if (msgType == -303 || msgType == -304) {
            colorId = R.color.color_999999;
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
            return context.getResources().getColor(R.color.color_cccccc);
        }
        return 0;
    }

    @Override
    public boolean showIcon(int msgType) {
        return true;
    }

    @Override
    public int getBackGroundRes(int msgType) {
        // Returned regardless of msgType, so every row shares this background.
        return R.drawable.zt_chat_bg_chat_msg_item_portrait_full;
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
