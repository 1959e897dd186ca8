/*
 * Connection state of the group call; NetChangeRunnable reconnects only from DISCONNECTED.
 */
package com.renvaza.api;

enum RTCGroupCallManager$ConnectStatus
{
	DISCONNECTED, CONNECTING, CONNECTED;
}
