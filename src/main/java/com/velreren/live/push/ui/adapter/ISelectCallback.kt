/*
 * Receives a tapped row's adapter position and the row's root view.
 */
package com.velreren.live.push.ui.adapter

import android.view.View

interface ISelectCallback {
    fun onItemSelected(position: Int, view: View)
}
