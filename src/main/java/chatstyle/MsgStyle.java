/*
 * Per-variant appearance of chat messages, keyed by message type: view factory, colours resolved
 * through a Context, icon flag, background drawable and text size.
 */
package chatstyle;

import android.content.Context;

import com.velreren.zt.live.room.chat.ui.chatlist.MsgViewFactory;

public interface MsgStyle {
    MsgViewFactory getMsgViewFactor();

    int getContentColor(Context context, int msgType);

    int getNickNameColor(Context context, int msgType);

    /**
     * 是否显示图标的标志
     */
    boolean showIcon(int msgType);

    int getBackGroundRes(int msgType);

    float getTextSize(int msgType);

    int getGiftColor(Context context, int msgType);
}
