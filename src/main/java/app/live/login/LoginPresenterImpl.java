/*
 * Every login goes through loginWithPhoneCode, which marks the presenter subscribed, shows loading
 * and hands the one shared ScanCallbacks to PassportClient.loginWithCode. Each callback checks
 * subscribed before touching the view and hides the loading first, so unSubscribe silences answers
 * until the next login call sets the flag again.
 */
package app.live.login;

import com.iqiyi.passportsdk.PassportClient;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.context.mode.RunModeUtil;

import auth.scan.ScanCallbacks;
import login.model.CheckEnvResult;

/**
 * Sends the login screen's password logins to the passport (PassportClient) and turns each answer
 * into the screen's call: logged in completes the screen; a failed try shows its message and the
 * captcha. After unSubscribe, answers to the tries already sent are dropped.
 */
public class LoginPresenterImpl implements LoginPresenter {

    private final LoginView view;
    /**
     * Shared by all tries; a new login call sets it again, so late answers of an earlier try then
     * reach the view too.
     */
    private boolean subscribed;

    private final ScanCallbacks callbacks = new ScanCallbacks() {
        @Override
        public void hideLoading() {
            if (subscribed) {
                view.hideLoading();
            }
        }

        @Override
        public void onResponseDone(UserInfo.LoginResponse response) {
            if (subscribed) {
                view.hideLoading();
                // Per LoginView, setLoading(true) is the logged-in signal that completes the
                // screen.
                view.setLoading(true);
            }
        }

        @Override
        public void onAuthorization(CheckEnvResult result) {
            if (subscribed) {
                view.hideLoading();
                view.onLoginError(result);
            }
        }

        @Override
        public void onAuthSuccess() {
            if (subscribed) {
                view.hideLoading();
                view.showVerifyDialog();
            }
        }

        @Override
        public void onAuthCancel() {
            if (subscribed) {
                view.hideLoading();
                view.dismissVerifyDialog();
            }
        }

        @Override
        public void onNavigateBack() {
            onAuthCancel();
        }

        @Override
        public void onLoginError(String errorCode, String errorMsg) {
            // The error code is dropped; only the message is shown.
            onToast(errorMsg);
        }

        @Override
        public void onToast(String message) {
            if (subscribed) {
                view.hideLoading();
                view.showToast(message);
            }
        }

        @Override
        public void onErrorText(String msg) {
            onToast(msg);
        }

        @Override
        public void onLoginResponse(UserInfo.LoginResponse response) {
            if (subscribed) {
                // Shows the server's message, or null without a response, then brings up the
                // captcha through onLogout.
                onToast(response == null ? null : response.msg);
                view.onLogout();
            }
        }
    };

    public LoginPresenterImpl(LoginView view) {
        this.view = view;
    }

    private String areaCode() {
        // 886 in Taiwan mode, 86 otherwise.
        return RunModeUtil.isTaiwanMode() ? "886" : "86";
    }

    @Override
    public void loginWithPassword(String account, String password) {
        // An empty token: no earlier verification to answer.
        loginWithPhoneCode(areaCode(), account, password, "");
    }

    @Override
    public void registerWithPhone(String account, String password, String code) {
        // The captcha answer travels in the token slot.
        loginWithPhoneCode(areaCode(), account, password, code);
    }

    @Override
    public void loginWithPhoneCode(String areaCode, String phone, String password, String token) {
        // Set before the request goes out, so its answers pass the callbacks' checks.
        subscribed = true;
        view.showLoading();
        PassportClient.loginWithCode(areaCode, phone, password, "", token, callbacks);
    }

    @Override
    public void unSubscribe() {
        // Only the flag changes; the request already sent goes on, and its answers are ignored.
        subscribed = false;
    }
}
