/*
 * Contract for views that can show or hide a loading indicator.
 */
package com.velreren.live.push.ui.base

interface ILoadingView {

    fun setLoadingIndicator(isLoading: Boolean)
}
