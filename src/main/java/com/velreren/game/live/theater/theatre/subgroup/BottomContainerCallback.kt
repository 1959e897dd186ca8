package com.velreren.game.live.theater.theatre.subgroup

/**
 * Taps on the theatre's bottom controls: play or pause, choose an episode, change the bit stream.
 */
interface BottomContainerCallback {
    fun onPlayPauseClick()

    fun onSelectDramaClick()

    fun onBitStreamClick()
}
