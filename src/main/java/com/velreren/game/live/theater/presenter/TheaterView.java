package com.velreren.game.live.theater.presenter;

import com.velreren.live.push.ui.camera.data.StartLiveData;
import com.velreren.live.push.ui.camera.data.StopLiveData;
import com.velreren.live.push.ui.camera.live.LiveContract;

import java.util.List;

/** The theatre screen, as its TheaterPresenter tells it. */
public interface TheaterView {
    /** The key frame times (ms) of the film that the recorder plays. */
    void onIdrListLoaded(List<Long> idrList);

    void onLiveStarted(StartLiveData result);

    void onStartLiveFailed();

    /** The theatre's live stopped (result null when the server gave no figures). */
    void onLiveStopped(StopLiveData result);

    void showBanDialog(String title, String message);

    void showCloseDialog(LiveContract.CloseLiveType type, String message);

    void showToast(String message);

    /** Asks the anchor to confirm the stop; [reason] says what the stop leaves behind. */
    void showQuitConfirm(String reason);
}
