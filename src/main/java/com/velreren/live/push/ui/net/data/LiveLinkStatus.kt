/*
 * Enumerates four link states, each with a numeric code and a display label.
 */
package com.velreren.live.push.ui.net.data

enum class LiveLinkStatus {
    LIVE_LINK_NOT_START {
        override val status = 1
        override val statusString = "未开始"
    },
    LIVE_LINK_STARTED {
        override val status = 2
        override val statusString = "直播中"
    },
    LIVE_LINK_REMINISCE {
        override val status = 3
        override val statusString = "回看中"
    },
    LIVE_LINK_REMINISCE_FINISHED {
        override val status = 4
        override val statusString = "回看结束"
    };

    open val status: Int = 0
    open val statusString: String = ""
    companion object {
        /**
         * Looks up a constant by position, so codes must match declaration order: 3 gives
         * values()[2], LIVE_LINK_REMINISCE, while 0 or 5 throws ArrayIndexOutOfBoundsException.
         */
        fun valueOf(i: Int): LiveLinkStatus {
            return values()[i - 1]
        }
    }
}
