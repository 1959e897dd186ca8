/*
 * Sends the card binding to the withdraw API and reports to the view. On a success code the view
 * gets the card number and bank address; otherwise it gets the server's message or the error's
 * message. Each request is held in one CompositeDisposable, which release clears.
 */
package com.velreren.game.live.mvp.bankcard;

import com.velreren.data.remote.api.WithdrawApi;
import com.velreren.live.push.ui.net.LiveResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/** Binds the bank card that the anchor's income is withdrawn to. */
public class BankCardPresenterImpl implements BankCardPresenter {
    private final WithdrawApi api;
    private final BankCardView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BankCardPresenterImpl(WithdrawApi api, BankCardView view) {
        this.api = api;
        this.view = view;
    }

    @Override
    public void bindCard(final String cardNumber, final String bankAddress, String bankBranchAddress) {
        disposables.add(api.bindCard(cardNumber, bankAddress, bankBranchAddress).subscribe(new Consumer<LiveResult<Object>>() {
            @Override
            public void accept(LiveResult<Object> result) {
                // Only WithdrawApi.SUCCESS counts as bound, and any other code shows the message.
                if (WithdrawApi.SUCCESS.equals(result.getCode())) {
                    view.onCardBound(cardNumber, bankAddress);
                } else {
                    view.showError(result.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.showError(throwable.getMessage());
            }
        }));
    }

    @Override
    public void release() {
        // clear, unlike dispose, leaves the container usable, so bindCard still works after
        // release.
        disposables.clear();
    }
}
