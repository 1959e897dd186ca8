package verify;

import multiaccount.MultiAccountPresenterImpl;
import multiaccount.MultiAccountResult;
import multiaccount.MultiAccountView;

/**
 * The multi-account check for a VerifyView: a null result (the check failed) reaches the view as
 * null, like a single account.
 */
public class VerifyHelper extends MultiAccountPresenterImpl implements VerifyPresenter {

    public VerifyHelper(final VerifyView view) {
        super(new MultiAccountView() {
            @Override
            public void onMultiAccountResult(MultiAccountResult response) {
                view.onAccountCheckDone(response == null ? null : AccountCheckResult.of(response));
            }

            @Override
            public void onSwitchAccount(String code, String msg, String cookie) {
                view.onAccountSwitched(code, msg, cookie);
            }
        });
    }

    @Override
    public void start() {
        requestMultiAccount();
    }
}
