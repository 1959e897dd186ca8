/*
 * Three states for a play series: available, unavailable, or not yet known.
 */
package com.velreren.game.live.theater.playlist

enum class PlaySeriesStatus {
    AVAILABLE, UNAVAILABLE, UNKNOWN
}
