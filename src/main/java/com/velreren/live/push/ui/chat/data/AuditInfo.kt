/*
 * Holds a punishment reason and the ID of the latest punishment message, filled from JSON by Gson.
 */
package com.velreren.live.push.ui.chat.data

import com.google.gson.annotations.SerializedName

class AuditInfo {
    /**
     * 违规原因
     */
    @SerializedName("punishmentReason")
    var punishmentReason: String? = null
    /**
     * 最新处罚的消息Id
     */
    @SerializedName("msgId")
    var msgId = ""

}
