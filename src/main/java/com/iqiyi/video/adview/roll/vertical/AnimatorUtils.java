package com.iqiyi.video.adview.roll.vertical;

import android.animation.Animator;

/** Animator helpers of the roll-ad views. */
final class AnimatorUtils {
    private AnimatorUtils() {
    }

    /** Cancels the animator, if there is one. */
    static void cancel(Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }
}
