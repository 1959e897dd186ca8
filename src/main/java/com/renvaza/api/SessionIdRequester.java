/*
 * Holds the manager so that SessionIdCallback can reach it.
 */
package com.renvaza.api;

class SessionIdRequester {
    final RTCPeerCallManager peerCallManager;

    SessionIdRequester(RTCPeerCallManager peerCallManager) {
        this.peerCallManager = peerCallManager;
    }
}
