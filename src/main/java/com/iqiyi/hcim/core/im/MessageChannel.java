package com.iqiyi.hcim.core.im;

/**
 * The channels a pass-through message comes on: a public one's body is the business's own text.
 */
public final class MessageChannel {
    public static final String PUBLIC = "public";

    private MessageChannel() {
    }
}
