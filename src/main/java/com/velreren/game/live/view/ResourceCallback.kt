package com.velreren.game.live.view

/**
 * Told when the user taps retry on a beauty resource download that failed.
 */
interface ResourceCallback {
    fun onRetryClick()
}
