package com.velreren.game.live.base;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Base of the presenters: keeps each subscription they start so that unSubscribe (when the view
 * goes away) stops them all.
 */
public abstract class Unsubscribable {
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    protected <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        subscriptions.add(observable.subscribeWith(observer));
    }

    protected <T> void addSubscription(Observable<T> observable, DisposableObserver<T> observer) {
        subscribe(observable, observer);
    }

    public void unSubscribe() {
        subscriptions.clear();
    }
}
