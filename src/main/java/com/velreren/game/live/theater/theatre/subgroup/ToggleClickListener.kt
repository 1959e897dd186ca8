/*
 * Click handler that flips a PlayerDanmuView between expanded and collapsed, then reports the
 * result.
 */
package com.velreren.game.live.theater.theatre.subgroup

import android.view.View
import com.velreren.game.live.statistics.StatsReporter

class ToggleClickListener(private val playerView: PlayerDanmuView) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (playerView.expanded) {
            playerView.collapse()
        } else {
            playerView.expand()
        }

        // Reads expanded after the toggle, so it reports the new state, e.g. true right after
        // expanding.
        StatsReporter.tracker.report("minishowStreaming", playerView.expanded)
    }
}
