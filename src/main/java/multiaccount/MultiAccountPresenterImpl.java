package multiaccount;

import auth.scan.LoginManager;
import z2.AccountActionImpl;

/**
 * Checks whether the logged-in user has several accounts and tells the view; the view's dialog
 * then switches through this presenter, and the switch's answer goes back to the view.
 */
public class MultiAccountPresenterImpl extends AccountActionImpl {

    private final MultiAccountView view;

    public MultiAccountPresenterImpl(MultiAccountView view) {
        this.view = view;
    }

    public void requestMultiAccount() {
        LoginManager.getInstance().checkMultiAccount(new MultiAccountCallback() {
            @Override
            public void onResult(MultiAccountResult result) {
                view.onMultiAccountResult(result);
            }

            @Override
            public void onSwitchResult(String code, String msg, String cookie) {
                view.onSwitchAccount(code, msg, cookie);
            }
        });
    }

    @Override
    protected void onSwitchResult(String code, String msg, String cookie) {
        view.onSwitchAccount(code, msg, cookie);
    }
}
