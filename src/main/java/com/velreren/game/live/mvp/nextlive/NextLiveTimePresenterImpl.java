/*
 * The start time and the note go out in one API call. onNextLiveTimeSet runs when the answer's
 * code equals WithdrawApi.SUCCESS; otherwise showErrorMessage gets the server's message or the
 * throwable's message.
 */
package com.velreren.game.live.mvp.nextlive;

import com.velreren.data.remote.api.WithdrawApi;
import com.velreren.live.push.ui.net.LiveResult;

import io.reactivex.functions.Consumer;

/** Announces the anchor's next live (its start and a note) through the live API. */
public class NextLiveTimePresenterImpl implements NextLiveTimePresenter {
    private final WithdrawApi api;
    private final NextLiveTimeView view;

    public NextLiveTimePresenterImpl(WithdrawApi api, NextLiveTimeView view) {
        this.api = api;
        this.view = view;
    }

    @Override
    public void setNextLiveTime(long time, String announce) {
        api.setNextLiveTime(time, announce).subscribe(new Consumer<LiveResult<Object>>() {
            @Override
            public void accept(LiveResult<Object> result) {
                // Only the code decides success; the answer's data is never read.
                if (WithdrawApi.SUCCESS.equals(result.getCode())) {
                    view.onNextLiveTimeSet();
                } else {
                    view.showErrorMessage(result.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A transport or parse failure reaches the same error method as a refused answer.
                view.showErrorMessage(throwable.getMessage());
            }
        });
    }
}
