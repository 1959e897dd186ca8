/*
 * Two live modes with integer values: screen is 1, camera is 2.
 */
package com.velreren.live.push.ui.config

enum class LiveMode(val value: Int) {
    SCREEN(1),
    CAMERA(2)
}
