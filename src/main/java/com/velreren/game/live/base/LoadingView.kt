package com.velreren.game.live.base

/**
 * A view that shows or hides a loading indicator while a request runs.
 */
interface LoadingView {
    fun setLoadingIndicator(active: Boolean)
}
