package com.velreren.zt.live.player.util;

import android.animation.ValueAnimator;

/** Helpers of the player's controls. */
public class BitRateUtils {
    /** False when the system has animations turned off; buttons then switch icons at once. */
    public static boolean isAnimationEnabled() {
        return ValueAnimator.areAnimatorsEnabled();
    }
}
