package passport.presenter;

import z2.AccountCallback;

/**
 * Drives a login screen; onExit is called when the user leaves it with back. It also serves the
 * screen's multi-account dialog.
 */
public interface LoginPresenter extends AccountCallback {
    void onExit();
}
