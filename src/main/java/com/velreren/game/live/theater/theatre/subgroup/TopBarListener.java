package com.velreren.game.live.theater.theatre.subgroup;

/** The theatre's top bar buttons. */
public interface TopBarListener {
    void onDanmuClick();

    void onBackClick();

    void onSettingClick();

    void onShareClick();
}
