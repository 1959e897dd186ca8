package com.velreren.live.push.ui.screen

/**
 * What the screen-live pages (settings and live fragments) ask of their host activity,
 * ScreenRecordActivity.
 */
interface ScreenRecordCallback {

    /** Creates the live (again, when reCreate) and starts recording the screen. */
    fun prepareRecord(reCreate: Boolean)

    /** Asks to stop the live, with the host's confirmation. */
    fun stopLive()

    /** Stops the live at once. */
    fun stopLiveDirectly()

    fun onClickShare()

    /** Starts pushing the live that the programme reminder announced. */
    fun onStartLivePush()

    /** Leaves the live running and goes to the home screen. */
    fun moveToBackground()
}
