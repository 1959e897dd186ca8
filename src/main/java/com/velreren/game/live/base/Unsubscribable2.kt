package com.velreren.game.live.base

/**
 * A presenter whose pending requests can be cancelled when its view goes away.
 */
interface Unsubscribable2 {
    fun unSubscribe()
}
