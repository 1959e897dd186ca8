/*
 * Declares the engine callbacks that the push layer can react to, each with an empty default body.
 * They cover channel join and rejoin, connection and network changes, first local and remote
 * frames, remote user join, leave, mute and state changes, token renewal, and publish or subscribe
 * state changes. A subclass overrides only the callbacks it needs, and the others stay no-ops. The
 * class holds no state.
 */
package com.velreren.live.push.impl.agora

import io.agora.rtc2.Constants

open class AgoraRtcEventHandler {
    open fun onAudioPublishStateChanged(channel: String, oldState: Int, newState: Int, elapseSinceLastState: Int) {
    }

    open fun onConnectionLost() {
    }

    open fun onConnectionStateChanged(state: Int, reason: Int) {
    }

    open fun onError(err: Int) {
    }

    open fun onFirstLocalAudioFramePublished(elapsed: Int) {
    }

    open fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
    }

    open fun onFirstLocalVideoFramePublished(elapsed: Int) {
    }

    open fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
    }

    open fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
    }

    /**
     * The channel is nullable here, in onRejoinChannelSuccess, onTokenPrivilegeWillExpire's token
     * and the video publish and subscribe callbacks, so overrides must handle null;
     * onAudioPublishStateChanged takes a non-null channel.
     */
    open fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
    }

    open fun onLocalAudioStateChanged(state: Int, error: Int) {
    }

    /**
     * This is the only callback whose signature uses an SDK type, which is why Constants is
     * imported.
     */
    open fun onLocalVideoStateChanged(source: Constants.VideoSourceType, state: Int, error: Int) {
    }

    open fun onNetworkTypeChanged(type: Int) {
    }

    open fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
    }

    open fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
    }

    open fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
    }

    /**
     * Carries no token, unlike onTokenPrivilegeWillExpire, which receives the expiring one.
     */
    open fun onRequestToken() {
    }

    open fun onTokenPrivilegeWillExpire(token: String?) {
    }

    open fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
    }

    open fun onUserJoined(uid: Int, elapsed: Int) {
    }

    open fun onUserMuteAudio(uid: Int, muted: Boolean) {
    }

    open fun onUserMuteVideo(uid: Int, muted: Boolean) {
    }

    open fun onUserOffline(uid: Int, reason: Int) {
    }

    open fun onVideoPublishStateChanged(channel: String?, oldState: Int, newState: Int, elapseSinceLastState: Int) {
    }

    open fun onVideoSubscribeStateChanged(
        channel: String?,
        uid: Int,
        oldState: Int,
        newState: Int,
        elapseSinceLastState: Int
    ) {
    }
}
