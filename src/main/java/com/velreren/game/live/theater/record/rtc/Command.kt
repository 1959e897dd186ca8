/*
 * Holds an action name with its time in milliseconds, plus a settable id.
 */
package com.velreren.game.live.theater.record.rtc

data class Command(val action: String, val timeMs: Long) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var id: String = ""
}
