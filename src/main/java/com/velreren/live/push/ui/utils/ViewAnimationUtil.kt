/*
 * Builds vertical slide animations whose offsets are fractions of the animated view's own height.
 */
package com.velreren.live.push.ui.utils

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * @Description: 动画工具类
 */
class ViewAnimationUtil {

    companion object {

        private val TAG = ViewAnimationUtil::class.java.simpleName

        /**
         * 短动画
         */
        val CONFIG_SHORT_ANIM_TIME = 200L

        fun moveVertically(fromYValue: Float,
                           toYValue: Float, durationMillis: Long): TranslateAnimation {
            // X stays at 0, while Y moves from fromYValue to toYValue times the view height. For
            // example, 1f to 0f slides a view in from one full height below.
            val slideIn = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF, toYValue)
            slideIn.duration = durationMillis
            return slideIn
        }
    }
}
