package com.renvaza.api;

/** The answer to creating a conference room: its id and token, or the error. */
public interface RTCConferenceRoomCallback {
    void onRoomCreateSuccess(String roomId, String roomToken);

    void onRoomCreateFailed(RTCError error);
}
