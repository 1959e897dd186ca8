package com.renvaza.api;

/** The "type" (or "status") values of peer events and messages that a peer call acts on. */
public final class EventKey {
    /** The peer's client came online. */
    public static final String PEER_USER_ONLINE = "userOnline";
    /** The peer is in another call. */
    public static final String PEER_CALL_BUSY = "busy";

    private EventKey() {
    }
}
