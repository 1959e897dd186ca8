/*
 * Singleton that drives registration confirmation and what follows it. confirmRegister sends the
 * new-device phone and local phone to LoginManager, with RegisterConfirmCallback receiving the
 * result. That callback calls back into loginWithAccount, dispatchAfterRegister or
 * finishIfLoggedIn. loginWithAccount performs a cookie login whose outcome RegisterResultCallback
 * handles.
 */
package login;

import passport.auth.LoginManager;

import android.app.Activity;
import android.content.DialogInterface;

import com.iqiyi.passportsdk.utils.LogUtils2;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import account.ui.helper.PBUIHelper;
import auth.scan.LoginSession;
import account.UserInfoManager;
import app.dialog.DialogHelper;
import login.model.CheckEnvResult;

public class RegisterLoginHelper {
    private static final RegisterLoginHelper instance =
            new RegisterLoginHelper();

    private RegisterLoginHelper() {
    }

    public static RegisterLoginHelper getInstance() {
        return instance;
    }

    /**
     * Null-safe. It finishes the activity only when an auth cookie exists; otherwise the activity
     * stays open.
     */
    final void finishIfLoggedIn(Activity activity) {
        if (activity != null) {
            boolean isLogin = LoginSession.getInstance().hasAuthCookie();
            if (isLogin) {
                activity.finish();
            }
        }
    }

    /**
     * Goes straight to dispatchNextStep, which reads everything it needs from LoginSession.
     */
    final void dispatchAfterRegister(PBActivity activity,
                                     String newDevicePhone,
                                     String localPhone,
                                     boolean autoSend) {
        dispatchNextStep(activity);
    }

    /**
     * A null session entity does nothing. Level 0 logs in, levels 1 and 2 start verification, and
     * level 3 shows a dialog. Any other level also does nothing, and the caller has already
     * dismissed the loading view.
     */
    private void dispatchNextStep(PBActivity activity) {
        CheckEnvResult session = LoginSession.getInstance().getUserInfoEntity();
        if (session == null) {
            return;
        }
        switch (session.getLevel()) {
            case 0:
                loginAfterRegister(activity);
                break;
            case 1:
            case 2:
                startVerifyFlow(activity, session.getAuthType());
                break;
            case 3:
                showPwdLevel3Dialog(activity);
                break;
        }
    }

    private void loginAfterRegister(PBActivity activity) {
        String uid = LoginSession.getInstance().getUid();
        loginWithAccount(activity, true, uid);
    }

    /**
     * Shows a loading view that RegisterResultCallback dismisses. The session area code is passed
     * as the account id for the cookie login.
     */
    final void loginWithAccount(PBActivity activity,
                                boolean newUser,
                                String uid) {
        activity.showLoadingMessage(null);
        String accountId =
                LoginSession.getInstance().getAreaCode();
        app.passport.retry.LoginManager.getInstance().loginByCookie(uid,
                true,
                accountId,
                newUser,
                new RegisterResultCallback(this, activity, newUser));
    }

    /**
     * Dismissing this dialog closes the activity only if login already succeeded.
     */
    private void showPwdLevel3Dialog(PBActivity activity) {
        String message = activity.getString(R.string.psdk_inspect_pwd_level3);
        DialogHelper.showSignInFailed(activity, message,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishIfLoggedIn(activity);
                    }
                });
    }

    private void startVerifyFlow(PBActivity activity, int authType) {
        startPwdFlow(activity);
    }

    public void confirmRegister(PBActivity activity) {
        LogUtils2.log("RegisterLoginHelper--->", "confirm register");
        activity.showLoadingMessage(null);
        String phone =
                LoginSession.getInstance().getNewDevicePhone();
        String area = LoginManager.getInstance().getLocalPhone();
        LoginManager.getInstance().userRegisterConfirm2(phone, area,
                new RegisterConfirmCallback(this, activity));
    }

    private void startPwdFlow(PBActivity activity) {
        // The keystore token is read before the auth token is cleared, then passed into slide
        // verification with codes 30003 and 37.
        String token = LoginManager.getInstance().getKeystoreToken();
        LoginManager.getInstance().setAuthToken(null);
        PBUIHelper.startSlideVerify(activity, null, 30003, token, 37);
    }
}
