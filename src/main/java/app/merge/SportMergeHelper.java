/*
 * Drives a sport account merge in two steps. handleMergeRequest reacts to the merge error code by
 * building a confirmation page URL from the SportMergeBean held by UserSession and opening it in a
 * web view. onMergeTokenResult then copies that page's result extras into the same bean and calls
 * AccountRequests.mergeSportAccount, closing the activity on success. The session bean is the
 * state both steps share.
 */
package app.merge;

import passport.auth.PassportCallback2;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.bean.SportMergeBean;
import com.iqiyi.passportsdk.utils.AppTypeUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.dialog.DialogHelper;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;

import account.ui.helper.PBUIHelper;

import passport.action.AccountRequests;
import app.passport.retry.UserSession;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

public class SportMergeHelper {
    public static String buildMergeUrl(SportMergeBean mergeBean, int loginType) {
        String from = AppTypeUtils.isSportApp() ? "sportApp" : "app";
        // Prefers the bound cellPhoneNum; only when it is empty is the number the user typed
        // passed through maskWithDefault.
        String phone = StringUtils2.isEmpty(mergeBean.cellPhoneNum) ? PBUIHelper.maskWithDefault("", mergeBean.userEnterPhoneNum) : mergeBean.cellPhoneNum;
        String areaNum = StringUtils2.isEmpty(mergeBean.areaCode) ? mergeBean.userEnterAreaCode : mergeBean.areaCode;
        // The area is sent only with a phone: for example, cellPhoneNum "138****1111" with empty
        // areaCode and userEnterAreaCode "86" gives area "86", while an empty phone always gives
        // an empty area.
        String area = StringUtils2.isEmpty(phone) ? "" : areaNum;

        return formatMergeUrl(from, mergeBean.mergeConfirmToken, mergeBean.mergeConfirmType, loginType, phone, area);
    }

    private static String formatMergeUrl(String from, String mergeToken, int type, int loginType, String phone, String area) {
        // Values are concatenated as given; from is "sportApp" in the sport app and "app"
        // otherwise.
        return "https://www.video-portal.example/common/mergeConfirm.html?from=" + from +
                "&mergeToken=" + mergeToken +
                "&type=" + type +
                "&loginType=" + loginType +
                "&phone=" + phone +
                "&area=" + area;
    }

    public static boolean handleMergeRequest(final PBActivity activity, Fragment fragment, String code, int loginType) {
        // Any other code returns false, leaving the error to the caller's own handling.
        if (!"P02040".equals(code)) {
            return false;
        }
        UserSession session = UserSession.getInstance();
        SportMergeBean mergeBean = session.getSportMerge();
        // Records the login type on the session bean so the later merge request sees it.
        mergeBean.loginType = loginType;
        // 7000 and 45 are passed through to launchInspect unchanged; returning true tells the
        // caller the code was handled.
        PWebViewActivity.launchInspect(activity, fragment, buildMergeUrl(mergeBean, loginType), 7000, 45);
        return true;
    }

    public static void onMergeTokenResult(final PBActivity activity, int resultCode, Intent data) {
        // A cancelled or failed page result stops here without touching the bean or sending a
        // request.
        if (resultCode != Activity.RESULT_OK) {
            PassportLogger.logInfo("PsdkSportMergeHelper: ", "result code is not ok ,so return");
            return;
        }
        String authCode = StringUtils2.getStringExtra(data, "authCode");
        // serviceId falls back to 1 when the extra is absent.
        int serviceId = StringUtils2.getIntExtra(data, "serviceId", 1);
        String phoneNumber = StringUtils2.getStringExtra(data, "phoneNumber");
        String areaCode = StringUtils2.getStringExtra(data, "areaCode");

        PassportLogger.logInfo("PsdkSportMergeHelper: ", "parseTokenAndMergeLogin phoneNum is : " + phoneNumber + " areaCode is : " + areaCode);
        UserSession session = UserSession.getInstance();
        SportMergeBean sportMergeBean = session.getSportMerge();
        if (sportMergeBean != null) {
            sportMergeBean.authCode = authCode;
            sportMergeBean.serviceId = serviceId;
            // A phone number already typed by the user is kept; the page's number only fills an
            // empty one.
            if (StringUtils2.isEmpty(sportMergeBean.userEnterPhoneNum)) {
                sportMergeBean.userEnterPhoneNum = phoneNumber;
            }
            // The check is on areaCode, while the value written is userEnterAreaCode.
            if (StringUtils2.isEmpty(sportMergeBean.areaCode)) {
                sportMergeBean.userEnterAreaCode = areaCode;
            }
        }
        // Every callback below dismisses this loading message before acting.
        activity.showLoadingMessage(null);
        // Failure shows the server message in the sign-in failure dialog, a network error shows a
        // toast, and success closes the activity.
        AccountRequests.mergeSportAccount(new PassportCallback2() {
            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoading();
                DialogHelper.showSignInFailed(activity, msg, null);
            }

            @Override
            public void onNetError() {
                activity.dismissLoading();
                ToastUtils2.showToast(activity, R.string.psdk_net_err);
            }

            @Override
            public void onSuccess() {
                activity.dismissLoading();
                activity.finish();
            }
        });
    }
}
