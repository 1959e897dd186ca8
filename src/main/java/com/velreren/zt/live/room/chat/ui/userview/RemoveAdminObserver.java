/*
 * Handles the remove-admin request's result: on success it reloads the user's authority and toasts
 * a message that includes the emitted integer, and on error it toasts the exception message.
 */
package com.velreren.zt.live.room.chat.ui.userview;

import com.velreren.zt.live.room.chat.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import toast.ToastHelper;

class RemoveAdminObserver implements Observer<Integer> {

    final RemoveAdminConfirmListener listener;

    RemoveAdminObserver(RemoveAdminConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Tracking the subscription in the presenter's composite lets unSubscribe cancel it.
        listener.presenter.disposables.add(d);
    }

    @Override
    public void onNext(Integer integer) {
        listener.presenter.loadAuthority(listener.userId);
        // The emitted integer fills the success string's format argument.
        ToastHelper.showMessage(listener.presenter.context, listener.presenter.context.getString(R.string.toast_remove_admin_success, integer));
    }

    @Override
    public void onError(Throwable e) {
        ToastHelper.showMessage(listener.presenter.context, e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
