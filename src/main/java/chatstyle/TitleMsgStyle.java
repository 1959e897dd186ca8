/*
 * MsgStyle for a title area: content and nicknames default to zt_color_title_3, with type 51 using
 * zt_color_title_1 and type 1016 using color_ff5533. The factory, icons, text size and gift colour
 * match the other styles, there is no background, and colour getters return 0 without a context.
 */
package chatstyle;

import android.content.Context;

import com.velreren.zt.live.room.chat.R;
import com.velreren.zt.live.room.chat.ui.chatlist.DefaultMsgViewFactory;
import com.velreren.zt.live.room.chat.ui.chatlist.MsgViewFactory;
import com.velreren.zt.live.widgets.utils.FontCompatUtil;

public class TitleMsgStyle implements MsgStyle {
    @Override
    public MsgViewFactory getMsgViewFactor() {
        return new DefaultMsgViewFactory();
    }

    @Override
    public int getContentColor(Context context, int msgType) {

        int colorId = R.color.zt_color_title_3;

        // The -303/-304 branch assigns the same colour as the default, so those types render like
        // unlisted ones; msgType 51, by contrast, resolves to zt_color_title_1.
        if (msgType == -303 || msgType == -304) {
            colorId = R.color.zt_color_title_3;
        } else if (msgType == 51) {
            colorId = R.color.zt_color_title_1;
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
            return context.getResources().getColor(R.color.zt_color_title_3);
        }
        return 0;
    }

    @Override
    public boolean showIcon(int msgType) {
        return true;
    }

    @Override
    public int getBackGroundRes(int msgType) {
        // Zero signals no background drawable.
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
