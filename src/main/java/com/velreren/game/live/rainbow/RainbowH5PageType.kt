/*
 * Lists the two page kinds, goods and coupon, that callers can pick from.
 */
package com.velreren.game.live.rainbow

enum class RainbowH5PageType {
    TYPE_GOODS,
    TYPE_COUPON
}
