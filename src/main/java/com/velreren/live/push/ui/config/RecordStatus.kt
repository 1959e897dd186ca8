/*
 * Ranks recording quality with integer codes, 0 worst through 3 best.
 */
package com.velreren.live.push.ui.config

/**
 * 0：坏，1：一般，2：良，3：优
 */
enum class RecordStatus(var value: Int) {
    BAD(0x00),
    POOL(0x01),
    NORMAL(0x02),
    GREAT(0x03)
}
