/*
 * Forwards an event's page, block and seat values and an optional extra map to
 * PingbackRequestFactory, then sends the built request at once.
 */
package app.analytics

import pingback.PingbackRequestFactory

object EventSender {

    /** The one sender, as its Java callers name it. */
    @JvmField
    val instance: EventSender = this

    fun send2(
        pageId: String,
        block1: String?,
        block2: String?,
        rseat: String?,
        map: Map<String, String>?
    ) {
        PingbackRequestFactory.create(
            pageId,
            block1,
            block2,
            rseat,
            map
        ).send()
    }

}
