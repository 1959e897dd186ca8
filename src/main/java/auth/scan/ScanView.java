/*
 * Screen operations that ScanPresenter drives: a loading indicator, error and message displays,
 * and navigation after a login request.
 */
package auth.scan;

import login.model.CheckEnvResult;

public interface ScanView {

    void showCodeError(String errorCode, String errorMsg);

    void showAuthorization(CheckEnvResult envResult);

    void finishAuth();

    void showPhoneError();

    void showMessage(String text);

    void navigateNext();

    void showNotice(String message);

    void finishFlow();

    void showLoginFailure(String code, String msg);

    void showLoading();

    void hideLoading();

    void dismissDialog();
}
