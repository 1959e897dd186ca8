/*
 * Adds group call signaling callbacks to the base set. The groupChat and SIP handlers deliver them
 * with the sending peer id and ptMessage where the callback takes them.
 */
package com.renvaza.api;

public interface RTCVoiceCallManager$Listener extends RTCVoiceCallManager$BaseListener {
    void onCustomMessageReceived(String peerId, String content);
    
    void onGroupCallAccepted(String peerId, String ptMessage);
    
    void onGroupCallBusy(String peerId);
    
    void onGroupCallCancel(String peerId, String ptMessage);
    
    void onGroupCallRejected(String peerId, String ptMessage);
    
    void onGroupCallRemoteHandle();
    
    void onGroupCallRequestFailure(String peerId, int reason);
    
    void onGroupCallUserByeSelf();
}
