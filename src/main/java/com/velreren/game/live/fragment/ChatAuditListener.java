package com.velreren.game.live.fragment;

import com.velreren.live.libchat.MessageInfo;

/**
 * Told by the chat fragment of what it keeps out of the list, and of taps on the chat.
 */
public interface ChatAuditListener {
    /** An audit notice (message type 1016) for the anchor. */
    default void onAuditMessage(MessageInfo message) {
    }

    /** The programme list changed (private message with code 200009). */
    default void onProgrammeMessage() {
    }

    default void onMessageClicked(MessageInfo info) {
    }

    default void onBlankClicked() {
    }
}
