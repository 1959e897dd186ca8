package com.velreren.game.live.recorder.callback;

/** A RecorderStatusCallback that ignores every report; screens override the ones they need. */
public class SimpleRecorderStatusCallback implements RecorderStatusCallback {
    @Override
    public void onRecordStarted() {
    }

    @Override
    public void onStreamPublished() {
    }

    @Override
    public void onRoomConnected() {
    }

    @Override
    public void onRoomDisconnected() {
    }

    @Override
    public void onConnectFailed(String code, String message) {
    }

    @Override
    public void onNetworkError(String code, String message) {
    }
}
