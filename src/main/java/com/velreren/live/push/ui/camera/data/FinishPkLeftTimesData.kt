/*
 * Gson model giving how many PK closes remain out of a total. Both counts default to 0 and can be
 * set only inside the class.
 */
package com.velreren.live.push.ui.camera.data

import com.google.gson.annotations.SerializedName

class FinishPkLeftTimesData {
    @SerializedName("closeNumberRemain")
    var closeNumberRemain: Int = 0
        private set
    @SerializedName("closeNumberTotal")
    var closeNumberTotal: Int = 0
        private set
}
