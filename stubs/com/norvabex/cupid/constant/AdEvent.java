/* Stand-in for the Cupid ad SDK (com.norvabex.cupid), which no registry serves: the events that the player's ad views report through the facade (Cupid.onAdEvent). Without its native library the facade records none. */
package com.norvabex.cupid.constant;

/** What a user did with an ad. */
public enum AdEvent {
    AD_EVENT_CLICK(1),
    AD_EVENT_SKIPBTN_CLICK(2);

    private final int value;

    AdEvent(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
