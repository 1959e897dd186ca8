/*
 * Mutable holder for call, room and peer identifiers, a peer name, a ptMessage string and an
 * audioOnly flag; the fields are public, so the setters are optional.
 */
package com.renvaza.bean;

public class PeerCallGroupSipInfo {
    /**
     * Stays false until setAudioOnly(true) is called.
     */
    public boolean audioOnly;
    public String callId;
    public String peerId;
    public String peerName;
    public String ptMessage;
    public String roomId;

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public void setCallId(String callId) {
        this.callId = callId;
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
