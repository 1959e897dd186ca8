package com.velreren.game.live.chat.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velreren.game.live.R;
import com.velreren.game.live.chat.widget.MessageStyle;
import com.velreren.live.libchat.MessageInfo;

/**
 * Binds one chat message into a one-line danmu strip (a view holding text_view_danmu_content), for
 * the message types that the chat shows: chat lines, gifts, entries, follows, admin and ban notes.
 */
public final class ChatItemViewFactory {
    private static final int[] SHOWN_TYPES = {51, 2000, 1000, 1002, 1001, 1010};

    private ChatItemViewFactory() {
    }

    /** The item for a message of this type in the strip, null for a type the chat doesn't show. */
    public static ChatItemView create(int type, View strip) {
        for (int shown : SHOWN_TYPES) {
            if (shown == type) {
                return new ChatItemView((TextView) strip.findViewById(R.id.text_view_danmu_content));
            }
        }
        return null;
    }

    public static class ChatItemView {
        private final TextView text;

        ChatItemView(TextView text) {
            this.text = text;
        }

        public void reset() {
            text.setText("");
            text.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        }

        /** Shows "sender: text" in the style's colour. */
        public void bind(MessageInfo info, MessageStyle style) {
            String name = info.getUserInfo().getNickName();
            String content = info.getBody().getContent();
            text.setText(name == null || name.isEmpty() ? content : name + ": " + content);
            text.setTextColor(style.getTextColor());
            if (style.hasShadow()) {
                text.setShadowLayer(2, 2, 2, Color.BLACK);
            }
        }
    }
}
