package com.velreren.zt.live.player.ui.screens;

import android.view.MotionEvent;

import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.ui.AbsControllerView;
import com.velreren.zt.live.player.ui.playerbtns.IPlayerBtn;

/** The controls of one screen mode: their bars and buttons, shown and hidden by taps. */
public interface ScreenPresenter {
    void setControllerView(AbsControllerView controllerView);

    void addPlayerBtn(IPlayerBtn button);

    void onTouchEvent(MotionEvent event);

    void setControlVisible(boolean visible);

    boolean isShowing();

    boolean isLocked();

    void setFrozen(boolean frozen);

    /** The video view changed to this mode or another; otherVisible tells whether another mode's controls showed. */
    void onScreenModeChanged(int width, int height, ScreenMode screenMode, boolean otherVisible);

    void onWindowFocusChanged(boolean hasWindowFocus);

    boolean onBackPressed();

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();
}
