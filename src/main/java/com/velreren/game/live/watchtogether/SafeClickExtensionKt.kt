/*
 * Wraps the callback in a SafeClickListener with its default 1000 ms gap, so repeated taps within
 * that window are dropped.
 */
package com.velreren.game.live.watchtogether

import android.view.View

fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}
