package com.velreren.game.live.mvp.nextlive;

public interface NextLiveTimeView {
    void showErrorMessage(String errorMessage);

    /** The server took the time and announcement. */
    void onNextLiveTimeSet();
}
