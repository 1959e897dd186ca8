package com.velreren.game.live.mvp.rollingplay;

public interface RollingPlayPresenter {
    void loadRollingPlayStatus();

    void setRollingPlayEnabled(boolean enabled);

    /** 0: the newest replays, 1: the hottest. */
    void setRollingPlayType(int type);
}
