package com.velreren.zt.live.player.config;

/**
 * The bit flags of a screen's controls. Bit 62 lets the viewer swipe the portrait full screen's
 * controls away to a blank page.
 */
public class BitFlags {
    public static final long FLAG_SWIPE_PAGE = 1L << 62;

    private long flags;

    public BitFlags(long flags) {
        this.flags = flags;
    }

    public static boolean hasFlag(long flags, long flag) {
        return (flags & flag) == flag;
    }

    /** Sets or clears the swipe-page bit. */
    public BitFlags setFlag(boolean enabled) {
        flags = enabled ? flags | FLAG_SWIPE_PAGE : flags & ~FLAG_SWIPE_PAGE;
        return this;
    }

    public long build() {
        return flags;
    }
}
