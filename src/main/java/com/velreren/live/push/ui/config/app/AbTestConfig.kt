/*
 * Gson-mapped stream mode numbers for camera and screen, 1 when absent.
 */
package com.velreren.live.push.ui.config.app

import com.google.gson.annotations.SerializedName

class AbTestConfig {

    @SerializedName("CAMERA")
    val cameraStreamMode: Int = 1

    @SerializedName("SCREEN")
    val screenStreamMode: Int = 1
}
