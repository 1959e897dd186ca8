package com.velreren.game.live.chat;

/**
 * Told when a sender's name in the chat list is tapped.
 */
public interface UserClickListener {
    void onUserClick(UserInfo userInfo);
}
