package com.velreren.live.push.ui.chat.data

import v1.c_2

/**
 * Serialized names match the Kotlin property names.
 */
class AuditInfo {
    /**
     * 违规原因
     */
    @c_2("punishmentReason")
    var punishmentReason: String? = null
    /**
     * 最新处罚的消息Id
     */
    @c_2("msgId")
    var msgId = ""

}
