/*
 * Pairs a view that receives loaded beauty effect settings, and can show toast messages, with a
 * presenter that starts the load.
 */
package com.velreren.live.push.ui.beauty.effect

import com.velreren.live.push.beauty.BeautyEffectModel
import com.velreren.live.push.ui.base.IPresenter
import com.velreren.live.push.ui.net.IToastView

interface EffectContract {
    interface View : IToastView {
        fun onEffectSettingLoaded(effectModel: BeautyEffectModel)
    }

    interface Presenter : IPresenter {
        fun loadEffectSetting()
    }
}
