/*
 * A member may watch every bit rate, and anyone else only rates that are not one of the six
 * 1080p-and-above values.
 */
package com.velreren.zt.live.player.util;

import com.velreren.zt.live.player.model.PlayerBitRate;

/** Which bit rates a viewer may watch: 1080p and above take a membership. */
public final class RateSupportUtils {
    private RateSupportUtils() {
    }

    public static boolean isSupported(PlayerBitRate rate, boolean vip) {
        // rate must not be null, because its numeric value is read before the member check.
        return vip || !isMemberRate(rate.getRate());
    }

    static boolean isMemberRate(int rate) {
        return rate == PlayerBitRate.Rate.RATE_TS_1080.getValue()
                || rate == PlayerBitRate.Rate.RATE_TS_1080_50.getValue()
                || rate == PlayerBitRate.Rate.RATE_TS_1080_6M.getValue()
                || rate == PlayerBitRate.Rate.RATE_TS_1080_8M.getValue()
                || rate == PlayerBitRate.Rate.RATE_TS_2K.getValue()
                || rate == PlayerBitRate.Rate.RATE_TS_4K.getValue();
    }
}
