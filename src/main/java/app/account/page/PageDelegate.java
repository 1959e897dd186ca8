/*
 * Declares what an account page exposes to code that works on it: its hosting activity, account
 * name and area code, token, region, page type and id, and state flags, plus actions to dismiss
 * loading, refresh, reset and show a message.
 */
package app.account.page;

import login.ui.CountdownHandler;

import account.page.AccountBasePage;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

public interface PageDelegate {
    PUIPageActivity getActivity2();

    String getAccountName();

    AccountBasePage getCallback();

    String getAreaCode();

    String getAuthToken();

    int getPageType();

    String getPageId2();

    String getRegion();

    /**
     * Returns a CountdownHandler, whatever the method name suggests.
     */
    CountdownHandler getTaskRunner();

    boolean isAgreementChecked();

    boolean isPageActive();

    boolean isPhoneMode();

    boolean isSmsLogin();

    void dismissLoading();

    void refreshPage();

    void resetPage();

    void showMessage(String msg);

    String getSourceTag();
}
