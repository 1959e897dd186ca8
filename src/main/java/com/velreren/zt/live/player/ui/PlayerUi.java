package com.velreren.zt.live.player.ui;

import com.velreren.zt.live.player.LiveVideoView;
import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.api.LifecycleListener;
import com.velreren.zt.live.player.api.LivePlayer;
import com.velreren.zt.live.player.core.ControllerEventListener;

/** The controls over a LiveVideoView: they hear its player and follow its screen mode and activity. */
public interface PlayerUi extends ControllerEventListener, LifecycleListener, VisibleController {
    void attachVideoView(LiveVideoView view);

    void detachVideoView(LiveVideoView view);

    void setLivePlayer(LivePlayer livePlayer);

    ScreenMode getScreenMode();

    void onScreenModeChanged(ScreenMode screenMode, int width, int height);

    int getOrientation();

    /** True when the controls used the back key. */
    boolean onBackPressed();

    boolean isMenuShowing();

    boolean isControlsLocked();
}
