/*
 * Loads beauty effect settings from a data source through the base presenter's execute call and
 * hands each emitted model to the view.
 */
package com.velreren.live.push.ui.beauty.effect

import com.velreren.live.push.beauty.BeautyEffectModel
import com.velreren.live.push.ui.base.BasePresenter
import com.velreren.live.push.ui.beauty.BeautyDataSource
import io.reactivex.observers.DisposableObserver

class EffectPresenter(private val view: EffectContract.View) : BasePresenter(), EffectContract.Presenter {
    private val dataSource: BeautyDataSource = BeautyDataSource()

    override fun loadEffectSetting() {
        // Each emitted model goes straight to the view's onEffectSettingLoaded; onError and
        // onComplete do nothing.
        execute(dataSource.loadBeautyEffectData(), object : DisposableObserver<BeautyEffectModel>() {
            override fun onNext(data: BeautyEffectModel) {
                view.onEffectSettingLoaded(data)
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {}
        })
    }
}
