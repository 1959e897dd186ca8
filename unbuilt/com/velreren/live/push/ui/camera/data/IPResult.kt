package com.velreren.live.push.ui.camera.data

import v1.JsonName

/**
 * The value is kept as the raw string under the short JSON key t.
 */
class IPResult {
    @JsonName("t")
    var ipInfo: String? = null
        private set
}
