package com.velreren.game.live.recorder.callback;

/** What a recorder reports about its stream and its room while it records. */
public interface RecorderStatusCallback {
    void onRecordStarted();

    void onStreamPublished();

    void onRoomConnected();

    void onRoomDisconnected();

    void onConnectFailed(String code, String message);

    void onNetworkError(String code, String message);
}
