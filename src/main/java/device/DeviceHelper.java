package device;

import com.iqiyi.passportsdk.InspectHelper;

import account.UserInfoManager;
import account.UserSession;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PsdkSwitchLoginHelper;
import passport.auth.LoginManager;
import passport.auth.PassportCallback2;
import passport.auth.PwdResultCallback;

/**
 * The primary-device side of the account pages (PrimaryDeviceFlowCallbacks): whether the primary
 * device is offered, whether accounts can be switched, the check of the verify code, and the
 * phone change that a verified token allows.
 */
public final class DeviceHelper {

    private DeviceHelper() {
    }

    /** The passport offers the primary (master) device to this app. */
    public static boolean isEnabled() {
        return PassportPrefs.isOpenMasterDevice(UserInfoManager.getContext());
    }

    public static boolean isSwitchable() {
        return PsdkSwitchLoginHelper.Companion.isSwitchEnabled();
    }

    /** Checks the SMS code of the verification with the passport. */
    public static void checkStatus(String authCode, PassportCallback2 callback) {
        InspectHelper.sendVerifyCode(authCode, callback);
    }

    /**
     * Changes (isModify) or binds the account's phone to phoneNumber with the token of the
     * verification; request type 4 changes the phone, 2 binds one.
     */
    public static void showLoginDialog(boolean isModify, String token, String areaCode, String phoneNumber,
                                       final PwdResultCallback callback) {
        LoginManager.getInstance().setOrChangePhone(UserSession.getPhoneNumber(), token, "", "", phoneNumber,
                isModify ? 4 : 2, new PassportCallback2() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        callback.onFailed(code, msg);
                    }

                    @Override
                    public void onFailure() {
                        callback.onNetworkError();
                    }
                });
    }
}
