package com.velreren.game.live.theater.theatre.helper

/** The theatre's media volume, in percent of its maximum, as the screen last read it. */
object TheatreProgressHolder {
    @Volatile
    private var volumePercent: Int = -1

    fun setProgress(progress: Int) {
        volumePercent = progress
    }

    /** Forgets the volume read; -1 until it is read again. */
    fun reset() {
        volumePercent = -1
    }
}
