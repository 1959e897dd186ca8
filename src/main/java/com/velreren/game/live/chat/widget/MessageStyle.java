package com.velreren.game.live.chat.widget;

import android.graphics.Color;

/**
 * How chat messages are drawn: their text colour, and whether the text casts a shadow so that it
 * stays readable over the video.
 */
public interface MessageStyle {

    int getTextColor();

    boolean hasShadow();

    /** White text with a shadow, for chat drawn over the live picture. */
    static MessageStyle getDefault() {
        return new MessageStyle() {
            @Override
            public int getTextColor() {
                return Color.WHITE;
            }

            @Override
            public boolean hasShadow() {
                return true;
            }
        };
    }
}
