/*
 * Eagerly created singleton that keeps one reference to each kind of call manager: group, live
 * show, peer, peer-to-group SIP and voice. Only classes in this package can set or clear the
 * references, while any caller can read them. Every getter may therefore return null when no
 * manager is registered. The pause and resume methods act only on the group call manager and do
 * nothing when none is set.
 */
package com.renvaza.api;

public class RTCManagerContainer {
    /**
     * Built when the class loads, so getInstance needs no lock or null check.
     */
    private static RTCManagerContainer ourInstance = new RTCManagerContainer();
    private RTCGroupCallManager mGroupCallManager;
    private RTCLiveShowManager mLiveShowManager;
    private RTCPeerCallGroupSipManager mPeerCallGroupSipManager;
    private RTCPeerCallManager mPeerCallManager;
    private RTCVoiceCallManager mVoiceCallManager;

    public static RTCManagerContainer getInstance() {
        return ourInstance;
    }

    private RTCManagerContainer() {
    }

    public RTCGroupCallManager getGroupManager() {
        return this.mGroupCallManager;
    }

    public RTCLiveShowManager getLiveShowManager() {
        return this.mLiveShowManager;
    }

    public RTCPeerCallGroupSipManager getPeerCallGroupSipManager() {
        return this.mPeerCallGroupSipManager;
    }

    public RTCPeerCallManager getPeerManager() {
        return this.mPeerCallManager;
    }

    public RTCVoiceCallManager getVoiceCallManager() {
        return this.mVoiceCallManager;
    }

    /**
     * Replaces whatever group manager was held before, without touching the old one.
     */
    void setGroupManager(RTCGroupCallManager rtcGroupCallManager) {
        this.mGroupCallManager = rtcGroupCallManager;
    }

    void setLiveShowManager(RTCLiveShowManager rtcLiveShowManager) {
        this.mLiveShowManager = rtcLiveShowManager;
    }

    void setPeerCallGroupSipManager(RTCPeerCallGroupSipManager rtcPeerCallGroupSipManager) {
        this.mPeerCallGroupSipManager = rtcPeerCallGroupSipManager;
    }

    void setPeerManager(RTCPeerCallManager rtcPeerCallManager) {
        this.mPeerCallManager = rtcPeerCallManager;
    }

    void setVoiceCallManager(RTCVoiceCallManager rtcVoiceCallManager) {
        this.mVoiceCallManager = rtcVoiceCallManager;
    }

    void unsetGroupManager() {
        this.mGroupCallManager = null;
    }

    void unsetLiveShowManager() {
        this.mLiveShowManager = null;
    }

    void unsetPeerCallGroupSipManager() {
        this.mPeerCallGroupSipManager = null;
    }

    void unsetPeerManager() {
        this.mPeerCallManager = null;
    }

    void unsetVoiceCallManager() {
        this.mVoiceCallManager = null;
    }

    /** While the network changes under a call, the group call's published stream pauses. */
    public void pauseAudioAndVideo() {
        // The field is read once into a local, so the null check and the call use the same manager
        // even if it is unset in between.
        RTCGroupCallManager groupCallManager = this.mGroupCallManager;
        if (groupCallManager != null) {
            groupCallManager.pausePublishedStream();
        }
    }

    /** The group call's published stream plays again. */
    public void resumeAudioAndVideo() {
        // Reads the field once for the same reason as in pauseAudioAndVideo.
        RTCGroupCallManager groupCallManager = this.mGroupCallManager;
        if (groupCallManager != null) {
            groupCallManager.playPublishedStream();
        }
    }
}
