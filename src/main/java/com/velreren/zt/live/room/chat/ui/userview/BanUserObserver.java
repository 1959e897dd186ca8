/*
 * Handles the ban request's result: on success it reloads the banned user's authority and shows a
 * fixed success toast, and on error it toasts the exception message.
 */
package com.velreren.zt.live.room.chat.ui.userview;

import com.velreren.zt.live.room.chat.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import toast.ToastHelper;

class BanUserObserver implements Observer<Object> {

    final BanConfirmListener listener;

    BanUserObserver(BanConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The subscription joins the presenter's composite so unSubscribe can cancel a pending
        // ban.
        listener.presenter.disposables.add(d);
    }

    @Override
    public void onNext(Object o) {
        // Reloading the authority updates the view so it shows the user's new ban state.
        listener.presenter.loadAuthority(listener.userId);
        ToastHelper.showToast(listener.presenter.context, R.string.toast_ban_user_success);
    }

    @Override
    public void onError(Throwable e) {
        ToastHelper.showMessage(listener.presenter.context, e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
