/*
 * Holds integer identifiers for the two chat bottom-edge animation resources.
 */
package com.velreren.zt.live.room.chat;

public final class R$anim {
    public static int zt_chat_chat_bottom_edge_bottom_to_top = 2130772054;
    public static int zt_chat_chat_bottom_edge_up_to_bottom = 2130772055;

    private R$anim() {
    }
}
