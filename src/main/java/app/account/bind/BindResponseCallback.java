/*
 * Answers the checkVerifyInfo call that BindCallback makes on code P00223 when a user token
 * exists. An A00000 reply updates login state, verify token and session id in LoginManager, and
 * any other reply skips those updates. Both replies dismiss loading and continue through
 * AccountBindHelper.continueAfterBind with BindCallback's saved request data.
 */
package app.account.bind;

import login.model.CheckEnvResult;
import login.model.ContentItem;
import apicall.ResultCallback;
import passport.auth.LoginManager;

import app.dialog3.PassportDialogs;
import auth.scan.LoginSession;

final class BindResponseCallback implements ResultCallback<ContentItem> {
    final BindCallback bindCallback;
    /**
     * Reason and code of the original bind-code failure, reused for the dialog if the check itself
     * fails.
     */
    final String responseError;
    final String errorCode;

    BindResponseCallback(BindCallback bindCallback, String responseError, String errorCode) {
        this.bindCallback = bindCallback;
        this.responseError = responseError;
        this.errorCode = errorCode;
    }

    @Override
    public void onSuccess(ContentItem response) {
        if ("A00000".equals(response.getUrl())) {
            bindCallback.activity.dismissLoading();
            LoginManager.getInstance().setLoginState(response);
            CheckEnvResult envResult = LoginSession.getInstance().getUserInfoEntity();
            // Same choice as AccountBindHelper.loginAfterBind: level 2 with auth type 3 uses the
            // icon, and every other case uses the description.
            if (envResult != null && envResult.getLevel() == 2 && envResult.getAuthType() == 3) {
                LoginManager.getInstance().setVerifyToken(response.getIcon());
            } else {
                LoginManager.getInstance().setVerifyToken(response.getDescription());
            }
            LoginManager.getInstance().setSessionId(null);
            AccountBindHelper.continueAfterBind(bindCallback.activity, bindCallback.phoneNumber,
                    bindCallback.areaCode, bindCallback.email,
                    bindCallback.pageActionVCode, bindCallback.extras);
        } else {
            bindCallback.activity.dismissLoading();
            AccountBindHelper.continueAfterBind(bindCallback.activity, bindCallback.phoneNumber,
                    bindCallback.areaCode, bindCallback.email,
                    bindCallback.pageActionVCode, bindCallback.extras);
        }
    }

    @Override
    public void onFailed(Object error) {
        // The error object is not used; the dialog shows the earlier bind failure instead.
        bindCallback.activity.dismissLoading();
        PassportDialogs.showErrorDialog(bindCallback.activity,
                responseError, errorCode, bindCallback.rpage, new BindDismissListener(this));
    }
}
