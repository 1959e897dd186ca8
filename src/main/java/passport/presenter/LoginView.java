package passport.presenter;

import multiaccount.MultiAccountResult;

/** The page side of a login screen, that its LoginPresenter drives. */
public interface LoginView {

    /** The multi-account check has answered (null when it failed). */
    void onAccountInfo(MultiAccountResult accountInfo);

    /** A switch to another account has answered: an error code and message, or its cookie. */
    void onSwitchResult(String code, String msg, String cookie);
}
