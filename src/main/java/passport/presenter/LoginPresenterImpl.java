package passport.presenter;

import multiaccount.MultiAccountPresenterImpl;
import multiaccount.MultiAccountResult;
import multiaccount.MultiAccountView;

/**
 * A login screen's presenter: when the user leaves, it checks whether the user has several
 * accounts, and the view offers them or closes.
 */
public class LoginPresenterImpl extends MultiAccountPresenterImpl implements LoginPresenter {

    public LoginPresenterImpl(final LoginView view) {
        super(new MultiAccountView() {
            @Override
            public void onMultiAccountResult(MultiAccountResult response) {
                view.onAccountInfo(response);
            }

            @Override
            public void onSwitchAccount(String code, String msg, String cookie) {
                view.onSwitchResult(code, msg, cookie);
            }
        });
    }

    @Override
    public void onExit() {
        requestMultiAccount();
    }
}
