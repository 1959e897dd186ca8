package com.velreren.game.live.stat

import app.analytics.EventSender

/** The theatre live's track: each film that gets ready to play on it, and the end of the live. */
object LiveTrackStats {

    fun onPlayPrepared(liveTrackId: Long) {
        EventSender.instance.send2("21", "theatre", "play_prepared", null, mapOf("liveTrackId" to liveTrackId.toString()))
    }

    /** [recordInfo] is what the recorder says of the push when the live ends. */
    fun onLiveEnd(recordInfo: String?) {
        EventSender.instance.send2("21", "theatre", "live_end", null, mapOf("record" to (recordInfo ?: "")))
    }
}
