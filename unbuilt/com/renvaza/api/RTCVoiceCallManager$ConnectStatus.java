/*
 * Manager connection state; RTCVoiceCallManager$RoomHandler$2 sets CONNECTED when a join succeeds.
 */
package com.renvaza.api;

enum RTCVoiceCallManager$ConnectStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
