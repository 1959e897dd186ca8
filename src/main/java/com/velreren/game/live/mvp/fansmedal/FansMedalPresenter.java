/*
 * Every fan medal request goes through one shared check. A SUCCESS code runs the caller's step
 * (show the medal, lock the name or clear it), and any other code shows the server's message as a
 * toast. The three public methods differ only in the API call they make and the view method they
 * run on success.
 */
package com.velreren.game.live.mvp.fansmedal;

import com.velreren.data.remote.api.WithdrawApi;
import com.velreren.data.result.FansMedalData;
import com.velreren.live.push.ui.net.LiveResult;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/** Loads the anchor's fan medal and sets or clears its name through the live API. */
public class FansMedalPresenter {
    private final FansMedalView view;
    private final WithdrawApi api = new WithdrawApi();

    public FansMedalPresenter(FansMedalView view) {
        this.view = view;
    }

    public void loadMedalInfo() {
        request(api.getFansMedal(), new Consumer<LiveResult<FansMedalData>>() {
            @Override
            public void accept(LiveResult<FansMedalData> result) {
                view.showMedalInfo(result.getData());
            }
        });
    }

    public void updateMedalName(String name) {
        // The name is trimmed before sending, so " Fans " goes out as "Fans". A null name throws
        // before any request is made.
        request(api.updateFansMedalName(name.trim()), new Consumer<LiveResult<FansMedalData>>() {
            @Override
            public void accept(LiveResult<FansMedalData> result) {
                view.showNameLocked();
            }
        });
    }

    public void resetMedalName() {
        request(api.resetFansMedalName(), new Consumer<LiveResult<FansMedalData>>() {
            @Override
            public void accept(LiveResult<FansMedalData> result) {
                view.resetName();
            }
        });
    }

    /** Hands a successful answer on; any other answer or failure becomes a toast. */
    private void request(Observable<LiveResult<FansMedalData>> call, final Consumer<LiveResult<FansMedalData>> onSuccess) {
        call.subscribe(new Consumer<LiveResult<FansMedalData>>() {
            @Override
            public void accept(LiveResult<FansMedalData> result) throws Exception {
                // The constant is the receiver, so a null code counts as a refusal instead of
                // throwing.
                if (WithdrawApi.SUCCESS.equals(result.getCode())) {
                    onSuccess.accept(result);
                } else {
                    view.showToast(result.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A network or parse failure shows the throwable's message as a toast.
                view.showToast(throwable.getMessage());
            }
        });
    }
}
