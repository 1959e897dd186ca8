/*
 * Maps recording orientation to integer codes and converts codes back to orientations.
 */
package com.velreren.live.push.ui.config

enum class RecordOrientation(var value: Int) {
    HORIZONTAL(0x00), // 横屏录制
    VERTICAL(0x01);   // 竖屏录制

    companion object {
        fun getOrientation(value: Int): RecordOrientation {
            for (item in RecordOrientation.values()) {
                if (value == item.value) {
                    return item
                }
            }

            // Unknown codes, for example 5, fall back to horizontal.
            return HORIZONTAL
        }
    }
}
