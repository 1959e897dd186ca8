package com.velreren.game.live.statistics

import app.analytics.EventSender
import com.velreren.game.live.data.SNSShareType

/**
 * Counts shares on the page that the share panel was opened from (living, danmaku_assistant,
 * live_setting): one click ping-back with block "share" and the channel's code as seat.
 */
object ShareLocationTracker {

    fun trackShare(location: String, type: SNSShareType) {
        EventSender.instance.send2("20", location, "share", type.value.toString(), null)
    }
}
