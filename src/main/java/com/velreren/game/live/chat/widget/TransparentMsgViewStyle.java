package com.velreren.game.live.chat.widget;

import android.graphics.Color;

/**
 * Chat drawn on the live helper's own dark panel rather than over the video: white text that
 * needs no shadow.
 */
public class TransparentMsgViewStyle {

    public static MessageStyle getStyle() {
        return new MessageStyle() {
            @Override
            public int getTextColor() {
                return Color.WHITE;
            }

            @Override
            public boolean hasShadow() {
                return false;
            }
        };
    }
}
