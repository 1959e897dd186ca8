/*
 * Handles the add-admin request's result: on success it reloads the user's authority and toasts a
 * message built from the emitted integer, and on failure it toasts the error text.
 */
package com.velreren.zt.live.room.chat.ui.userview;

import com.velreren.zt.live.room.chat.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import toast.ToastHelper;

class AddAdminObserver implements Observer<Integer> {

    final AddAdminConfirmListener listener;

    AddAdminObserver(AddAdminConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Adding the subscription to the presenter's shared composite lets the presenter's
        // unSubscribe cancel this request.
        listener.presenter.disposables.add(d);
    }

    @Override
    public void onNext(Integer capacity) {
        // Reloading the authority refreshes the view's button so that it shows the user's new
        // role.
        listener.presenter.loadAuthority(listener.userId);
        ToastHelper.showMessage(listener.presenter.context, listener.presenter.context.getString(R.string.toast_add_admin_success, capacity));
    }

    @Override
    public void onError(Throwable e) {
        ToastHelper.showMessage(listener.presenter.context, e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
