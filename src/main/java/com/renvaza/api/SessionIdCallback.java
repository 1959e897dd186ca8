/*
 * Receives the result of a session ID request. On success it stores the session ID and type on the
 * manager, reports them to the extra listener, then creates and sends the conference ID from the
 * reserved room and user IDs. On failure it only logs, so no conference ID is sent.
 */
package com.renvaza.api;

import com.renvaza.bean.SessionIDEntity;
import com.renvaza.common.log4j.LogUtil;

class SessionIdCallback implements RTCActionCallback<SessionIDEntity> {
    final SessionIdRequester requester;

    SessionIdCallback(SessionIdRequester sessionIdRequester) {
        this.requester = sessionIdRequester;
    }

    @Override
    public void onFailure(String errorMsg) {
        LogUtil.e("VideoConf", "RTCPeerCallManager", "Get session ID failed: " + errorMsg);
    }

    @Override
    public void onSuccess(SessionIDEntity entity) {
        this.requester.peerCallManager.mReservedSessionId = entity.getSessionId();
        this.requester.peerCallManager.roomType = entity.getSessionType();
        LogUtil.d("VideoConf", "RTCPeerCallManager", "Created reserved sessionID = " + this.requester.peerCallManager.mReservedSessionId + " sessionType = " + this.requester.peerCallManager.roomType);
        if (this.requester.peerCallManager.extraListener != null) {
            this.requester.peerCallManager.extraListener.onGotSessionId(this.requester.peerCallManager.mReservedSessionId, this.requester.peerCallManager.roomType);
        }
        // Runs last, after both fields are set, and even when no extra listener is registered.
        this.requester.peerCallManager.createAndSendConferenceID(this.requester.peerCallManager.mReservedRoomId, this.requester.peerCallManager.mReservedUid1, this.requester.peerCallManager.mReservedUid2);
    }
}
