/*
 * Reacts to the account lookup after login. When the result reports several accounts, it shows a
 * chooser dialog and creates the handler that later receives switch results. Otherwise it ends the
 * login screen at once. Closing the dialog takes the same exit path, which either keeps a lite
 * screen open or finishes the activity.
 */
package account.multi;

import android.view.View;

import com.iqiyi.pui.login.finger.FingerLoginHelper;

import app.passport.switchlogin.StringUtils2;

import account.multiaccount.MultiAccountDialog;
import account.multiaccount.MultiAccountHandler;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import passport.presenter.LoginView;
import multiaccount.MultiAccountResult;
public class MultiAccountPresenter implements LoginView {

    private MultiAccountDialog multiAccountDialog;
    private MultiAccountHandler loginHelper;

    private PBActivity activity;

    public MultiAccountPresenter(PBActivity activity) {
        this.activity = activity;
    }

    /**
     * Skips a null activity or one already finishing, so a second exit does not call finish again.
     */
    private void finishActivity(PBActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * A lite activity with the keep-lite state set only records the login time and stays open;
     * every other case offers the fingerprint guide and then finishes.
     */
    private void exitAccount() {
        if (activity instanceof LiteAccountActivity) {
            boolean liteMultiAccount = auth.scan.LoginSession.getInstance().isKeepLiteState();
            if (liteMultiAccount) {
                ((LiteAccountActivity) activity).saveLoginTime(((LiteAccountActivity) activity));
                return;
            }
        }
        FingerLoginHelper.guideFingerAfterLogin(activity, false);
        finishActivity(activity);
    }

    @Override
    public void onAccountInfo(MultiAccountResult accountInfo) {
        activity.dismissLoading();
        if (accountInfo != null && accountInfo.isMultiAccount) {
            multiAccountDialog = new MultiAccountDialog();
            multiAccountDialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitAccount();
                }
            });
            multiAccountDialog.setAccountData(activity.getPresenter(), accountInfo);
            multiAccountDialog.show(activity.getSupportFragmentManager(), "multiAccount");
            loginHelper = new MultiAccountHandler(activity, activity.getPresenter(), "");
        } else {
            exitAccount();
        }
    }

    @Override
    public void onSwitchResult(String dfp, String callback, String account) {
        // loginHelper is assigned only in the multi-account branch of onAccountInfo, so a switch
        // result relies on that branch having run first.
        loginHelper.onSwitchReturn(dfp, callback, account);
    }
}
