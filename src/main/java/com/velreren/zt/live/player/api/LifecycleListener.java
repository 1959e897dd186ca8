package com.velreren.zt.live.player.api;

/** Follows the lifecycle of the activity that shows the player. */
public interface LifecycleListener {
    void onActivityCreate();

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();
}
