/* Stand-in for the Cupid ad SDK (com.norvabex.cupid), which no registry serves: the SDK's Java types that its facade (Cupid, CupidJni) names. Without its native library the facade answers no ad. */
package com.norvabex.cupid.constant;

/** The kind of client that asks for ads. */
public enum CupidClientType {
    CLIENT_TYPE_GPHONE(1),
    CLIENT_TYPE_GPAD(2),
    CLIENT_TYPE_GTV(3),
    CLIENT_TYPE_TVSTICK(4),
    CLIENT_TYPE_SMARTSPEAKER(5);

    private final int value;

    CupidClientType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
