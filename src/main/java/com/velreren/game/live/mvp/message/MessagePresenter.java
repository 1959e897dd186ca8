package com.velreren.game.live.mvp.message;

import com.velreren.data.source.room.RoomRepository;
import com.velreren.game.live.mvp.chat.ChatView;
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber;

import io.reactivex.disposables.CompositeDisposable;

/**
 * What the anchor does about one viewer of the room from the chat: look at them, report them.
 */
public class MessagePresenter {
    private final RoomRepository repository;
    private final ChatView view;
    private final long roomId;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MessagePresenter(RoomRepository repository, ChatView view, long roomId) {
        this.repository = repository;
        this.view = view;
        this.roomId = roomId;
    }

    /** The chat user panel that called this already shows the viewer; the anchor app has no other profile page. */
    public void handleUserProfile(long userId) {
    }

    /** A refused report is told through the view. */
    public void handleUserReport(long userId) {
        disposables.add(repository.reportUser(roomId, userId)
                .subscribeWith(new LiveSubscriber<Object>(view::showToast) {
                    @Override
                    public void onSuccess(Object data) {
                    }
                }));
    }
}
