package com.renvaza.api;

/**
 * Turns the SIP registration results that RTCSignalChannel sees into the login status callbacks
 * of RTCLoginStatusManager, once per change of state: success, a 403 (the auth cookie is refused,
 * code 201), another registration failure (202), or the network lost while logged in (200).
 */
class SipRegStateStrategy {
    private enum State { NONE, REGISTERED, FORBIDDEN, FAILED, NETWORK_LOST }

    private static final SipRegStateStrategy INSTANCE = new SipRegStateStrategy();

    private State state = State.NONE;

    static SipRegStateStrategy getInstance() {
        return INSTANCE;
    }

    synchronized void onRegisterResult(boolean success, boolean forbidden) {
        if (success) {
            if (moveTo(State.REGISTERED)) {
                RTCLoginStatusManager$RTCLoginStatusListener listener = RTCLoginStatusManager.getInstance().getLoginStatusListener();
                if (listener != null) {
                    listener.onRTCLoginSuccess();
                }
            }
        } else if (forbidden) {
            if (moveTo(State.FORBIDDEN)) {
                notifyFailure(RTCLoginStatusManager.ERR_CODE_AUTHCOOKIE_ERR, "sip register forbidden");
            }
        } else if (moveTo(State.FAILED)) {
            notifyFailure(RTCLoginStatusManager.ERR_CODE_REG_FAILURE, "sip register failure");
        }
    }

    synchronized void onNetworkLost() {
        if (moveTo(State.NETWORK_LOST)) {
            notifyFailure(RTCLoginStatusManager.ERR_CODE_NETWORK_ERR, "network unavailable");
        }
    }

    /** Logged out or closed: the next result is reported again. */
    synchronized void reset() {
        state = State.NONE;
    }

    private boolean moveTo(State next) {
        if (state == next) {
            return false;
        }
        state = next;
        return true;
    }

    private static void notifyFailure(String code, String message) {
        RTCLoginStatusManager$RTCLoginStatusListener listener = RTCLoginStatusManager.getInstance().getLoginStatusListener();
        if (listener != null) {
            listener.onRTCLoginFailure(code, message);
        }
    }
}
