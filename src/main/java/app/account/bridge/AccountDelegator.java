/*
 * Forwards every AccountDelegate call to the implementation stored in the public static field
 * instance, which is a different object from the singleton returned by getInstance. While that
 * field is null, void calls do nothing and the four boolean queries return false, so pages can
 * call in before an implementation is installed. The task-named methods at the end map onto
 * interface operations by argument position, not by parameter name, so any change to a parameter
 * list on either side must keep those positions aligned.
 */
package app.account.bridge;

import passport.auth.PassportCallback2;
import passport.auth.PwdResultCallback;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import apicall.ResultCallback;

public class AccountDelegator implements AccountDelegate {
    /**
     * The target of every forwarded call; it is assigned from outside and read again on each call,
     * so replacing it takes effect on the next call.
     */
    public static AccountDelegate instance;

    /**
     * The JVM initializes Holder once, on the first call here, so the forwarder is created lazily
     * and only once.
     */
    public static AccountDelegator getInstance() {
        return Holder.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a forwarder.
     */
    private AccountDelegator() {
    }

    private static class Holder {
        private static AccountDelegator instance = new AccountDelegator();
    }

    @Override
    public boolean isEnabled() {
        // Same pattern for each boolean query: with no implementation the answer is false.
        return instance != null ? instance.isEnabled() : false;
    }

    @Override
    public void showLoginDialog(boolean needAccounts, String hidePhone, String loginTypes, String scene, PwdResultCallback callback) {
        if (instance != null) {
            instance.showLoginDialog(needAccounts, hidePhone, loginTypes, scene, callback);
        }
    }

    @Override
    public void onLiteLoginStart(LiteAccountActivity activity) {
        if (instance != null) {
            instance.onLiteLoginStart(activity);
        }
    }

    @Override
    public void requestPhoneInfo(String phoneNum, String cUid, String token, ResultCallback<JSONObject> callback) {
        if (instance != null) {
            instance.requestPhoneInfo(phoneNum, cUid, token, callback);
        }
    }

    @Override
    public void onLiteLoginExit(LiteAccountActivity activity) {
        if (instance != null) {
            instance.onLiteLoginExit(activity);
        }
    }

    @Override
    public void onPageStart(PUIPageActivity activity) {
        if (instance != null) {
            instance.onPageStart(activity);
        }
    }

    @Override
    public void onLiteResume(LiteAccountActivity activity) {
        if (instance != null) {
            instance.onLiteResume(activity);
        }
    }

    @Override
    public void openPage(PUIPageActivity activity, String title, String url) {
        if (instance != null) {
            instance.openPage(activity, title, url);
        }
    }

    @Override
    public void onLiteCreate(LiteAccountActivity activity) {
        if (instance != null) {
            instance.onLiteCreate(activity);
        }
    }

    @Override
    public void onLiteDestroy(LiteAccountActivity activity) {
        if (instance != null) {
            instance.onLiteDestroy(activity);
        }
    }

    @Override
    public void setDebugMode(boolean debug) {
        if (instance != null) {
            instance.setDebugMode(debug);
        }
    }

    @Override
    public boolean isLiteMode() {
        return instance != null ? instance.isLiteMode() : false;
    }

    @Override
    public void submitVerify(int lang, String accountSessionToken, String xdeviceId, String smsCode, ResultCallback<Void> callback) {
        if (instance != null) {
            instance.submitVerify(lang, accountSessionToken, xdeviceId, smsCode, callback);
        }
    }

    @Override
    public boolean handleResult(PBActivity activity, int requestCode, String param) {
        return instance != null ? instance.handleResult(activity, requestCode, param) : false;
    }

    @Override
    public void queryAccount(String phoneNum, String areaCode, String cUid, ResultCallback<JSONObject> callback) {
        if (instance != null) {
            instance.queryAccount(phoneNum, areaCode, cUid, callback);
        }
    }

    @Override
    public void showAccountDialog(AccountBaseActivity activity, String title, String appendUrl) {
        if (instance != null) {
            instance.showAccountDialog(activity, title, appendUrl);
        }
    }

    @Override
    public void checkStatus(String ptid, PassportCallback2 callback) {
        if (instance != null) {
            instance.checkStatus(ptid, callback);
        }
    }

    @Override
    public boolean isPhoneLogin() {
        return instance != null ? instance.isPhoneLogin() : false;
    }

    @Override
    public void startRelogin(PBActivity activity, String ptid, String areaId, String phoneNum, String uname) {
        if (instance != null) {
            instance.startRelogin(activity, ptid, areaId, phoneNum, uname);
        }
    }

    @Override
    public boolean isSwitchable() {
        return instance != null ? instance.isSwitchable() : false;
    }

    // The pages call the delegate's operations by what they do; each name below forwards to the
    // operation of AccountDelegate that does it.

    /** Cancels this device as the main device (the unbind request). */
    public void closeMainDevice(String token, String areaCode, String phoneNumber, ResultCallback<JSONObject> callback) {
        // Arguments shift position: token becomes phoneNum, areaCode becomes cUid and phoneNumber
        // becomes token of requestPhoneInfo.
        requestPhoneInfo(token, areaCode, phoneNumber, callback);
    }

    /** Sets this device as the main device once the phone is verified. */
    public void verifyPhoneBinding(String token, String areaCode, String phoneNumber, ResultCallback<JSONObject> callback) {
        // token becomes phoneNum, areaCode stays areaCode and phoneNumber becomes cUid of
        // queryAccount.
        queryAccount(token, areaCode, phoneNumber, callback);
    }

    public void changePhoneBinding(int actionCode, String token, String areaCode, String phoneNumber, ResultCallback<Void> callback) {
        // actionCode becomes lang, token the session token, areaCode the xdeviceId and phoneNumber
        // the smsCode.
        submitVerify(actionCode, token, areaCode, phoneNumber, callback);
    }

    /** Tells the user the main device is set, then opens the main device page. */
    public void handlePhoneVerified(PUIPageActivity activity, String areaCode, String phoneNumber) {
        // areaCode is passed as the page title and phoneNumber as its url.
        openPage(activity, areaCode, phoneNumber);
    }

    public void finishMainDeviceSetting(AccountBaseActivity activity, String phoneNumber, String areaCode) {
        // phoneNumber is passed as the dialog title and areaCode as appendUrl.
        showAccountDialog(activity, phoneNumber, areaCode);
    }

    public boolean canSetPassword() {
        // Gives the same answer as isLiteLoginAllowed, since both read isLiteMode.
        return isLiteMode();
    }

    public void openSetPassword(PUIPageActivity activity) {
        // Forwards to the onPageStart hook with the given activity.
        onPageStart(activity);
    }

    public void changePhone(boolean isModify, String token, String areaCode, String phoneNumber, PwdResultCallback callback) {
        // isModify becomes needAccounts, token becomes hidePhone, areaCode becomes loginTypes and
        // phoneNumber becomes scene.
        showLoginDialog(isModify, token, areaCode, phoneNumber, callback);
    }

    /** Deletes the device that the unbind token names. */
    public void handleUnbindToken(PBActivity activity, String rpage, String token, String areaCode, String phoneNumber) {
        // rpage becomes ptid, areaCode becomes areaId, phoneNumber stays phoneNum and token
        // becomes uname.
        startRelogin(activity, rpage, areaCode, phoneNumber, token);
    }

    public void requestCode(String token, PassportCallback2 callback) {
        // The token is passed as the ptid of checkStatus.
        checkStatus(token, callback);
    }

    /** Whether a newly registered user of the lite page goes on to fill in the profile. */
    public boolean isLiteLoginAllowed() {
        return isLiteMode();
    }

    public void startLiteLogin(LiteAccountActivity activity) {
        // startLiteLogin and openLiteBindPage both reach onLiteLoginStart, so the implementation
        // cannot tell them apart.
        onLiteLoginStart(activity);
    }

    public void openLiteBindPage(LiteAccountActivity activity) {
        onLiteLoginStart(activity);
    }

    public void openLitePage(LiteAccountActivity activity) {
        // Forwards to onLiteResume.
        onLiteResume(activity);
    }

    public void openLiteVerifyPage(LiteAccountActivity activity) {
        // Forwards to onLiteLoginExit.
        onLiteLoginExit(activity);
    }

    public void openLiteConfirmPage(LiteAccountActivity activity) {
        // Forwards to onLiteDestroy.
        onLiteDestroy(activity);
    }
}
