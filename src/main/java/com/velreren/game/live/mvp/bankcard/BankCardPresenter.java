package com.velreren.game.live.mvp.bankcard;

public interface BankCardPresenter {
    void bindCard(String cardNumber, String bankAddress, String bankBranchAddress);

    /** The view is gone: answers still on their way reach it no more. */
    void release();
}
