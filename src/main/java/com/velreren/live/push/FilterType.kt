/*
 * Maps two portrait filter options to integer codes stored in value.
 */
package com.velreren.live.push

enum class FilterType(var value: Int) {
    PORTRAIT_NORMAL(0x100),
    PORTRAIT_PS_CAMERARAW(0x101)
}
