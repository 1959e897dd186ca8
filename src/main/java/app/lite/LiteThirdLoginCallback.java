/*
 * Receives the outcomes of a third-party login started from the lite account activity and turns
 * each into UI and bookkeeping. Failures and special cases lead to dialogs, error routing or a new
 * account page; a success leads to pingbacks, cached profile data and a close. Several handlers
 * first check through canOperate that the activity is alive and dismiss the keyboard. On success
 * the class reads the re-login tag stored by LiteReSnsLoginUi and writes the uid and the name,
 * icon and isVip JSON that LiteReSnsLoginUi.showUserInfo reads back.
 */
package app.lite;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginCallback;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.dialog.DialogHelper;
import passport.error.ErrorHandler;
import passport.error.ErrorCodes;
import app.passport.helper.AccountGuard;
import app.merge.SportMergeHelper;
import app.passport.retry.LoginManager;
import app.passport.retry.UserSession;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.LoginSession;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;
import app.userinfo.SpHelper;
import account.ui.helper.PBUIHelper;
import login.RegisterLoginHelper;
import login.ui.SmsLoginFragment;
import mobile.login.MobileLoginHelper;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.icommunication.Callback;

public class LiteThirdLoginCallback implements ThirdPartyLoginCallback {
  private LiteAccountActivity activity;

  public LiteThirdLoginCallback(LiteAccountActivity activity) {
    this.activity = activity;
  }

  private boolean canOperate() {
    return StringUtils2.isActivityAlive(activity);
  }

  /**
   * Closes the activity only when a non-empty auth cookie is present; otherwise the page stays
   * open.
   */
  private void finishIfLoggedIn() {
    if (!StringUtils2.isEmpty(account.UserSession.getAuthCookie())) {
      if (activity != null) activity.finish();
    }
  }

  private void finishWithResult() {
    activity.handleBack();
  }

  /**
   * The first button cancels: it sends a cancel pingback and closes if already logged in. When the
   * last way was mobile, it also re-fetches the phone number with a callback that only logs. The
   * second button confirms registration.
   */
  @Override public void onLoginFailed(String code, String s1) {
    if (!canOperate()) return;
    PBUIHelper.dismissKeyboard(activity);
    DialogHelper.showRegisterDialog(activity, new OnClickListener() {
      @Override public void onClick(View v) {
        PingbackStats.onLoginCancel("onShowReigsterProtocol");
        finishIfLoggedIn();
        if ("login_last_by_mobile".equals(LoginRecord.getLastLoginWay())) {
          MobileLoginHelper.resetPrefetch();
          MobileLoginHelper.getPhone(activity, new Callback<String>() {
            @Override public void onSuccess(String t) {
              LogUtils2.logDebug("LiteThirdLoginContractView-->", "result is : " + t);
            }
          });
        }
      }
    }, new OnClickListener() {
      @Override public void onClick(View v) {
        RegisterLoginHelper.getInstance().confirmRegister(activity);
      }
    });
  }

  /**
   * Dismisses loading, then records the result. For loginType 4, the fixed cancel code is recorded
   * as QQ0003 with a cancel pingback; any other result is recorded with Z10000 in place of an
   * empty code. scene is 13 for type 15, stays 4 for types 0, 1 and 3, and is 0 otherwise; for
   * example, type 29 gives 0.
   */
  @Override public void onLoginResult(int loginType, String errorCode, String errorMsg) {
    onBindSuccess();
    LoginSession loginSession = LoginSession.getInstance();
    int scene = 4;
    if (loginType == 4 && "登录取消".equals(errorCode)) {
      String extraInfo = "loginType_" + loginType;
      loginSession.recordResult("QQ0003", "qq_auth_cancel", extraInfo);
      PingbackStats.onLoginCancel("onThirdLoginFailed");
    } else {
      if (StringUtils2.isEmpty(errorCode)) errorCode = "Z10000";
      String extraInfo = "loginType_" + loginType;
      loginSession.recordResult(errorCode, errorMsg, extraInfo);
      PingbackStats.reportPhotLoginFailed("onThirdLoginFailed");
    }
    if (loginType == 15) {
      scene = 13;
    } else if (loginType != 1 && loginType != 0 && loginType != 3) {
      scene = 0;
    }
    // When the merge helper takes the code, no toast or error routing follows.
    if (SportMergeHelper.handleMergeRequest(activity, activity.getConfigHelper(),
      errorCode, scene)) return;
    // Known codes go to ErrorHandler. Otherwise an empty message is built from the SNS title and
    // shown; type 15 then falls back to the SMS page, and other types close only if already logged
    // in.
    if (ErrorCodes.checker.isKnownError(errorCode)) {
      new ErrorHandler(activity).handleError(errorCode, errorMsg);
    } else {
      if (StringUtils2.isEmpty(errorMsg)) {
        errorMsg = activity.getString(R.string.psdk_sns_login_fail,
          activity.getString(AccountGuard.getSnsTitleRes(loginType)));
      }
      ToastUtils2.showToast(activity, errorMsg);
      if (loginType == 15) {
        SmsLoginFragment.show(activity);
        PassportLogger.logInfo("LiteThirdLoginContractView-->", "mobile login failed,so jump to sms page");
      } else {
        finishIfLoggedIn();
      }
    }
  }

  /**
   * Handles a completed login. It saves the type as the last login way, sends the success
   * pingbacks, and caches profile data for types 29 and 4. It then shows a toast and leaves
   * through handleBack.
   */
  @Override public void onErrorCode(int loginType) {
    LoginManager.getInstance().saveSnsLoginType(loginType);
    LoginRecord.setLastLoginWay(String.valueOf(loginType));

    if (loginType == 15) {
      PingbackSender.sendActPingbackWithLogin("pssdkhf-ocscs");
    } else {
      // Each matched tag is cleared after use so a later login does not reuse it; an empty or
      // unknown tag sends no extra pingback.
      String tag = PassportPrefs.getReSnsLoginType();
      if ("TAG_RE_QQ_LOGIN".equals(tag)) {
        PingbackSender.sendActPingbackWithLogin("pssdkhf-tp2scs");
        PassportPrefs.setReSnsLoginType("");
      } else if ("TAG_WEIXIN_LOGIN_FIRST".equals(tag)) {
        PingbackSender.sendActPingbackWithLogin("pssdkhf-tp1-wxscs");
        PassportPrefs.setReSnsLoginType("");
      } else if ("TAG_RE_WEIXIN_LOGIN".equals(tag)) {
        PingbackSender.sendActPingbackWithLogin("pssdkhf-tp2-wxscs");
        PassportPrefs.setReSnsLoginType("");
      }
    }
    if (loginType == 29) {
      PingbackSender.sendActPingbackWithLogin("pssdkhf-wxscs");
    } else if (loginType == 4) {
      PingbackSender.sendActPingbackWithLogin("pssdkhf-qqscs");
    } else if (loginType == 2) {
      PingbackSender.sendActPingbackWithLogin("pssdkhf-sinascs");
    }
    // The cache is keyed by uid and skipped when the uid is empty, leaving any earlier cache in
    // place.
    if (loginType == 29 || loginType == 4) {
      String uid = account.UserSession.getUserId();
      String uname = account.UserSession.getUserName();
      String icon = account.UserSession.getAvatarUrl();
      boolean isVip = account.UserInfoManager.getModule().isVipValid();
      if (!StringUtils2.isEmpty(uid)) {
        SpHelper.saveStringToSpName("AUTO_SAVE_RE_LOGIN_LAST_UID", uid, "com.iqiyi.passportsdk.SharedPreferences");
        JSONObject jsonObject = new JSONObject();
        JsonUtils.putValue(jsonObject, "reName", uname);
        JsonUtils.putValue(jsonObject, "iconUrl", icon);
        JsonUtils.putValue(jsonObject, "isVip", isVip);
        SpHelper.saveStringToSpName("AUTO_SAVA_LAST_SAVE_VIP_INFO", jsonObject.toString(), PassportPrefs.getSpFileName(uid));
      }
    }
    ToastUtils2.showToast(activity, activity.getString(R.string.psdk_login_success));
    finishWithResult();
  }

  @Override public void onBindStart() {
    activity.showLoadingMessage(null);
  }

  @Override public void onBindSuccess() {
    activity.dismissLoading();
  }

  /**
   * Opens account page 29 and closes this activity.
   */
  @Override public void onBindCancel() {
    if (!canOperate()) return;
    PBUIHelper.dismissKeyboard(activity);
    PBUIHelper.launchAccountPage(activity, 29);
    activity.finish();
  }

  @Override public void onUnbind() {
    AccountGuard.showNewDeviceDialog(activity, "onLoginNewDevice");
  }

  /**
   * Moves to account page 16 with SMS enabled and verification off, disables UserSession, then
   * finishes.
   */
  @Override public void onRetry() {
    if (!canOperate()) return;
    PBUIHelper.dismissKeyboard(activity);
    auth.scan.LoginSession.getInstance().setSmsEnabled(true);
    auth.scan.LoginSession.getInstance().setNeedVerify(false);
    PBUIHelper.launchAccountPage(activity, 16);

    UserSession.getInstance().setEnabled(false);

    activity.finish();
  }

  @Override public void onTokenReceived(String uid) {
    AccountGuard.showLoginProtectDialog(activity, "", "onLoginProtect");
  }

  /**
   * Shows the failure dialog with s1; dismissing it closes the activity only if already logged in.
   */
  @Override public void onUserInfoReceived(String type, String s1) {
    if (!canOperate()) return;
    PBUIHelper.dismissKeyboard(activity);
    DialogHelper.showSignInFailedSilently(activity, s1, new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        finishIfLoggedIn();
      }
    });
  }
}
