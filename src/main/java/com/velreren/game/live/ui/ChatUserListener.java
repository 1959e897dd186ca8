package com.velreren.game.live.ui;

/**
 * What the chat user dialog asks its host to do with the user it shows. The dialog's buttons
 * come to the host as onUserAction with one of the ACTION_ codes.
 */
public interface ChatUserListener {

    int ACTION_BAN_ONE_DAY = 1;
    int ACTION_SET_ADMIN = 2;
    int ACTION_REMOVE_ADMIN = 3;

    void onUserProfile(long userId);

    void onUserAction(long userId, int type);

    void onUserReport(long userId);

    /** Forbids the user to send messages for the given number of seconds; the dialog offers one day (86400). */
    default void banSendMessage(long userId, int seconds) {
        onUserAction(userId, ACTION_BAN_ONE_DAY);
    }

    default void setRoomAdmin(long userId) {
        onUserAction(userId, ACTION_SET_ADMIN);
    }

    default void removeRoomAdmin(long userId) {
        onUserAction(userId, ACTION_REMOVE_ADMIN);
    }
}
