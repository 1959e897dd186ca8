/*
 * Presenter base: execute subscribes each observer and keeps its disposable, so unSubscribe
 * cancels them all at once.
 */
package com.velreren.live.push.ui.base

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

abstract class BasePresenter : IPresenter {

    private val mCompositeDisposable = CompositeDisposable()

    fun <T> execute(observable: Observable<T>, subscriber: DisposableObserver<T>) {
        val disposable = observable.subscribeWith(subscriber)
        mCompositeDisposable.add(disposable)
    }

    override fun unSubscribe() {
        // After dispose, anything added later through execute is disposed right away.
        mCompositeDisposable.dispose()
    }
}
