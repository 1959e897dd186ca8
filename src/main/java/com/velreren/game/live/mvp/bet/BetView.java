package com.velreren.game.live.mvp.bet;

import com.velreren.data.result.bet.BetPermissionData;
import com.velreren.data.result.live.StopLiveData;

/** The screen of a live room with bets, as the BetPresenter tells it. */
public interface BetView {
    void onBetPermission(BetPermissionData betPermissionData);

    /** Bets are still open: [betContent] names them, and the anchor confirms before stopping. */
    void onUnsettledBet(String betContent);

    /** The room's live ended, with its figures (null when the server did not give them). */
    void onStopLiveResult(StopLiveData result);

    void showLoading();

    void hideLoading();

    /** The room's bets were read again. */
    void onRefresh();

    /** How many of the room's bets are still open. */
    void onCountUpdated(Integer count);

    void showError(String message);
}
