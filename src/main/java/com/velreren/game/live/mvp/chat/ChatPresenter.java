package com.velreren.game.live.mvp.chat;

import android.content.Context;

/**
 * Joins a chat room and carries out the anchor's actions on its users.
 */
public interface ChatPresenter {
    /** Joins the chat room chatId; its messages go to the view until stop. */
    void start(Context context, long chatId);

    void stop();

    /** Drops the view and any request still running. */
    void release();

    /** One of ChatUserListener's ACTION_ codes, done on the user userId. */
    void handleUserAction(long userId, int type);
}
