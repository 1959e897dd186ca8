/*
 * Connects a ScanView to PassportClient. Each login method shows loading and hands PassportClient
 * one shared ScanCallbacks instance. Every method of that instance hides loading and then maps the
 * outcome onto a ScanView call. The view is held from construction and is used from those
 * callbacks, so it must stay valid until the request answers.
 */
package auth.scan;

import com.iqiyi.passportsdk.PassportClient;
import com.iqiyi.passportsdk.model.UserInfo;

import login.model.CheckEnvResult;

public class ScanPresenter implements LoginRequester {

    private ScanView view;

    /**
     * Created once with the presenter and reused for every request; it reads the view field when a
     * result arrives, not when the request starts.
     */
    private final ScanCallbacks callback = new ScanCallbacks() {

        @Override
        public void hideLoading() {
            view.hideLoading();
            view.dismissDialog();
        }

        @Override
        public void onLoginError(String errorCode, String errorMsg) {
            view.hideLoading();
            view.showCodeError(errorCode, errorMsg);
        }

        @Override
        public void onAuthorization(CheckEnvResult result) {
            view.hideLoading();
            view.showAuthorization(result);
        }

        @Override
        public void onAuthSuccess() {
            view.hideLoading();
            view.navigateNext();
        }

        @Override
        public void onAuthCancel() {
            view.hideLoading();
            view.showPhoneError();
        }

        @Override
        public void onToast(String message) {
            view.hideLoading();
            view.showMessage(message);
        }

        @Override
        public void onNavigateBack() {
            view.hideLoading();
            view.finishAuth();
        }

        @Override
        public void onLoginResponse(UserInfo.LoginResponse response) {
            view.hideLoading();
            // A null response still shows the failure, with an empty code and message.
            String errMsg = "";
            String errCode = "";
            if (response != null) {
                errMsg = response.msg;
                errCode = response.code;
            }
            view.showLoginFailure(errCode, errMsg);
        }

        @Override
        public void onErrorText(String msg) {
            view.hideLoading();
            view.showNotice(msg);
        }

        @Override
        public void onResponseDone(UserInfo.LoginResponse response) {
            view.hideLoading();
            view.finishFlow();
        }
    };

    public ScanPresenter(ScanView view) {
        this.view = view;
    }

    @Override
    public void loginWithPassword(String regionCode, String phone, String password) {
        view.showLoading();
        // The interface's argument order is regionCode, phone, password, but PassportClient
        // receives phone, password, regionCode.
        PassportClient.loginWithPassword(phone, password, regionCode, callback);
    }

    @Override
    public void loginWithCode(String region, String phone, String key, String code) {
        view.showLoading();
        // key and code fill the interface's smsCode and passportToken slots, and an empty string
        // is passed between them.
        PassportClient.loginWithCode(region, phone, key, "", code, callback);
    }
}
