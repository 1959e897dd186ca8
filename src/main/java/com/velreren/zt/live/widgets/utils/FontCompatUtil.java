package com.velreren.zt.live.widgets.utils;

/**
 * Text sizes shared by the live room's views; RULE_2 is the size of chat message text.
 */
public final class FontCompatUtil {
    public static final FontRule RULE_2 = new FontRule(14f);

    private FontCompatUtil() {
    }

    /**
     * One text size, in dip.
     */
    public static final class FontRule {
        private final float sizeDip;

        FontRule(float sizeDip) {
            this.sizeDip = sizeDip;
        }

        public float sizeOfDIP() {
            return sizeDip;
        }
    }
}
