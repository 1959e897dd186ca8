package app.live.login;

import login.model.CheckEnvResult;

/** The password login screen as its presenter drives it. */
public interface LoginView {

    void showLoading();

    void hideLoading();

    /** The server asks this new device to be verified. */
    void showVerifyDialog();

    void dismissVerifyDialog();

    void onLoginSuccess();

    /** The server wants a slide or fingerprint check before the login. */
    void onLoginError(CheckEnvResult result);

    /** The user is logged in: the screen completes. */
    void setLoading(boolean loading);

    void showToast(String message);

    /** A try failed: the captcha row comes up, or a new captcha loads. */
    void onLogout();
}
