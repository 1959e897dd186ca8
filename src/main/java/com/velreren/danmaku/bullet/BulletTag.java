package com.velreren.danmaku.bullet;

/**
 * The callbacks the native bullet engine makes on the handler it is given.
 */
public interface BulletTag {
    CharDescription getCharBitmap(int code);

    void onClick(long id, int x, String name);

    void onDanmakuShow(String id);

    void onDrop(long id);

    void onError(int errCode);

    void onLowFps(float fps);

    void onNonfluency(int interval);

    void onSleep();

    void onStart();

    void onStop();

    void onWakeUp();
}
