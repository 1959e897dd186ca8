/*
 * Loads camera filter settings from a data source through the base presenter's execute call and
 * hands each emitted model to the view.
 */
package com.velreren.live.push.ui.beauty.filter

import com.velreren.live.push.beauty.BeautyFilterModel
import com.velreren.live.push.ui.base.BasePresenter
import com.velreren.live.push.ui.beauty.BeautyDataSource
import io.reactivex.observers.DisposableObserver

class FilterPresenter(private val view: FilterContract.View) : BasePresenter(), FilterContract.Presenter {
    private val dataSource: BeautyDataSource = BeautyDataSource()

    override fun loadFilterSetting() {
        // Each emitted model goes straight to the view's onFilterSettingLoaded; onError and
        // onComplete do nothing.
        execute(dataSource.loadBeautyFilterData(), object : DisposableObserver<BeautyFilterModel>() {
            override fun onNext(data: BeautyFilterModel) {
                view.onFilterSettingLoaded(data)
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {}
        })
    }
}
