/*
 * Outcomes of a login or authorization request, one method per outcome; ScanPresenter implements
 * it by hiding loading and forwarding each outcome to a ScanView method.
 */
package auth.scan;

import com.iqiyi.passportsdk.model.UserInfo;

import login.model.CheckEnvResult;

public interface ScanCallbacks {

    void hideLoading();

    void onLoginError(String errorCode, String errorMsg);

    void onAuthorization(CheckEnvResult result);

    void onAuthSuccess();

    void onAuthCancel();

    void onToast(String message);

    void onNavigateBack();

    void onLoginResponse(UserInfo.LoginResponse response);

    void onErrorText(String msg);

    void onResponseDone(UserInfo.LoginResponse response);
}
