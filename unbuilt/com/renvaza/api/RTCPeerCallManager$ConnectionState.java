package com.renvaza.api;

/**
 * Reconnect uses CLOSING and CONNECTING to block duplicate teardowns, and WAIT_ACK_MSG for an
 * initiator waiting on reconnect_ack.
 */
enum RTCPeerCallManager$ConnectionState
{
    NULL, CONNECTING, CONNECTED, FAILED, WAIT_NET_RECOVER, WAIT_RECONNECT_MSG, WAIT_ACK_MSG, CLOSING
}
