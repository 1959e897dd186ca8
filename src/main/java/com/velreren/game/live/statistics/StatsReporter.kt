package com.velreren.game.live.statistics

import app.analytics.EventSender

/** Reports a switch that the anchor turned, as a click ping-back with the switch's new state. */
class StatsReporter {

    fun report(name: String, on: Boolean) {
        EventSender.instance.send2("20", name, null, if (on) "on" else "off", null)
    }

    companion object {
        @JvmField
        val tracker = StatsReporter()
    }
}
