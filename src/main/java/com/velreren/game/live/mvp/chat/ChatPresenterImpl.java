/*
 * Connects the chat model to one room's chat, passes each message batch to the view, and turns the
 * anchor's actions on a user into ban or admin requests. start must run before handleUserAction,
 * because a ban sends the chat id that start stores. Both start and handleUserAction read the room
 * id from LiveRoomManager's current room. release cancels pending requests and drops the view, and
 * batches that arrive after that are ignored.
 */
package com.velreren.game.live.mvp.chat;

import android.content.Context;

import com.velreren.data.source.chat.ChatModel;
import com.velreren.game.live.manager.LiveRoomManager;
import com.velreren.game.live.ui.ChatUserListener;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

public class ChatPresenterImpl implements ChatPresenter {
    /** The chat API's code for a ban of one day. */
    static final String BAN_ONE_DAY = "BU00001";

    private final ChatModel model;
    private ChatView view;
    /**
     * Set by start and 0 until then.
     */
    private long chatId;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ChatPresenterImpl(ChatModel model, ChatView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void start(Context context, long chatId) {
        this.chatId = chatId;
        // The view is checked for each batch because release can clear it while the model's
        // connection is still delivering messages.
        model.connect(context, chatId, LiveRoomManager.getInstance().getRoom().getRoomId(), list -> {
            if (view != null) {
                view.onMessagesArrived(list);
            }
        });
    }

    @Override
    public void stop() {
        model.disconnect();
    }

    @Override
    public void release() {
        disposables.clear();
        view = null;
    }

    /** A failed request is told by the chat data source's own toast. */
    @Override
    public void handleUserAction(long userId, int type) {
        long roomId = LiveRoomManager.getInstance().getRoom().getRoomId();
        Observable<?> action;
        switch (type) {
            case ChatUserListener.ACTION_BAN_ONE_DAY:
                action = model.banUser(userId, chatId, roomId, BAN_ONE_DAY);
                break;
            case ChatUserListener.ACTION_SET_ADMIN:
                action = model.addAdmin(userId, roomId);
                break;
            case ChatUserListener.ACTION_REMOVE_ADMIN:
                action = model.removeAdmin(userId, roomId);
                break;
            // An unknown action code sends no request.
            default:
                return;
        }
        // Results and errors are both discarded here; the disposable is kept only so release can
        // cancel a request that is still running.
        disposables.add(action.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer()));
    }
}
