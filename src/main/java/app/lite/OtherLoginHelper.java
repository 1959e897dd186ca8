/*
 * Builds the list of other login entries for the bottom of passport pages, and links lite
 * fragments' protocol checkboxes to UserSession. addLoginOptions reads a JSON array of names from
 * PassportPrefs and tries one entry per known name in that order. When the setting is empty or
 * fails to parse, it uses a fixed default order instead. Each add method appends only when its own
 * checks pass. loginByCaller asks for the login status, decides whether an authorization page is
 * needed, starts InterflowActivity and finishes the current activity.
 */
package app.lite;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.interflow.core.CallerInfo;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.velreren.android.video.ui.account.interflow.InterflowActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import app.auth.SignChecker;
import app.callback2.BundleCallback;
import app.interflow.NetworkUtils2;
import app.passport.retry.UserSession;
import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.StringUtils2;
import account.UserInfoManager;
import auth.scan.LoginSession;
import com.iqiyi.pui.login.LoginWayChecker;
import login.ui.SmsLoginFragment;
import psdk.view.PCheckBox;
import psdk.view.PLL;

/**
 * 处理passport模块底部的其他登录方式UI及逻辑
 */
public class OtherLoginHelper {

    /**
     * A null activity or list adds nothing. Example: ["wechat","iqqr"] runs the wechat check and
     * then the QR check, in that order. If parsing fails partway, entries already added stay, and
     * the default set is appended after them.
     */
    public static void addLoginOptions(LiteAccountActivity activity, List<String> list) {
        if (activity == null || list == null) {
            return;
        }
        String thirdLoginMsg = PassportPrefs.getThirdLoginMsg();
        if (StringUtils2.isEmpty(thirdLoginMsg)) {
            addDefaultOptions(activity, list);
        } else {
            try {
                JSONArray jsonArray = new JSONArray(thirdLoginMsg);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String name = jsonArray.getString(i);
                    addOptionByName(name, activity, list);
                }
            } catch (JSONException e) {
                ExceptionLogger.logError(e);
                addDefaultOptions(activity, list);
            }
        }
    }

    /**
     * Fixed order used when no usable name list is stored.
     */
    private static void addDefaultOptions(LiteAccountActivity activity, List<String> list) {
        addQrOption(activity, list);
        addIqiyiOption(activity, list);
        addXiaomiOption(activity, list);
        addWechatOption(activity, list);
        addQqOption(activity, list);
        addWeiboOption(activity, list);
        addBaiduOption(activity, list);
    }

    /**
     * Names must match the cases exactly, including case. Empty and unknown names are skipped.
     */
    private static void addOptionByName(String name, LiteAccountActivity activity, List<String> list) {
        if (StringUtils2.isEmpty(name)) {
            return;
        }
        switch (name) {
            case "iqiyi":
                addIqiyiOption(activity, list);
                break;

            case "xiaomi":
                addXiaomiOption(activity, list);
                break;

            case "wechat":
                addWechatOption(activity, list);
                break;

            case "qq":
                addQqOption(activity, list);
                break;

            case "weibo":
                addWeiboOption(activity, list);
                break;

            case "baidu":
                addBaiduOption(activity, list);
                break;

            case "iqqr":
                addQrOption(activity, list);
                break;

            default:
        }
    }

    /**
     * Skipped for transparent login. It walks the authorized callers and adds only the first
     * package that is installed and supported while that login is enabled; that package is also
     * recorded in UserSession. A ConcurrentModificationException is logged, and anything already
     * added stays.
     */
    private static void addIqiyiOption(LiteAccountActivity activity, List<String> list) {
        if (activity != null && activity.isTransparentLogin()) {
            return;
        }
        try {
            Map<String, CallerInfo> map = SignChecker.getAuthorizedList();
            for (Map.Entry<String, CallerInfo> entry : map.entrySet()) {
                CallerInfo info = entry.getValue();
                if (info == null) {
                    continue;
                }
                if (UserInfoManager.getClient().getLoginActions().isIqiyiLoginEnabled()
                        && NetworkUtils2.isCallerInstalled(activity, info.pkgName)
                        && NetworkUtils2.isCallerSupported(activity, info.pkgName)) {
                    list.add(info.pkgName);
                    UserSession.getInstance().setPackageName(info.pkgName);
                    PassportLogger.logInfo("OTHER_LOGIN_BOTTOM", "Auth app is:" + info.pkgName);
                    break;
                }
            }
        } catch (ConcurrentModificationException e) {
            ExceptionLogger.logError(e);
        }
    }

    /**
     * Needs both the SDK flag and UserSession's VIP flag, the same flag that holds the protocol
     * checkbox state.
     */
    private static void addBaiduOption(LiteAccountActivity activity, List<String> list) {
        boolean bShowBaidu = UserInfoManager.getClient().getLoginActions().isBaiduEnabled();
        boolean isProtocol = UserSession.getInstance().isVip();
        PassportLogger.logInfo("OTHER_LOGIN_BOTTOM", "checkAddBaidu, isSdkEnable : " + bShowBaidu + "isProtocol : " + isProtocol);
        if (bShowBaidu && isProtocol) {
            list.add("PSDK_BAIDU");
        }
    }

    /**
     * PSDK_QQ is added when LoginWayChecker.isWechatLoginShown returns true.
     */
    private static void addQqOption(LiteAccountActivity activity, List<String> list) {
        if (LoginWayChecker.isWechatLoginShown(activity)) {
            list.add("PSDK_QQ");
        }
    }

    /**
     * Requires QR login to be enabled and the app agent type to differ from "21".
     */
    private static void addQrOption(LiteAccountActivity activity, List<String> list) {
        if (activity == null) {
            return;
        }
        boolean bShowQr = UserInfoManager.getClient().getLoginActions().isQrLoginEnabled()
                && !"21".equals(UserInfoManager.getAppConfig().getAgentType());
        if (bShowQr) {
            list.add("PSDK_QR");
        }
    }

    /**
     * PSDK_SINA is added when LoginWayChecker.isLoginWayShown returns true.
     */
    private static void addWeiboOption(LiteAccountActivity activity, List<String> list) {
        if (LoginWayChecker.isLoginWayShown(activity)) {
            list.add("PSDK_SINA");
        }
    }

    /**
     * PSDK_WECHAT is added when LoginWayChecker.isFingerprintAvailable returns true for this
     * activity.
     */
    private static void addWechatOption(LiteAccountActivity activity, List<String> list) {
        if (LoginWayChecker.isFingerprintAvailable(activity, false)) {
            list.add("PSDK_WECHAT");
        }
    }

    /**
     * Requires both the client flag and StringUtils2.isXiaomiSupported.
     */
    private static void addXiaomiOption(LiteAccountActivity activity, List<String> list) {
        boolean bShowXiaomi = UserInfoManager.getClient().getLoginActions().isXiaomiEnabled() && StringUtils2.isXiaomiSupported();
        if (bShowXiaomi) {
            list.add("PSDK_XIAOMI");
        }
    }

    /**
     * Returns the protocol checkbox of a known lite fragment type, and null for any other fragment
     * or null. The first matching type wins.
     */
    public static View getFragmentView(Fragment fragment) {
        if (fragment instanceof SmsLoginFragment) {
            return ((SmsLoginFragment) fragment).getProtocolCheckBox();
        }
        if (fragment instanceof AbsLitePasswordLoginUI) {
            return ((AbsLitePasswordLoginUI) fragment).getProtocolCheckBox();
        }
        if (fragment instanceof QrLoginFragment) {
            return ((QrLoginFragment) fragment).getProtocolCheckBox();
        }
        if (fragment instanceof LiteNoValidateLoginFragment) {
            return ((LiteNoValidateLoginFragment) fragment).getProtocolCheckBox();
        }
        if (fragment instanceof MobileLoginFragment) {
            return ((MobileLoginFragment) fragment).getProtocolCheckBox();
        }
        if (fragment instanceof LiteReSnsLoginUi) {
            return ((LiteReSnsLoginUi) fragment).getProtocolCheckBox();
        }
        return null;
    }

    /**
     * Same type mapping as getFragmentView, but returns each fragment's protocol layout.
     */
    public static PLL getFragmentPLL(Fragment fragment) {
        if (fragment instanceof SmsLoginFragment) {
            return ((SmsLoginFragment) fragment).getPLLayout();
        }
        if (fragment instanceof AbsLitePasswordLoginUI) {
            return ((AbsLitePasswordLoginUI) fragment).getPLLayout();
        }
        if (fragment instanceof QrLoginFragment) {
            return ((QrLoginFragment) fragment).getPLLayout();
        }
        if (fragment instanceof LiteNoValidateLoginFragment) {
            return ((LiteNoValidateLoginFragment) fragment).getPLLayout();
        }
        if (fragment instanceof MobileLoginFragment) {
            return ((MobileLoginFragment) fragment).getPLLayout();
        }
        if (fragment instanceof LiteReSnsLoginUi) {
            return ((LiteReSnsLoginUi) fragment).getPLLayout();
        }
        return null;
    }

    /**
     * Anything that is not a PCheckBox, including null, leaves the session flag unchanged.
     */
    public static void saveProtocolCheck(View view) {
        if (view instanceof PCheckBox) {
            PCheckBox checkBox = (PCheckBox) view;
            UserSession.getInstance().setVip(checkBox.isChecked());
        }
    }

    /**
     * Returns at once when the package is empty or not in the authorized list. If the status says
     * logged in, the auth page is shown only when the caller has a non-empty authKey that is not
     * already in stored package list 2. Not logged in or a failed request opens interflow without
     * it.
     */
    public static void loginByCaller(final String callerPkg, final LiteAccountActivity activity) {
        if (StringUtils2.isEmpty(callerPkg) || !SignChecker.getAuthorizedList().containsKey(callerPkg)) {
            return;
        }
        NetworkUtils2.requestLoginStatus(new BundleCallback() {
            @Override
            public void onSuccess2(Bundle bundle) {
                boolean isLogin = bundle.getBoolean("KEY_INFO_ISLOGIN");
                if (isLogin) {
                    CallerInfo info = SignChecker.getAuthorizedList().get(callerPkg);
                    String authedInfo = PassportPrefs.getPackageList(2);
                    boolean show = info != null && !StringUtils2.isEmpty(info.authKey)
                            && !StringUtils2.containsItem(authedInfo, info.authKey);
                    jumpToInterflow(show, activity);
                } else {
                    jumpToInterflow(false, activity);
                }
            }

            @Override
            public void onFail() {
                jumpToInterflow(false, activity);
            }
        });
    }

    /**
     * Copies LoginSession's access token, refresh token and user name under the keys rpage, block
     * and rseat. Landscape follows isCustomTitle. The activity is finished right after interflow
     * is started.
     */
    private static void jumpToInterflow(boolean show, LiteAccountActivity activity) {
        Bundle bundle = new Bundle();
        LoginSession session = LoginSession.getInstance();
        bundle.putString("rpage", session.getAccessToken());
        bundle.putString("block", session.getRefreshToken());
        bundle.putString("rseat", session.getUserName());
        bundle.putBoolean("key_landscape", activity.isCustomTitle());
        bundle.putBoolean("KEY_SHOW_AUTH_PAGE", show);
        bundle.putBoolean("KEY_NO_SEARCH_ACCREDIT_APP", true);

        InterflowActivity.startInterflowFromBundle(activity, bundle, null);
        activity.finish();
    }

}
