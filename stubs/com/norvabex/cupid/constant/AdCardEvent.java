/* Stand-in for the Cupid ad SDK (com.norvabex.cupid), which no registry serves: the SDK's Java types that its facade (Cupid, CupidJni) names. Without its native library the facade answers no ad. */
package com.norvabex.cupid.constant;

/** What happened to an ad card. */
public enum AdCardEvent {
    AD_CARD_EVENT_SHOW(1),
    AD_CARD_EVENT_CLICK(2);

    private final int value;

    AdCardEvent(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
