package app.live.login;

import com.velreren.game.live.base.BasePresenter;

/** Password logins of the login screen. */
public interface LoginPresenter extends BasePresenter {

    void loginWithPassword(String account, String password);

    /** A password login that answers the captcha with code. */
    void registerWithPhone(String account, String password, String code);

    /** A password login that answers an earlier verification with its token. */
    void loginWithPhoneCode(String areaCode, String phone, String password, String token);
}
