package com.renvaza.api;

/** The answer to RTCConferenceManager.createRoom: the new room's id, or the error. */
public interface RTCCreateRoomListener {
    void onRoomCreated(String roomName, String roomId);

    void onRoomCreateFailed(QVError error);
}
