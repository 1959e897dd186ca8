package verify;

import z2.AccountCallback;

/**
 * Runs the multi-account check for a VerifyView and serves its multi-account dialog.
 */
public interface VerifyPresenter extends AccountCallback {

    void start();
}
