package com.velreren.game.live.watchtogether

/**
 * Fade time in milliseconds for overlay controls; the refresh spin lasts three times this.
 */
const val ANIMATION_DURATION: Long = 200
