/*
 * Contract letting presenters release their active subscriptions on request.
 */
package com.velreren.live.push.ui.base

interface IPresenter {

    fun unSubscribe()
}
