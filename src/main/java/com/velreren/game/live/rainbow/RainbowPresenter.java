/*
 * submitPackage and notifyCountdownFinished differ only in the RemoteDataSource call they make.
 * Both hand that call to send, which subscribes and stays silent when the code equals
 * APIConstants.StatusCode.OK.
 */
package com.velreren.game.live.rainbow;

import com.velreren.data.source.RemoteDataSource;
import com.velreren.live.push.ui.net.APIConstants;
import com.velreren.live.push.ui.net.LiveResult;

import io.reactivex.Observable;

/**
 * Sends the rainbow live's package and countdown to the mall API; a refusal or a failed call is
 * shown as an error.
 */
public class RainbowPresenter implements PromotionTips {
    private final RemoteDataSource dataSource;
    private final RainbowView view;

    public RainbowPresenter(RemoteDataSource dataSource, RainbowView view) {
        this.dataSource = dataSource;
        this.view = view;
    }

    @Override
    public void submitPackage(String packageId, String episodeId) {
        send(dataSource.submitPackage(packageId, episodeId));
    }

    @Override
    public void notifyCountdownFinished(String episodeId) {
        send(dataSource.finishCountdown(episodeId));
    }

    private void send(Observable<LiveResult<Object>> call) {
        call.subscribe(result -> {
            if (!APIConstants.StatusCode.OK.equals(result.getCode())) {
                view.showError(result.getMessage());
            }
        }, throwable -> view.showError(String.valueOf(throwable.getMessage())));
    }
}
