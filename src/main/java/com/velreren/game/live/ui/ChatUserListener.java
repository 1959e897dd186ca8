package com.velreren.game.live.ui;

/**
 * What the chat user dialog asks its host to do with the user it shows.
 */
public interface ChatUserListener {

    /** Forbids the user to send messages for the given number of seconds. */
    void banSendMessage(long userId, int seconds);

    void setRoomAdmin(long userId);

    void removeRoomAdmin(long userId);
}
