/*
 * Plain data holder with ten fields, two flags and eight strings; each flag starts false and each
 * string null until a setter or a direct write fills it. Nothing here checks, parses or derives a
 * value, so every field holds exactly what its filler put there.
 */
package com.renvaza.bean;

/**
 * A group call invitation received over SIP; fields are public and read directly, setters only
 * assign.
 */
public class GroupCallInfo {
    public boolean audioOnly;
    public boolean shareScreen;
    public String callId;
    public String creatorId;
    public String groupId;
    /**
     * members is one string, not a list; any splitting into single members happens outside this
     * class.
     */
    public String members;
    public String peerId;
    public String peerName;
    public String ptMessage;
    public String roomId;

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public void setShareScreen(boolean shareScreen) {
        this.shareScreen = shareScreen;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setPeerName(String peerName) {
        this.peerName = peerName;
    }

    public void setPtMessage(String ptMessage) {
        this.ptMessage = ptMessage;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
