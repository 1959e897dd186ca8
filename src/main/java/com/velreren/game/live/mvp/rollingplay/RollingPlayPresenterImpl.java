/*
 * Each request follows one pattern: show the loading indicator, call the API, hide the indicator
 * on any answer or failure, then branch on whether the code equals WithdrawApi.SUCCESS. A switch
 * change moves the switch to the requested state on success and back to the opposite state on
 * refusal or failure. A refusal opens a tip dialog built from the ban details the server returned.
 */
package com.velreren.game.live.mvp.rollingplay;

import android.text.TextUtils;

import com.velreren.data.remote.api.WithdrawApi;
import com.velreren.data.result.RollingPlaySetting;
import com.velreren.data.result.RollingPlayStatus;
import com.velreren.live.push.ui.net.LiveResult;

import io.reactivex.functions.Consumer;

/** Reads and changes the anchor's rolling play (replays shown while not live) through the live API. */
public class RollingPlayPresenterImpl implements RollingPlayPresenter {
    private final WithdrawApi api;
    private final RollingPlayView view;

    public RollingPlayPresenterImpl(WithdrawApi api, RollingPlayView view) {
        this.api = api;
        this.view = view;
    }

    @Override
    public void loadRollingPlayStatus() {
        view.setLoadingIndicator(true);
        api.getRollingPlayStatus().subscribe(new Consumer<LiveResult<RollingPlayStatus>>() {
            @Override
            public void accept(LiveResult<RollingPlayStatus> result) {
                view.setLoadingIndicator(false);
                // A success code with no data is handled as an error, so showRollingPlayStatus
                // never receives null.
                if (WithdrawApi.SUCCESS.equals(result.getCode()) && result.getData() != null) {
                    view.showRollingPlayStatus(result.getData());
                } else {
                    view.showErrorMessage(result.getMessage());
                }
            }
        }, new ErrorConsumer());
    }

    @Override
    public void setRollingPlayEnabled(final boolean enabled) {
        view.setLoadingIndicator(true);
        api.setRollingPlayEnabled(enabled).subscribe(new Consumer<LiveResult<RollingPlaySetting>>() {
            @Override
            public void accept(LiveResult<RollingPlaySetting> result) {
                view.setLoadingIndicator(false);
                if (WithdrawApi.SUCCESS.equals(result.getCode())) {
                    view.updateRollingPlaySwitch(enabled);
                    view.showSwitchResult(enabled);
                    return;
                }
                // refused: the switch goes back to where it was
                view.updateRollingPlaySwitch(!enabled);
                // With a ban contact, the two-argument dialog shows the description and the
                // contact. Otherwise the dialog shows the ban description if there is one, else
                // the server message. For example, description "banned" with an empty contact
                // shows just "banned".
                RollingPlaySetting setting = result.getData();
                if (setting != null && !TextUtils.isEmpty(setting.getBanContact())) {
                    view.showTipDialog(setting.getBanDescription(), setting.getBanContact());
                } else {
                    view.showTipDialog(setting != null && !TextUtils.isEmpty(setting.getBanDescription())
                            ? setting.getBanDescription() : result.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.setLoadingIndicator(false);
                // A failed call resets the switch just as a refusal does, but reports through
                // showErrorMessage instead of a dialog.
                view.updateRollingPlaySwitch(!enabled);
                view.showErrorMessage(throwable.getMessage());
            }
        });
    }

    @Override
    public void setRollingPlayType(final int type) {
        view.setLoadingIndicator(true);
        api.setRollingPlayType(type).subscribe(new Consumer<LiveResult<RollingPlayStatus>>() {
            @Override
            public void accept(LiveResult<RollingPlayStatus> result) {
                view.setLoadingIndicator(false);
                if (WithdrawApi.SUCCESS.equals(result.getCode())) {
                    // The view gets the type that was requested; the returned status is not read.
                    view.updateRollingPlayType(type);
                } else {
                    view.showErrorMessage(result.getMessage());
                }
            }
        }, new ErrorConsumer());
    }

    /**
     * Shared by load and type changes, which only hide loading and show the message on failure.
     */
    private class ErrorConsumer implements Consumer<Throwable> {
        @Override
        public void accept(Throwable throwable) {
            view.setLoadingIndicator(false);
            view.showErrorMessage(throwable.getMessage());
        }
    }
}
