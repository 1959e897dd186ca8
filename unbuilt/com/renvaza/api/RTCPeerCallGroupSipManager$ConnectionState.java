/*
 * States of the peer connection. The message handler tests CLOSING, CONNECTING and WAIT_ACK_MSG
 * during the reconnect handshake.
 */
package com.renvaza.api;

enum RTCPeerCallGroupSipManager$ConnectionState {
    NULL,
    CONNECTING,
    CONNECTED,
    FAILED,
    WAIT_NET_RECOVER,
    WAIT_RECONNECT_MSG,
    WAIT_ACK_MSG,
    CLOSING
}
