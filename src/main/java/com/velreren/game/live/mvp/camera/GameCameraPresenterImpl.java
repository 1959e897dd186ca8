package com.velreren.game.live.mvp.camera;

import com.velreren.data.remote.api.WithdrawApi;
import com.velreren.data.source.bet.BetDataSource;
import com.velreren.live.push.ui.camera.CameraRecordManager;
import com.velreren.live.push.ui.net.APIConstants;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

/**
 * The watcher count through the live API, the bet permission of the live's chat and the end of
 * the live through the game API. Back (which the screen hands on while the anchor may run bets)
 * leaves the live running in the helper screen.
 */
public class GameCameraPresenterImpl implements GameCameraPresenter {
    private final WithdrawApi api;
    private final GameCameraView view;
    private final BetDataSource betDataSource = new BetDataSource();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public GameCameraPresenterImpl(WithdrawApi api, GameCameraView view) {
        this.api = api;
        this.view = view;
    }

    @Override
    public void start() {
        disposables.add(Observable.interval(0, 1, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(tick -> CameraRecordManager.INSTANCE.getLiveStudioId() != 0)
                .flatMap(tick -> api.getWatchNumber(CameraRecordManager.INSTANCE.getLiveStudioId()))
                .subscribe(result -> {
                    if (APIConstants.StatusCode.OK.equals(result.getCode()) && result.getData() != null) {
                        String count = result.getData().getPopularity().getData();
                        // a count the API words (e.g. "1.2万") is left as the top bar shows it
                        if (count.matches("\\d{1,9}")) {
                            view.showViewerCount(Integer.valueOf(count));
                        }
                    }
                }, throwable -> view.showMessage(throwable.getMessage())));
    }

    @Override
    public void loadBetPermission(long chatId) {
        disposables.add(betDataSource.getBetPermission(chatId).subscribe(result -> {
            if (APIConstants.StatusCode.OK.equals(result.getCode()) && result.getData() != null) {
                view.onBetPermission(result.getData());
                view.refreshControlItems();
            } else {
                view.showMessage(result.getMessage());
            }
        }, throwable -> view.showMessage(throwable.getMessage())));
    }

    @Override
    public void loadLiveEndData() {
        disposables.add(betDataSource.finishLive(CameraRecordManager.INSTANCE.getChatId()).subscribe(result -> {
            if (!APIConstants.StatusCode.OK.equals(result.getCode())) {
                view.showMessage(result.getMessage());
            }
            view.showLiveEnd(result.getData());
        }, throwable -> {
            view.showMessage(throwable.getMessage());
            view.showLiveEnd(null);
        }));
    }

    @Override
    public void handleBack() {
        view.openLiveHelper();
    }

    @Override
    public void release() {
        disposables.dispose();
    }
}
