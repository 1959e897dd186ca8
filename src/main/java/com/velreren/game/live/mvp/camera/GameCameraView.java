package com.velreren.game.live.mvp.camera;

import com.velreren.data.result.bet.BetPermissionData;
import com.velreren.data.result.live.StopLiveData;

/**
 * The game camera screen as its presenter sees it.
 */
public interface GameCameraView {

    void showMessage(String message);

    void showToast(String msg);

    /** The figures of the live that ended; null when the game API gave none. */
    void showLiveEnd(StopLiveData data);

    /** Back during a live with bets: the live goes on in the helper screen. */
    void openLiveHelper();

    void showViewerCount(Integer count);

    void onBetPermission(BetPermissionData data);

    /** Fills the bottom bar again, once the bet permission has changed its items. */
    void refreshControlItems();
}
