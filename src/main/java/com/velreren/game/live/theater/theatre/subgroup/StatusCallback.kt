package com.velreren.game.live.theater.theatre.subgroup

/** Told when the viewer taps the theatre player's status text to try playing again. */
interface StatusCallback {
    fun onRetry()
}
