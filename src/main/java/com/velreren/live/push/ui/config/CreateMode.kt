/*
 * Maps the two creation modes to integer codes 0 and 1.
 */
package com.velreren.live.push.ui.config

/**
 * 0:自平台（PGC），1：泛平台（PPC）
 */
enum class CreateMode(var value: Int) {
    PGC(0),
    PPC(1)
}
