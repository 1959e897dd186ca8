/*
 * Base callbacks the manager raises to the app; RTCVoiceCallManager$Listener extends them with
 * group call signaling.
 */
package com.renvaza.api;

import com.renvaza.bean.AudioDevice;
import com.intel.webrtc.base.ConnectionStats;

import java.util.Set;

public interface RTCVoiceCallManager$BaseListener {
    /**
     * Called on the UI thread through runOnUiThread by RTCVoiceCallManager$3$1.
     */
    void onAudioDeviceChanged(Set<AudioDevice> availableDevices, AudioDevice selectedDevice);
    
    void onConnectionStatus(ConnectionStats stats, boolean isLocal);
    
    /**
     * Receives numeric codes such as 202, 203, 205 and 303 from the manager's handlers, whose
     * logged text comes from RTCError.parseErrorCode.
     */
    void onError(int errorCode);
    
    void onGroupCallUserJoined(String userId);
    
    void onGroupCallUserLeft(String userId);
    
    void onGroupCallUserWillRejoin(String userId);
    
    /**
     * The app answers through callback; RTCVoiceCallManager$31 is one such UserCallback, joining
     * on onAccept and only storing the refusal on onDeny.
     */
    void onGroupCallUsingMobileData(int netType, UserCallback callback);
    
    void onLocalStreamPublished(String streamId);
    
    void onRecordStarted(String recordId);
    
    void onRecordStoped(String recordId);
    
    void onRemoteStreamSubscribed(String userId, int streamType);
    
    void onRoomConnected();
    
    void onRoomDisconnected(boolean byUser, boolean willReconnect);
    
    void onRoomEmpty();
    
    void onStreamChanged(String userId, int status);
}
