package com.renvaza.api;

/** The conference room that RTCConferenceManager.createRoom reserved; conferenceId is empty on failure. */
public interface InitConferenceEntityCallback {
    void onCreateResult(String conferenceId, String conferenceName, String creatorId, String creatorName, String serverIp);
}
