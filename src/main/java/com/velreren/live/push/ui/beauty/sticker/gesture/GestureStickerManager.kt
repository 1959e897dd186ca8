/*
 * Process-wide state for gesture stickers. It holds the selected item, whose gestureTypeValue
 * reads as -1 when nothing is selected, and the type the tip view was last switched for.
 */
package com.velreren.live.push.ui.beauty.sticker.gesture

import com.velreren.live.push.ui.config.sticker.StickerBean

object GestureStickerManager {
    var currentSelectedItem: StickerBean? = null

    private var tipViewRelatedType: Long = -1

    fun getCurrentSelectedGestureType(): Long {
        return currentSelectedItem?.gestureTypeValue ?: -1
    }

    fun onDestroy() {
        currentSelectedItem = null
    }

    /**
     * Records relatedType and returns true, except when it equals the stored type and
     * skipIfUnchanged is set; then it returns false and changes nothing.
     */
    fun needSwitchTipView(relatedType: Long, skipIfUnchanged: Boolean): Boolean {
        return if (relatedType == tipViewRelatedType && skipIfUnchanged) {
            false
        } else {
            tipViewRelatedType = relatedType
            true
        }
    }

    /**
     * 隐藏手势提示视图并取消动画
     */
    fun releaseGestureTipAnimation() {
        GestureViewHelper.hideAnimationView()
    }

    fun resetTipViewRelatedType() {
        tipViewRelatedType = -1
    }

}
