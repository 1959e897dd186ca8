/*
 * Runs a multi-account check before a login page continues. showLoadingThenRequest shows a loading
 * indicator, creates the presenter with this page as its view and starts the request, and the
 * answer returns through onMultiAccountResult. With no response or a single account it calls
 * proceedNext directly. Otherwise it shows a dialog whose close button calls proceedNext, and it
 * creates the handler that onSwitchAccount later uses. Subclasses decide what proceedNext does.
 */
package com.iqiyi.pui.login;

import android.view.View;

import multiaccount.MultiAccountPresenterImpl;
import multiaccount.MultiAccountResult;
import multiaccount.MultiAccountView;
import account.multiaccount.MultiAccountDialog;
import account.multiaccount.MultiAccountHandler;
import account.page.AccountBasePage;
import app.passport.switchlogin.StringUtils2;

import org.velreren.android.video.ui.account.R;

public abstract class LoginBaseActivity extends AccountBasePage implements MultiAccountView {

    private MultiAccountPresenterImpl presenter;
    private MultiAccountDialog multiAccountDialog;
    private MultiAccountHandler multiAccountHelper;

    @Override
    public void onMultiAccountResult(MultiAccountResult response) {
        // A result that arrives after the activity is gone is dropped, so the loading indicator is
        // not dismissed and proceedNext does not run.
        if (!StringUtils2.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoading();
        if (response == null || !response.isMultiAccount) {
            proceedNext();
        } else {
            multiAccountDialog = new MultiAccountDialog();
            multiAccountDialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    proceedNext();
                }
            });
            multiAccountDialog.setAccountData(presenter, response);
            multiAccountDialog.show(activity.getSupportFragmentManager(), "multiAccount");
            // onSwitchAccount calls this handler, so it needs a multi-account result to have
            // arrived first.
            multiAccountHelper = new MultiAccountHandler(activity, presenter, getStatisticsPage());
        }
    }

    @Override
    public void onSwitchAccount(String first, String second, String third) {
        multiAccountHelper.onSwitchReturn(first, second, third);
    }

    protected void showLoadingThenRequest() {
        activity.showLoading(R.string.psdk_loading_wait);
        presenter = new MultiAccountPresenterImpl(this);
        presenter.requestMultiAccount();
    }

    /**
     * After request for multi accounts completed, go proceed next step
     */
    protected abstract void proceedNext();

}
