package com.velreren.game.live.fragment.callback

/**
 * What the radio's live page asks of its screen.
 */
interface LiveFragmentCallback {
    /** Stop pushing: the live ends. */
    fun onStopRequested()

    /** Whether the picture is sent (true) or paused. */
    fun onPreviewChanged(showing: Boolean)
}
