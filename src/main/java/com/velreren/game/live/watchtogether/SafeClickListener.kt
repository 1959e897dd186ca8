/*
 * Click listener that forwards a tap only when at least defaultInterval milliseconds have passed
 * since the last forwarded tap, measured on the monotonic elapsedRealtime clock.
 */
package com.velreren.game.live.watchtogether

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var defaultInterval: Int = 1000,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastTimeClicked: Long = 0
    override fun onClick(v: View) {
        // Dropped taps leave lastTimeClicked unchanged: with the 1000 ms default, taps at 5000,
        // 5600 and 6000 ms run, are dropped and run again.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
