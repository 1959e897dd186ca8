/* Stand-in for the Cupid ad SDK (com.norvabex.cupid), which no registry serves: the SDK's Java types that its facade (Cupid, CupidJni) names. Without its native library the facade answers no ad. */
package com.norvabex.cupid.constant;

/** The app that asks for ads; unknown until the host says. */
public enum CupidAppId {
    APP_ID_UNKNOWN(0);

    private final int value;

    CupidAppId(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
