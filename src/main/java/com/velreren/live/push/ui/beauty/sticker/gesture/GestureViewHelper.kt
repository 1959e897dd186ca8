/*
 * Shows a gesture tip view for a fixed time, using a float animator as the timer, and hides it at
 * the end. The view and the animator are held in the companion, so only one tip is tracked at a
 * time.
 */
package com.velreren.live.push.ui.beauty.sticker.gesture

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import com.velreren.live.push.ui.beauty.sticker.normal.NormalStickerView

/** 手势提示视图的动画辅助类 */
class GestureViewHelper {

    companion object {
        private const val TIP_VIEW_DISPLAY_TIME = 3000L

        private var view: View? = null
        private var animator: ValueAnimator? = null

        fun showTip(view: View, callback: NormalStickerView.ITipViewEndCallback) {
            this@Companion.view = view

            // Stripping the old animator's listeners keeps its end from hiding the new view or
            // firing the old callback, though the old animator itself is not cancelled.
            if (animator != null) {
                animator!!.removeAllListeners()
            }

            // Runs from 1 to 0 over 3000 ms. The animated values are never read; only the start
            // and end events are used, to show and hide the view.
            animator = ValueAnimator.ofFloat(1f, 0f).setDuration(TIP_VIEW_DISPLAY_TIME)
            animator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                    callback.onTipViewAnimationEnd()
                }

                override fun onAnimationCancel(animation: Animator) {
                    callback.onTipViewAnimationEnd()
                }

                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                }
            })
            animator!!.start()
        }

        fun hideAnimationView() {
            view?.visibility = View.GONE
            animator?.cancel()
        }
    }
}
