package com.velreren.zt.live.player;

/** Told of the progress that the controller's seek bar shows. */
public interface ProgressListener {
    void onProgress(int progress);
}
