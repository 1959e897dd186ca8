package com.velreren.game.live.recorder

/**
 * Whether the radio is pushing its live now.
 */
object LiveStatusManager {
    private var livingNow = false

    fun isLiving() = livingNow

    fun setLiving(living: Boolean) {
        livingNow = living
    }

    fun reset() {
        livingNow = false
    }
}
