/*
 * Drives the phone-binding steps of the account screens: it requests a bind code, submits the SMS
 * code to set or change a phone, and sends each server outcome to a follow-up page, dialog or
 * toast. Results arrive through callbacks, so the loading message shown at the start is dismissed
 * inside those callbacks and not here. Shared state lives in the LoginSession and LoginManager
 * singletons: user info entity, snatch info, session id, verify token and the direct-bind flag,
 * which later steps read, replace or clear. An optional InspectAgainCallback replaces the default
 * verify page as the next step after code P00223.
 */
package app.account.bind;

import android.content.DialogInterface;
import android.os.Bundle;

import app.account.bridge.AccountDelegator;
import app.dialog3.PassportDialogs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import account.ui.helper.PBUIHelper;
import auth.scan.LoginSession;
import apicall.ResultCallback;
import login.dispatch.ErrorCodeMapper;
import login.model.CheckEnvResult;
import login.model.ContentItem;
import login.model.SnatchInfo;
import passport.auth.LoginManager;
import passport.auth.PassportCallback2;
import account.UserInfoManager;
import account.UserSession;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.verify.PhoneUpSmsDirectActivity;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

public class AccountBindHelper {
    /**
     * Entry point with no InspectAgainCallback, so a P00223 follow-up always falls through to the
     * default verify page.
     */
    public static void sendBindCode(AccountBaseActivity pbActivity, String authCode, int pageActionVCode, String phoneNumber, String areaCode, String email, boolean showLoading, String rpage) {
        sendBindCodeWithCallback(pbActivity, authCode, pageActionVCode, phoneNumber, areaCode, email, showLoading, rpage, null);
    }

    /**
     * Requests a bind code through AccountDelegator and passes every outcome to BindCallback.
     * BindCallback carries the phone, area code, email, rpage and page action so it can continue
     * the flow. When showLoading is true, the loading message stays up until BindCallback
     * dismisses it.
     */
    public static void sendBindCodeWithCallback(AccountBaseActivity pbActivity, String authCode, int pageActionVCode, String phoneNumber, String areaCode, String email, boolean showLoading, String rpage, InspectAgainCallback extras) {
        if (showLoading) {
            pbActivity.showLoadingMessage(pbActivity.getString(R.string.psdk_loading_wait));
        }
        AccountDelegator.getInstance()
                .requestCode(authCode, new BindCallback(pbActivity, phoneNumber, areaCode, rpage, email, pageActionVCode, extras));
    }

    /**
     * Same as submitBindRequest with no InspectAgainCallback.
     */
    public static void submitPhoneBind(AccountBaseActivity pbActivity, String smsCode, String phoneNumber, String areaCode,
                                       int pageActionVCode, boolean showLoading, String rpage) {
        submitBindRequest(pbActivity, smsCode, phoneNumber, areaCode, pageActionVCode, showLoading, rpage, null);
    }

    public static void submitBindRequest(AccountBaseActivity pbActivity, String smsCode, String phoneNumber, String areaCode,
                                         int pageActionVCode, boolean showLoading, String rpage, InspectAgainCallback extras) {
        if (showLoading) {
            pbActivity.showLoadingMessage(pbActivity.getString(R.string.psdk_loading_wait));
        }
        // A missing refresh token is sent as an empty string, so setOrChangePhone never gets null
        // for it from here.
        String pt = LoginManager.getInstance().getRefreshToken();
        if (StringUtils2.isEmpty(pt)) {
            pt = "";
        }
        // The current session id goes along as the reference token; loginAfterBind clears it after
        // a successful verify check.
        final String refPt = LoginManager.getInstance().getSessionId();

        // ErrorCodeMapper turns the page action into the error context for this request, so one
        // method serves both first bind and phone change.
        LoginManager.getInstance().setOrChangePhone(pt, smsCode, phoneNumber, areaCode, refPt, ErrorCodeMapper.mapErrorCode(pageActionVCode), new PassportCallback2() {
            @Override
            public void onSuccess() {
                // pageActionVCode 2 becomes isBindPhone true, which picks the bind-success toast
                // over the change-phone toast.
                handleBindPhone(pbActivity, areaCode, phoneNumber, pageActionVCode == 2);
            }

            @Override
            public void onError(String code, String reason) {
                // Loading and keyboard are cleared before branching, so every error branch below
                // starts from the same screen state.
                pbActivity.dismissLoading();
                LoginErrorHandler.reportError(rpage, code);
                PBUIHelper.dismissKeyboard(pbActivity);
                // P00223 does not end the flow. With no stored user token, the next step starts at
                // once; otherwise loginAfterBind first reloads login state through
                // checkVerifyInfo.
                if ("P00223".equals(code)) {
                    if (LoginSession.getInstance().getUserInfoEntity() == null || StringUtils2.isEmpty(LoginSession.getInstance().getUserInfoEntity().getToken())) {
                        continueAfterBind(pbActivity, phoneNumber, areaCode, UserSession.getEmail(), pageActionVCode, extras);
                    } else {
                        loginAfterBind(pbActivity, phoneNumber, areaCode, pageActionVCode, extras);
                    }
                } else if ("P00404".equals(code) && pageActionVCode == 7) {
                    // The change-bind page needs the snatched account's icon and nickname and a
                    // PhoneAccountActivity host; otherwise the same dismiss-to-finish error dialog
                    // as the generic branch is used.
                    if (canOpenChangeBindPage(pbActivity)) {
                        openChangeBindPhonePage(pbActivity, phoneNumber, areaCode);
                    } else {
                        PassportDialogs.showErrorDialog(pbActivity, reason, code, rpage, new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Only the direct SMS activity closes itself when the dialog goes
                                // away; any other host stays on screen.
                                if (pbActivity instanceof PhoneUpSmsDirectActivity) {
                                    pbActivity.finish();
                                }
                            }
                        });
                    }
                    // The LoginSession user info is cleared after this error is handled; the
                    // P00223 branch leaves it in place.
                    clearPendingState();
                } else {
                    PassportDialogs.showErrorDialog(pbActivity, reason, code, rpage, new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (pbActivity instanceof PhoneUpSmsDirectActivity) {
                                pbActivity.finish();
                            }
                        }
                    });
                    clearPendingState();
                }
            }


            @Override
            public void onFailure() {
                // A transport failure has no code to report, so a timeout pingback with rpage is
                // sent in place of LoginErrorHandler.reportError.
                pbActivity.dismissLoading();
                PBUIHelper.dismissKeyboard(pbActivity);
                PingbackSender.sendClickPingback("psprt_timeout", rpage);
                ToastUtils2.showTextToast(pbActivity,
                        pbActivity.getString(R.string.psdk_tips_network_fail_and_try));
            }
        });
    }

    /**
     * Package-private so BindCallback and BindResponseCallback can join the same continuation. A
     * supplied InspectAgainCallback takes over completely; with none, the verify page opens.
     */
    static void continueAfterBind(AccountBaseActivity pbActivity, String phoneNumber, String areaCode,
                                  String email, int pageActionVCode, InspectAgainCallback extras) {
        if (extras != null) {
            extras.onInspectAgain();
        } else {
            startVerifyPage(pbActivity, phoneNumber, areaCode, email, pageActionVCode);
        }
    }

    /**
     * Reloads login data through checkVerifyInfo before continuing. The flow goes on whether the
     * check returns A00000, returns another code or fails; only the A00000 reply changes
     * LoginManager state.
     */
    private static void loginAfterBind(final AccountBaseActivity pbActivity, final String phoneNumber,
                                       final String areaCode, final int pageActionVCode,
                                       final InspectAgainCallback extras) {
        PassportApi.checkVerifyInfo(phoneNumber, areaCode, new ResultCallback<ContentItem>() {
            @Override
            public void onSuccess(ContentItem response) {
                if ("A00000".equals(response.getUrl())) {
                    pbActivity.dismissLoading();
                    LoginManager.getInstance().setLoginState(response);
                    CheckEnvResult envResult = LoginSession.getInstance().getUserInfoEntity();
                    // Example: an entity with level 2 and auth type 3 takes the response icon as
                    // verify token, while level 2 with any other auth type, or no entity at all,
                    // takes the description.
                    if (envResult != null && envResult.getLevel() == 2 && envResult.getAuthType() == 3) {
                        LoginManager.getInstance().setVerifyToken(response.getIcon());
                    } else {
                        LoginManager.getInstance().setVerifyToken(response.getDescription());
                    }
                    // The session id is cleared only after the new login state is stored.
                    LoginManager.getInstance().setSessionId(null);
                    continueAfterBind(pbActivity, phoneNumber, areaCode, UserSession.getEmail(), pageActionVCode, extras);
                } else {
                    continueAfterBind(pbActivity, phoneNumber, areaCode, UserSession.getEmail(), pageActionVCode, extras);
                }
            }

            @Override
            public void onFailed(Object error) {
                continueAfterBind(pbActivity, phoneNumber, areaCode, UserSession.getEmail(), pageActionVCode, extras);
            }
        });
    }

    /**
     * Opens the verify page through dispatchAction 6008, with the phone data and the original page
     * action in the bundle.
     */
    private static void startVerifyPage(AccountBaseActivity pbActivity, String phoneNumber,
                                        String areaCode, String email, int pageActionVCode) {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", pageActionVCode);
        // Map the page action to the verify page's UI action
        int uiAction;
        // Example: action 7 gives 204 and action 11 gives 200; any action without a case, such as
        // 3, gives 0.
        switch (pageActionVCode) {
            case 2:
                uiAction = 203;
                break;
            case 11:
                uiAction = 200;
                break;
            case 7:
                uiAction = 204;
                break;
            case 8:
                uiAction = 201;
                break;
            default:
                uiAction = 0;
                break;
        }
        bundle.putInt("UI_ACTION", uiAction);
        pbActivity.dispatchAction(6008, true, true, bundle);
    }

    /**
     * Fills the bundle only when snatch info exists; with none, the page opens with an empty
     * bundle. The cast to PhoneAccountActivity holds because the only caller checks
     * canOpenChangeBindPage first.
     */
    private static void openChangeBindPhonePage(AccountBaseActivity pbActivity, String phoneNumber,
                                                String areaCode) {
        Bundle bundle = new Bundle();
        SnatchInfo snatchInfo = LoginSession.getInstance().getSnatchInfo();
        if (snatchInfo != null) {
            bundle.putString("snatch_token", snatchInfo.getSnatchToken());
            bundle.putString("uid", snatchInfo.getUid());
            bundle.putString("icon", snatchInfo.getIcon());
            bundle.putString("nickname", snatchInfo.getNickname());
            bundle.putBoolean("is_vip", snatchInfo.isVip());
            bundle.putString("phone_number", phoneNumber);
            bundle.putString("area_code", areaCode);
        }
        ((PhoneAccountActivity) pbActivity).switchToPageWithData(UiId.CHANGE_BIND_PHONE_PAGE.ordinal(), bundle);
    }

    /**
     * True only when snatch info has a non-empty icon and nickname and the host is a
     * PhoneAccountActivity, the type openChangeBindPhonePage casts to.
     */
    private static boolean canOpenChangeBindPage(AccountBaseActivity pbActivity) {
        SnatchInfo snatchInfo = LoginSession.getInstance().getSnatchInfo();
        return snatchInfo != null && !StringUtils2.isEmpty(snatchInfo.icon)
                && !StringUtils2.isEmpty(snatchInfo.nickname)
                && pbActivity instanceof PhoneAccountActivity;
    }

    private static void clearPendingState() {
        LoginSession.getInstance().setUserInfo(null);
    }

    /**
     * Completes a successful bind or change. With both area code and phone present, the phone is
     * saved to the current user locally. If either is empty, the token is refreshed instead,
     * through the fully qualified retry LoginManager rather than the one imported here.
     */
    public static void handleBindPhone(final AccountBaseActivity pbActivity,
                                        final String areaCode, final String phoneNumber,
                                        final boolean isBindPhone) {
        PBUIHelper.dismissKeyboard(pbActivity);
        boolean invalidArgs = StringUtils2.isEmpty(areaCode) || StringUtils2.isEmpty(phoneNumber);
        if (invalidArgs) {
            app.passport.retry.LoginManager.getInstance().refreshTokenWithCallback(UserSession.getAuthCookie(), new PassportCallback2() {
                // All three outcomes end in onBindSuccess, so the refresh result never blocks
                // completion.
                @Override
                public void onSuccess() {
                    onBindSuccess(pbActivity, isBindPhone);
                }

                @Override
                public void onFailure(String code, String reason) {
                    onBindSuccess(pbActivity, isBindPhone);
                }

                @Override
                public void onNetError() {
                    onBindSuccess(pbActivity, isBindPhone);
                }
            });
        } else {
            saveUserPhone(areaCode, phoneNumber);
            onBindSuccess(pbActivity, isBindPhone);
        }
    }

    /**
     * Shows the bind or change success toast, then either closes a direct-bind host or dispatches
     * action 6007.
     */
    private static void onBindSuccess(AccountBaseActivity pbActivity, boolean isBindPhone) {
        pbActivity.dismissLoading();
        ToastUtils2.showToast(pbActivity, isBindPhone
                ? R.string.psdk_phone_my_account_bind_success
                : R.string.psdk_account_changephone_setsuccuss);
        if (LoginSession.getInstance().isDirectBind()) {
            // The flag is reset before finishing, so a later bind that reaches this point
            // dispatches action 6007 unless the flag is set again.
            LoginSession.getInstance().setDirectBind(false);
            pbActivity.finish();
        } else {
            pbActivity.dispatchAction(6007, true, true, null);
        }
    }

    /**
     * Writes the area code and the output of maskWithDefault, not the raw number, into the current
     * user's login response and saves the user.
     */
    private static void saveUserPhone(String areaCode, String phoneNumber) {
        UserInfo userInfo = UserInfoManager.getCurrentUser();
        userInfo.getLoginResponse().area_code = areaCode;
        userInfo.getLoginResponse().phone = PBUIHelper.maskWithDefault("", phoneNumber);
        UserInfoManager.saveCurrentUser(userInfo);
    }


}
