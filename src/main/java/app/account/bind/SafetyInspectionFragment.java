/*
 * Runs an account environment inspection before a sensitive account action, then routes the user
 * by the risk level the server returns. onViewCreated reads the action codes, phone, area code and
 * email and shows a spinning panel. proceedInspect then starts checkEnv, which may be followed by
 * checkVerifyInfo, alongside a 3-second timer, and shouldRetry lets showInspectResult run only
 * after both have reported. bindStatus shows level 1 (continue), level 2 (verify by SMS, upstream
 * SMS, email, slide check or carrier one-key) or level 3 (blocked). Slide-check results return
 * through onActivityResult by request code. Tokens live in the LoginManager singleton and are
 * cleared at each inspection.
 */
package app.account.bind;

import passport.auth.LoginManager;
import passport.auth.PassportCallback2;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import login.ui.CountdownHandler;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.utils.AuthChecker;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.MaskUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import app.dialog.DialogHelper;
import app.dialog3.PassportDialogs;

import app.passport.phone.PhoneBindFlow;
import app.passport.phone.ResultCallback;

import account.ui.helper.PBUIHelper;
import account.page.AccountBasePage;

import login.model.CheckEnvResult;
import login.model.ContentItem;

import login.dispatch.ErrorCodeMapper;

import auth.scan.LoginSession;

import passport.callback.PassportCallback;


import account.UserInfoManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * Most state is shared through fields, because the network callbacks, the delayed timer and the
 * click listeners all read pageAction, the phone data and inspectData after the method that
 * started them has returned.
 */
public class SafetyInspectionFragment extends AccountBasePage {

  /**
   * Masked phone number from the carrier check in refreshPhoneInfo; clearSecurityPhone resets it
   * to "" before a restart, and it is forwarded to the next pages and shown after "+86 " in the
   * one-key panel.
   */
  private String hiddenPhoneNum;
  private String phoneNumber;
  private String areaCode;
  private String email;
  private ImageView levelIcon;
  private TextView secu;
  private TextView protocol;
  private TextView btn;
  private TextView level;
  /**
   * Requested operation from "page_action_vcode": 0 closes the page, -300 shows the blocked panel,
   * and 2, 6, 7, 8, 11 and 12 select texts and target pages in the switches below.
   */
  private int pageAction;
  /**
   * Read from "UI_ACTION"; onHiddenChanged reacts to 200–204 and 2051, and dispatchByUiAction maps
   * 200–204 to a target page.
   */
  private int uiAction;
  private RelativeLayout inspecting;
  private RelativeLayout no_network;
  private RelativeLayout inspect;
  private ImageView inspectingIcon;
  private ValueAnimator anim;
  /**
   * Set to true only when the carrier one-key check succeeds for pageAction 12, then passed to the
   * change-phone page.
   */
  private boolean bindEqualsMobile = false;

  /**
   * The request code tells onActivityResult what to do after a successful slide check: 100
   * continues to the action page, 101 sends an SMS code and 102 sends an email code.
   */
  private static final int REQUEST_CODE_DO_VERIFY_100 = 100;
  private static final int REQUEST_CODE_DO_VERIFY_101 = 101;
  private static final int REQUEST_CODE_DO_VERIFY_102 = 102;

  /**
   * Last checkEnv result whose code was "A00000"; while it is null, back() sends no pingback and
   * bindStatus falls through to toViewByAction.
   */
  private CheckEnvResult inspectData;
  private static final String TAG = "PhoneSafetyInspectionUI";
  /**
   * Counts the completions of the two parallel inspection paths (request and timer);
   * checkNetworkAndInspect resets it to 0.
   */
  private final AtomicInteger retryCounter = new AtomicInteger();
  /**
   * Created in onViewCreated only when pageAction is neither 0 nor -300; refreshPhoneInfo,
   * handleMobileVerify and startMobileVerify dereference it.
   */
  private PhoneBindFlow presenter;
  /**
   * Becomes true once handleSecondInspect runs; it suppresses the loading dialog on verify results
   * and travels to later pages as "from_second_inspect".
   */
  private boolean inspectAgain = false;
  /**
   * When false, shouldRetry returns true at once instead of waiting for both completions.
   */
  private boolean needRetry = true;

  /**
   * Receives the result of sendEmailVcode; on success it opens the email code page.
   */
  private PassportCallback2 smsVerifyCallback = new PassportCallback2() {
    @Override
    public void onSuccess() {
      // Results can arrive after the fragment is removed, so each handler returns early when it is
      // no longer added instead of touching the activity UI.
      if (!isAdded()) {
        return;
      }
      activity.dismissLoading();
      goToVerifyEmailCode();
    }

    @Override
    public void onFailed(String code, String message) {
      if (!isAdded()) {
        return;
      }
      activity.dismissLoading();
      // The error code is passed to the shared error handler first, and then the server message is
      // shown in a dialog.
      LoginErrorHandler.handleError(getStatisticsPage(), code);
      PassportDialogs.showMessageDialog(activity, message, code, getStatisticsPage());
    }

    @Override
    public void onNetworkError() {
      if (!isAdded()) {
        return;
      }
      activity.dismissLoading();
      PingbackSender.sendActPingback("psprt_timeout", getStatisticsPage());
      ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
    }
  };
  /**
   * Receives the result of requestVcode; on success it shows a toast, hides the keyboard and opens
   * the SMS code page.
   */
  private final passport.auth.ActionCallback vcodeCallback = new passport.auth.ActionCallback() {

    @Override
    public void onSuccess() {
      if (!isAdded()) {
        return;
      }
      activity.dismissLoading();
      ToastUtils2.showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
      PBUIHelper.dismissKeyboard(activity);
      goToVerifySmsCode();
    }

    @Override
    public void onFailure(String code, String message) {
      if (!isAdded()) {
        return;
      }
      activity.dismissLoading();
      LoginErrorHandler.handleError(getStatisticsPage(), code);
      PassportDialogs.showMessageDialog(activity, message, code, getStatisticsPage());
    }

    @Override
    public void onSpecialFailure(String code, String message) {
      if (!isAdded()) {
        return;
      }
      activity.dismissLoading();
      PingbackSender.sendActPingback("psprt_P00174", getStatisticsPage());
      // A special failure shows the SMS limit dialog with the current phone data, page action and
      // second-pass flag instead of the plain message dialog.
      showSmsLimitDialogFull(true, inspectAgain, false, hiddenPhoneNum, phoneNumber, areaCode,
          getPageAction(), message);
    }

    @Override
    public void onError(Object error) {
      if (!isAdded()) {
        return;
      }
      activity.dismissLoading();
      PingbackSender.sendActPingback("psprt_timeout", getStatisticsPage());
      ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
    }
  };

  @Override
  protected String getStatisticsPage() {
    // The empty page name is what every pingback, error handler and dialog in this class receives
    // as its statistics page.
    return "";
  }

  @Override
  protected String getPageTitle() {
    return null;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.psdk_safety_inspection;
  }

  public int getPageAction() {
    return pageAction;
  }

  @Override
  public boolean handleKeyEvent(int keyCode, KeyEvent event) {
    // The back key only sends a level pingback here; the event is still handed to super, so
    // navigation itself is not consumed.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      back();
    }
    return super.handleKeyEvent(keyCode, event);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results and results without data are ignored, leaving the page on its current
    // panel.
    if (resultCode != Activity.RESULT_OK || data == null) {
      return;
    }

    // The returned token is stored as the auth token before dispatching, so the follow-up request
    // runs with it.
    saveToken(data);
    switch (requestCode) {
      case REQUEST_CODE_DO_VERIFY_100:
        dispatchAfterVerify();
        break;
      case REQUEST_CODE_DO_VERIFY_101:
        // Loading is shown only on the first pass; during a second inspection inspectAgain is
        // true, so the code is sent silently.
        requestVcode(!inspectAgain);
        break;
      case REQUEST_CODE_DO_VERIFY_102:
        sendEmailVcode(!inspectAgain);
        break;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stopping here removes the update listener, so the infinite animator no longer rotates a view
    // that belongs to the destroyed layout.
    stopAnimation();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      return;
    }

    // Parameters are read again because the page can be reused with new data while it is hidden.
    readParams();
    switch (uiAction) {
      case 200:
      case 201:
      case 202:
      case 203:
      case 204:
        // For 200–204, the spinner is shown and routing reruns from the session's cached
        // inspection result without a new request.
        showInspecting();
        handleSecondInspect();
        break;
      case 2051:
        // 2051 reruns the full inspection, including the network check and the reset of the
        // counter.
        checkNetworkAndInspect();
        break;
      default:
        break;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The keys match the ones readParams reads, so a restored page starts with the same action and
    // contact data; hiddenPhoneNum and inspectData are not saved and are rebuilt by the new
    // inspection.
    outState.putInt("page_action_vcode", pageAction);
    outState.putInt("UI_ACTION", uiAction);
    outState.putString("phoneNumber", phoneNumber);
    outState.putString("areaCode", areaCode);
    outState.putString("email", email);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    rootView = view;
    if (savedInstanceState == null) {
      readParams();
    } else {
      pageAction = savedInstanceState.getInt("page_action_vcode");
      uiAction = savedInstanceState.getInt("UI_ACTION");
      email = savedInstanceState.getString("email");
      phoneNumber = savedInstanceState.getString("phoneNumber");
      areaCode = savedInstanceState.getString("areaCode");
    }

    // The panels are looked up before the pageAction checks because showBlockedState and initView
    // use them.
    inspecting = rootView.findViewById(R.id.rl_inspecting);
    no_network = rootView.findViewById(R.id.rl_no_network);
    inspect = rootView.findViewById(R.id.rl_inspect);
    inspectingIcon = rootView.findViewById(R.id.iv_inspecting_outer);
    // getInt returns 0 when "page_action_vcode" is missing, so a page opened without an action
    // closes itself.
    if (pageAction == 0) {
      activity.onBackPressedPage();
      return;
    }
    // -300 comes from openInspectPage and shows the blocked panel without any network request.
    if (pageAction == -300) {
      showBlockedState();
      return;
    }
    presenter = new PhoneBindFlow();
    presenter.clearCallbacks();
    checkNetworkAndInspect();
  }

  private void readParams() {
    Object pageData = activity.getPageData();
    // When the page data is not a Bundle, the fields keep their previous values.
    if (pageData instanceof Bundle) {
      Bundle pageExtra = (Bundle) pageData;
      pageAction = pageExtra.getInt("page_action_vcode");
      uiAction = pageExtra.getInt("UI_ACTION", 0);
      phoneNumber = pageExtra.getString("phoneNumber");
      areaCode = pageExtra.getString("areaCode");
      email = pageExtra.getString("email");
    }
  }

  private void saveToken(Intent data) {
    String token = data.getStringExtra("token");
    LoginManager.getInstance().setAuthToken(token);
  }

  private void checkNetworkAndInspect() {
    // Resetting to 0 makes the next showInspectResult wait for two new completions rather than
    // reusing counts from an earlier round.
    retryCounter.set(0);
    // Without a network the no-network panel is shown, and tapping it calls this method again.
    if (!StringUtils2.isNetworkAvailable(activity)) {
      showNoNetwork();
      return;
    }
    proceedInspect();
  }

  private void inspectAgain() {
    // Every token and the session user info are cleared, so nothing from a previous inspection
    // leaks into this one.
    LoginManager.getInstance().setRefreshToken(null);
    LoginManager.getInstance().setKeystoreToken(null);
    LoginManager.getInstance().setAuthToken(null);
    LoginManager.getInstance().setSessionId(null);
    LoginSession.getInstance().setUserInfo(null);
    int pageAction = getPageAction();
    // The page action is mapped to the type code that checkEnv and the other verify requests
    // expect.
    int auto = ErrorCodeMapper.mapErrorCode(pageAction);
    PassportApi.checkEnv(phoneNumber, auto,
        new apicall.ResultCallback<CheckEnvResult>() {
          @Override
          public void onSuccess(CheckEnvResult data) {
            if (TextUtils.equals("A00000", data.getCode())) {
              inspectData = data;
              // With a token, it becomes the refresh token and fetchInspectToken reports the
              // completion; without one, this path reports it directly, so exactly one completion
              // comes from the request side.
              if (!StringUtils2.isEmpty(data.getToken())) {
                LoginManager.getInstance().setRefreshToken(data.getToken());
                fetchInspectToken(data);
              } else {
                if (shouldRetry()) {
                  showInspectResult();
                }
              }
            } else {
              // An invalid cookie code also marks the session auth state before taking the same
              // failure path as any other code.
              if (AuthChecker.isCookieInvalid(data.getCode())) {
                LoginSession.getInstance().setAuthState(true, 1);
                onFailed(data.getMsg());
              } else {
                onFailed(data.getMsg());
              }
            }
          }

          @Override
          public void onFailed(Object msg) {
            String errorMsg;
            // A String message is shown as is; anything else falls back to the generic inspection
            // error text.
            if (msg instanceof String) {
              errorMsg = (String) msg;
            } else {
              errorMsg = activity.getString(R.string.psdk_security_inspect_error);
            }
            // A failure never reports to shouldRetry, so the result screen is not shown; the
            // spinner is stopped and closing the dialog leaves the page.
            stopAnimation();
            DialogHelper.showSignInFailed(activity, errorMsg,
                new DialogInterface.OnDismissListener() {
                  @Override
                  public void onDismiss(DialogInterface dialog) {
                    activity.onBackPressedPage();
                  }
                });
          }
        });
  }

  /**
   * Shows the result panel for a stored "A00000" result by its level; with no usable result it
   * skips the panel and goes straight to the action's page.
   */
  private void bindStatus() {
    CheckEnvResult data = inspectData;
    if (data != null && TextUtils.equals("A00000", data.getCode())) {
      initView();
      switch (data.getLevel()) {
        case 1:
          level1();
          break;
        case 2:
          level2(data.getAuthType());
          break;
        case 3:
          level3();
          break;
        default:
          // An unknown level is only logged, leaving the bare result panel that initView made
          // visible.
          LogUtils2.logDebug(TAG, data.toString());
          break;
      }
    } else {
      toViewByAction();
    }
  }

  private void level1() {
    inspect.setVisibility(View.VISIBLE);
    inspecting.setVisibility(View.GONE);
    no_network.setVisibility(View.GONE);
    levelIcon.setImageResource(R.drawable.psdk_icon_inspect_level1);
    showLevel1Info();
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PingbackSender.sendActPingback("modpsd_noverify_button", "modpsd_noverify");
        onNoVerifyClick();
      }
    });
  }

  /**
   * Auth types 1, 2 and 4 verify by SMS, 3 goes straight to the slide check, 5 and 9 by email, 8
   * blocks and 10 uses the carrier one-key check; other types are only logged.
   */
  private void level2(int authType) {
    switch (authType) {
      case 1:
      case 2:
      case 4:
        handleSmsVerify(authType);
        break;
      case 3:
        skip2DoVerify();
        break;
      case 5:
      case 9:
        handleEmailVerify(authType);
        break;
      case 8:
        showBlockedState();
        break;
      case 10:
        handleMobileVerify();
        break;
      default:
        LogUtils2.log(TAG, "not in switch case : ", authType);
        break;
    }
  }

  private void level3() {
    // Actions 8 and 11 also send the high-risk block pingback; any other action leaves the panel
    // without level content.
    switch (pageAction) {
      case 8:
      case 11:
        showBlockedState();
        PingbackSender.sendActPingbackSimple("modpsd_hiskblock");
        break;
      case 2:
      case 6:
      case 7:
      case 12:
        showBlockedState();
        break;
      default:
        break;
    }
  }

  private void skip2DoVerify() {
    String keystoreToken = LoginManager.getInstance().getKeystoreToken();
    // The slide check needs the keystore token from fetchInspectToken; without it the user
    // continues to the action page unverified.
    if (!TextUtils.isEmpty(keystoreToken)) {
      int type = ErrorCodeMapper.mapErrorCode(pageAction);
      launchVerify(activity, type, REQUEST_CODE_DO_VERIFY_100, this, keystoreToken);
    } else {
      toViewByAction();
      LogUtils2.logDebug(TAG, "no slide token ,so jumpTo default page");
    }
  }

  /**
   * Runs after a successful slide check with request code 100. Unlike toViewByAction, action 6
   * shows loading only on the first pass, and action 8 goes to the password apply page instead of
   * the entrance page.
   */
  private void dispatchAfterVerify() {
    switch (pageAction) {
      case 2:
        goToBindPhone();
        break;
      case 6:
        startSecurityVerify(!inspectAgain);
        break;
      case 7:
      case 12:
        goToChangePhone(pageAction);
        break;
      case 8:
      case 11:
        goToModifyPwdApply();
        break;
      default:
        break;
    }
  }

  private void handleSmsVerify(int authType) {
    // The result views are looked up lazily, because this method can run from the second-inspect
    // path before bindStatus has called initView.
    if (levelIcon == null) {
      initView();
    }
    inspect.setVisibility(View.VISIBLE);
    inspecting.setVisibility(View.GONE);
    no_network.setVisibility(View.GONE);
    protocol.setVisibility(View.GONE);
    secu.setVisibility(View.GONE);
    showLevel2Info();
    // The button gets text and a click handler only when both phone number and area code are
    // known; otherwise it is left unchanged.
    if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(areaCode)) {
      String formattedPhone = PBUIHelper.maskWithDefault(areaCode, phoneNumber);
      // activity.getString needs an attached fragment, so the button is only filled while the
      // fragment is added.
      if (isAdded()) {
        btn.setText(String.format(activity.getString(R.string.psdk_modify_pwd_entrance_phone_full),
            formattedPhone));
        btn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            PingbackSender.sendActPingback("modpsd_smsverify_button", "modpsd_noverify");
            onSmsVerifyClick(authType);
          }
        });
      }
    }
  }

  private void onSmsVerifyClick(int authType) {
    // Type 1 sends an SMS code, type 2 requires a slide check first when a keystore token exists
    // (its result with code 101 then sends the SMS), and type 4 opens the upstream SMS page.
    switch (authType) {
      case 1:
        sendVcodeWithLoading();
        break;
      case 2: {
        String keystoreToken = LoginManager.getInstance().getKeystoreToken();
        if (!TextUtils.isEmpty(keystoreToken)) {
          int type = ErrorCodeMapper.mapErrorCode(pageAction);
          launchVerify(activity, type, REQUEST_CODE_DO_VERIFY_101, this, keystoreToken);
        } else {
          sendVcodeWithLoading();
        }
        break;
      }
      case 4:
        goToVerifyUpSms();
        break;
      default:
        break;
    }
  }

  private String getVerifyFailedMessage(int action) {
    // Only action 2 has a fallback text; for every other action an empty message stays null when
    // passed to the dialog.
    if (action == 2) {
      return activity.getString(R.string.psdk_mobile_verify_failed_and_enter_bind_phone);
    }
    return null;
  }

  private void handleEmailVerify(int authType) {
    if (levelIcon == null) {
      initView();
    }
    inspect.setVisibility(View.VISIBLE);
    inspecting.setVisibility(View.GONE);
    no_network.setVisibility(View.GONE);
    secu.setVisibility(View.GONE);
    protocol.setVisibility(View.GONE);
    showLevel2Info();
    // Without an email address the button is not set up for email verification.
    if (!TextUtils.isEmpty(email)) {
      // The array is passed as the varargs array of String.format, so the masked email fills the
      // first placeholder.
      Object[] emailFormat = new Object[] { MaskUtils.maskEmail(email) };
      btn.setVisibility(View.VISIBLE);
      btn.setText(String.format(activity.getString(R.string.psdk_modify_pwd_entrance_email_full),
          emailFormat));

      btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PingbackSender.sendActPingback("modpsd_emailverify_button", "modpsd_noverify");
          // Type 5 sends the email code at once; type 9 requires a slide check first when a
          // keystore token exists, and its result with code 102 sends the email code.
          if (authType == 5) {
            startEmailVerify();
          } else if (authType == 9) {
            String keystoreToken = LoginManager.getInstance().getKeystoreToken();
            if (!TextUtils.isEmpty(keystoreToken)) {
              int type = ErrorCodeMapper.mapErrorCode(pageAction);
              launchVerify(activity, type, REQUEST_CODE_DO_VERIFY_102, SafetyInspectionFragment.this,
                  keystoreToken);
            } else {
              startEmailVerify();
            }
          }
        }
      });
    }
  }

  private void sendVcodeWithLoading() {
    requestVcode(true);
  }

  private void requestVcode(boolean showLoading) {
    if (showLoading) {
      activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
    }
    // Uses the refresh token stored from checkEnv; the outcome goes to vcodeCallback.
    app.passport.retry.LoginManager.getInstance().sendSmsCodeWithExtra(ErrorCodeMapper.mapErrorCode(getPageAction()),
        phoneNumber, areaCode, LoginManager.getInstance().getRefreshToken(), vcodeCallback);
  }

  /**
   * Sends the code to the account's email and reports to smsVerifyCallback, which opens the
   * email code page on success.
   */
  private void sendEmailVcode(boolean showLoading) {
    if (showLoading) {
      activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
    }
    PassportApi.sendEmailCode(LoginManager.getInstance().getRefreshToken(),
        LoginManager.getInstance().getLocalPhone(), smsVerifyCallback);
  }

  private void handleMobileVerify() {
    if (levelIcon == null) {
      initView();
    }
    inspect.setVisibility(View.VISIBLE);
    inspecting.setVisibility(View.GONE);
    no_network.setVisibility(View.GONE);
    protocol.setVisibility(View.VISIBLE);
    secu.setVisibility(View.VISIBLE);
    showLevel2Info();
    // The masked number comes from refreshPhoneInfo; after a restart clearSecurityPhone leaves it
    // empty, showing only the prefix.
    secu.setText("+86 " + hiddenPhoneNum);
    presenter.showCarrierProtocol(activity, protocol);
    btn.setText(R.string.psdk_one_key_verify_phone);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PingbackSender.sendActPingback("modpsd_smsverify_button", "modpsd_noverify");
        startMobileVerify();
      }
    });
  }

  /**
   * The carrier check either fails, which shows an error whose dialog restarts the inspection, or
   * succeeds, which continues as if no verification were needed.
   */
  private void startMobileVerify() {
    activity.showLoadingMessage(null);
    int type = ErrorCodeMapper.mapErrorCode(getPageAction());
    presenter.checkNetworkForPhone(activity, type, new ResultCallback() {
      @Override
      public void onStatus(String errorCode, String msg) {
        activity.dismissLoading();
        showVerifyError(msg);
      }

      @Override
      public void onMessage(String data) {
        if (pageAction == 12) {
          bindEqualsMobile = true;
        }
        // onNoVerifyClick dismisses the loading dialog for actions 2, 7, 8, 11 and 12; for action
        // 6, startSecurityVerify receives true.
        onNoVerifyClick();
      }
    });
  }

  private void back() {
    CheckEnvResult data = inspectData;
    // Before any successful inspection there is no level, so no pingback is sent.
    if (data == null) {
      return;
    }

    switch (data.getLevel()) {
      case 1:
        PingbackSender.sendActPingback("modpsd_noverify_back", "modpsd_noverify");
        break;
      case 2:
        PingbackSender.sendActPingback("modpsd_smsverify_back", "modpsd_noverify");
        break;
      case 3:
        PingbackSender.sendActPingback("modpsd_hiskblock_back", "modpsd_noverify");
        break;
      default:
        break;
    }
  }

  private void showVerifyError(String msg) {
    // An empty server message is replaced by the per-action fallback from getVerifyFailedMessage.
    if (StringUtils2.isEmpty(msg)) {
      msg = getVerifyFailedMessage(pageAction);
    }
    DialogHelper.showSignInFailed(activity, msg, new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // Closing the dialog runs a new inspection instead of leaving the page.
        restartInspect();
      }
    });
  }

  /**
   * Fallback routing when no result panel is shown or no slide token exists; action 6 sends its
   * code without a loading dialog, and action 8 opens the password entrance page.
   */
  private void toViewByAction() {
    switch (pageAction) {
      case 2:
        goToBindPhone();
        break;
      case 6:
        startSecurityVerify(false);
        break;
      case 7:
      case 12:
        goToChangePhone(pageAction);
        break;
      case 8:
        goToModifyPwdEntrance();
        break;
      case 11:
        skipToModifyPwdApply();
        break;
      default:
        break;
    }
  }

  private void skipToModifyPwdApply() {
    goToModifyPwdApply();
  }

  private void startSecurityVerify(boolean showLoading) {
    // The helper sends the bind code and, through InspectAgainCallback, can ask this page to run
    // the second-inspect routing.
    AccountBindHelper.sendBindCodeWithCallback(activity, hiddenPhoneNum, getPageAction(), phoneNumber, areaCode, email,
        showLoading, getStatisticsPage(), new InspectAgainCallback() {
          @Override
          public void onInspectAgain() {
            handleSecondInspect();
          }
        });
  }

  /**
   * Routes from the session's cached inspection entity instead of inspectData, and marks later
   * requests as second-pass; when the session holds no entity, nothing happens.
   */
  private void handleSecondInspect() {
    inspectAgain = true;
    CheckEnvResult result = LoginSession.getInstance().getUserInfoEntity();
    if (result == null) {
      return;
    }
    switch (result.getLevel()) {
      case 1:
        // Level 1 needs no verification, so the target page comes from uiAction.
        dispatchByUiAction();
        break;
      case 2:
        dispatchByAuthType(result.getAuthType());
        break;
      case 3:
        showBlockedState();
        break;
      default:
        break;
    }
  }

  private void dispatchByUiAction() {
    // 200 and 201 open the password apply page, 202 sends the security code, 203 opens bind phone,
    // and 204 opens change phone with action 7.
    switch (uiAction) {
      case 200:
      case 201:
        goToModifyPwdApply();
        break;
      case 202:
        startSecurityVerify(false);
        break;
      case 203:
        goToBindPhone();
        break;
      case 204:
        goToChangePhone(7);
        break;
      default:
        break;
    }
  }

  /**
   * Unlike level2, no result panel is shown and codes are sent without a loading dialog; types 6
   * and 7 also send SMS, type 10 does nothing, and type 9 without a keystore token falls back to
   * SMS rather than email.
   */
  private void dispatchByAuthType(int authType) {
    switch (authType) {
      case 1:
      case 6:
      case 7:
        requestVcode(false);
        break;
      case 2: {
        String keystoreToken = LoginManager.getInstance().getKeystoreToken();
        if (!TextUtils.isEmpty(keystoreToken)) {
          launchVerify(activity, ErrorCodeMapper.mapErrorCode(pageAction),
              REQUEST_CODE_DO_VERIFY_101, this, keystoreToken);
          return;
        }
        requestVcode(false);
        break;
      }
      case 3: {
        String keystoreToken = LoginManager.getInstance().getKeystoreToken();
        if (!TextUtils.isEmpty(keystoreToken)) {
          launchVerify(activity, ErrorCodeMapper.mapErrorCode(pageAction),
              REQUEST_CODE_DO_VERIFY_100, this, keystoreToken);
          return;
        }
        requestVcode(false);
        break;
      }
      case 4:
        goToVerifyUpSms();
        break;
      case 5:
        sendEmailVcode(false);
        break;
      case 8:
        showBlockedState();
        break;
      case 9: {
        String keystoreToken = LoginManager.getInstance().getKeystoreToken();
        if (!TextUtils.isEmpty(keystoreToken)) {
          launchVerify(activity, ErrorCodeMapper.mapErrorCode(pageAction),
              REQUEST_CODE_DO_VERIFY_102, this, keystoreToken);
          return;
        }
        requestVcode(false);
        break;
      }
      case 10:
        break;
      default:
        LogUtils2.logDebug(TAG, "authType is Not in");
        break;
    }
  }

  private void goToBindPhone() {
    Bundle bundle = new Bundle();
    bundle.putInt("page_action_vcode", 2);
    // Each target page gets "KEY_INSPECT_FLAG" set to true along with the current contact data.
    bundle.putBoolean("KEY_INSPECT_FLAG", true);
    bundle.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
    activity.switchToPageWithData(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
  }

  private void goToChangePhone(int action) {
    Bundle args = new Bundle();
    args.putBoolean("KEY_INSPECT_FLAG", true);
    args.putInt("page_action_vcode", action);
    args.putBoolean("is_bind_phoneNum_equals_mobile_num", bindEqualsMobile);
    activity.switchToPageDelayed(UiId.CHANGE_PHONE.ordinal(), args);
  }

  private void goToModifyPwdApply() {
    Bundle args = new Bundle();
    args.putBoolean("KEY_INSPECT_FLAG", true);
    args.putInt("page_action_vcode", pageAction);
    args.putString("email", email);
    args.putString("phoneNumber", phoneNumber);
    args.putString("areaCode", areaCode);
    args.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
    activity.switchToPageDelayed(UiId.MODIFY_PWD_APPLY.ordinal(), args);
  }

  private void goToVerifyEmailCode() {
    Bundle args = new Bundle();
    args.putBoolean("KEY_INSPECT_FLAG", true);
    args.putString("phoneNumber", phoneNumber);
    args.putString("areaCode", areaCode);
    args.putString("email", email);
    args.putInt("page_action_vcode", pageAction);
    args.putBoolean("from_second_inspect", inspectAgain);
    activity.switchToPageDelayed(UiId.VERIFY_EMAIL_CODE.ordinal(), args);
  }

  private void goToModifyPwdEntrance() {
    Bundle args = new Bundle();
    args.putBoolean("KEY_INSPECT_FLAG", true);
    args.putInt("page_action_vcode", pageAction);
    activity.switchToPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
  }

  private void launchVerify(PUIPageActivity activity, int type, int requestCode,
      Fragment fragment, String refreshToken) {
    // The last argument receives the keystore token at every call site here; passing the fragment
    // routes the result back to onActivityResult with requestCode.
    PBUIHelper.startSlideVerify(activity, fragment, requestCode, refreshToken, type);
  }

  private void goToVerifyUpSms() {
    Bundle bundle = new Bundle();
    bundle.putString("phoneNumber", phoneNumber);
    bundle.putString("areaCode", areaCode);
    bundle.putBoolean("KEY_INSPECT_FLAG", true);
    bundle.putBoolean("from_second_inspect", inspectAgain);
    bundle.putInt("page_action_vcode", getPageAction());
    bundle.putString("securityphone", hiddenPhoneNum);
    // The session's SMS flag is turned off before the upstream SMS page opens.
    LoginSession.getInstance().setSmsEnabled(false);
    activity.switchToPageDelayed(UiId.VERIFY_UP_SMS.ordinal(), bundle);
  }

  private void goToVerifySmsCode() {
    Bundle args = new Bundle();
    args.putString("phoneNumber", phoneNumber);
    args.putString("areaCode", areaCode);
    args.putBoolean("KEY_INSPECT_FLAG", true);
    args.putBoolean("from_second_inspect", inspectAgain);
    args.putInt("page_action_vcode", getPageAction());
    args.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
    activity.switchToPageDelayed(UiId.VERIFY_SMS_CODE.ordinal(), args);
  }

  private void refreshPhoneInfo() {
    // Both outcomes start the inspection, so a failed carrier check only leaves hiddenPhoneNum
    // unchanged; it does not block the flow.
    presenter.checkCarrierAvailable(activity, new ResultCallback() {
      @Override
      public void onMessage(String msg) {
        hiddenPhoneNum = msg;
        inspectAgainAfterSeconds();
      }

      @Override
      public void onStatus(String code, String msg) {
        inspectAgainAfterSeconds();
      }
    });
  }

  // The result is shown only after both the inspect request and the delayed check have reported
  private boolean shouldRetry() {
    if (!needRetry) {
      return true;
    }
    // Example: the timer reports first and the count becomes 1, so this returns false; the request
    // path then makes it 2 and the result shows. After a restartInspect, which does not reset the
    // counter, the request's report makes it 3 and shows the result at once.
    return retryCounter.incrementAndGet() >= 2;
  }

  private void showLevel1Info() {
    switch (pageAction) {
      case 2:
        level.setText(R.string.psdk_inspect_bind_phone_level1);
        btn.setText(R.string.psdk_inspect_bind_phone);
        break;
      case 6:
        // An account name equal to "1" selects the change-main-device texts, and any other value
        // the set-main-device texts.
        if ("1".equals(LoginManager.getInstance().getAccountName())) {
          level.setText(R.string.psdk_inspect_change_main_device_level1);
          btn.setText(R.string.psdk_inspect_change_main_device);
        } else {
          level.setText(R.string.psdk_inspect_set_main_device_level1);
          btn.setText(R.string.psdk_inspect_set_main_device);
        }
        break;
      case 7:
      case 12:
        level.setText(R.string.psdk_inspect_change_phone_level1);
        btn.setText(R.string.psdk_inspect_change_phone);
        break;
      case 8:
      case 11:
        level.setText(R.string.psdk_inspect_pwd_level0);
        btn.setText(R.string.psdk_modify_pwd_title);
        PingbackSender.sendActPingbackSimple("modpsd_noverify");
        break;
      default:
        break;
    }
  }

  private void showLevel2Info() {
    // levelIcon must already be looked up, so every caller runs initView first when it is null.
    levelIcon.setImageResource(R.drawable.psdk_icon_inspect_level2);
    switch (pageAction) {
      case 2:
        level.setText(R.string.psdk_inspect_bind_phone_level2);
        break;
      case 6:
        if ("1".equals(LoginManager.getInstance().getAccountName())) {
          level.setText(R.string.psdk_inspect_change_main_device_level2);
        } else {
          level.setText(R.string.psdk_inspect_set_main_device_level2);
        }
        break;
      case 7:
      case 12:
        level.setText(R.string.psdk_inspect_change_phone_level2);
        break;
      case 8:
      case 11:
        level.setText(R.string.psdk_inspect_pwd_level12);
        break;
      default:
        break;
    }
  }

  private void initView() {
    // The problems link opens the client's page on the activity; it is wired each time the result
    // panel is set up.
    rootView.findViewById(R.id.tv_problems).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UserInfoManager.getClient().initPage(activity);
      }
    });
    inspecting.setVisibility(View.GONE);
    rootView.findViewById(R.id.rl_inspect).setVisibility(View.VISIBLE);
    levelIcon = rootView.findViewById(R.id.iv_inspect);
    btn = rootView.findViewById(R.id.tv_inspect_btn1);
    level = rootView.findViewById(R.id.tv_inspect);
    secu = rootView.findViewById(R.id.psdk_tv_secure_phonenum);
    protocol = rootView.findViewById(R.id.psdk_tv_protocol);
    // The phone and protocol rows start hidden; only handleMobileVerify shows them.
    secu.setVisibility(View.GONE);
    protocol.setVisibility(View.GONE);
  }

  private void showNoNetwork() {
    inspecting.setVisibility(View.GONE);
    inspect.setVisibility(View.GONE);
    no_network.setVisibility(View.VISIBLE);
    no_network.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        checkNetworkAndInspect();
      }
    });
  }

  private void showInspecting() {
    if (!isAdded()) {
      return;
    }
    inspecting.setVisibility(View.VISIBLE);
    no_network.setVisibility(View.GONE);
    inspect.setVisibility(View.GONE);
    // One full turn of 0 to 360 degrees every 600 ms, repeated without end at a constant speed
    // until stopAnimation cancels it.
    anim = ValueAnimator.ofFloat(0, 360);
    anim.setDuration(600);
    anim.setRepeatCount(ValueAnimator.INFINITE);
    anim.setInterpolator(new LinearInterpolator());
    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        inspectingIcon.setRotation(value);
      }
    });
    anim.start();
  }

  private void restartInspect() {
    // The masked number is cleared before a new request, so a stale value is not shown if the new
    // check does not return one.
    clearSecurityPhone();
    showInspecting();
    inspectAgain();
  }

  private void showInspectResult() {
    stopAnimation();
    // Only actions 2, 6, 7, 8, 11 and 12 show a result; for others the spinner just stops.
    switch (pageAction) {
      case 2:
      case 6:
      case 7:
      case 8:
      case 11:
      case 12:
        bindStatus();
        break;
      default:
        break;
    }
  }

  private void stopAnimation() {
    if (anim != null) {
      // Listeners are removed before cancelling, and the field is set to null so repeated calls do
      // nothing.
      anim.removeAllUpdateListeners();
      anim.cancel();
      anim = null;
    }
  }

  private void clearSecurityPhone() {
    hiddenPhoneNum = "";
  }

  private void startEmailVerify() {
    sendEmailVcode(true);
  }

  private void showBlockedState() {
    if (levelIcon == null) {
      initView();
    }
    inspect.setVisibility(View.VISIBLE);
    inspecting.setVisibility(View.GONE);
    no_network.setVisibility(View.GONE);
    levelIcon.setImageResource(R.drawable.psdk_icon_inspect_level3);
    level.setText(R.string.psdk_inspect_pwd_level3);
    btn.setText(R.string.psdk_iknown);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PingbackSender.sendActPingback("modpsd_hiskblock_button", "modpsd_noverify");
        // The button only leaves the page; a blocked inspection offers no way to continue.
        activity.onBackPressedPage();
      }
    });
  }

  /**
   * Continues straight to the action's page, dismissing any loading dialog left by the carrier
   * check; action 6 sends the security code with loading instead.
   */
  private void onNoVerifyClick() {
    switch (pageAction) {
      case 2:
        activity.dismissLoading();
        goToBindPhone();
        break;
      case 6:
        startSecurityVerify(true);
        break;
      case 7:
      case 12:
        activity.dismissLoading();
        goToChangePhone(pageAction);
        break;
      case 8:
      case 11:
        activity.dismissLoading();
        goToModifyPwdApply();
        break;
      default:
        break;
    }
  }

  private void fetchInspectToken(final CheckEnvResult data) {
    PassportApi.checkVerifyInfo(phoneNumber, areaCode, new apicall.ResultCallback<ContentItem>() {
      @Override
      public void onSuccess(ContentItem data1) {
        // "A00000" is read from getUrl(); the keystore token comes from getIcon() for level 2 with
        // auth type 3 (slide check) and from getDescription() otherwise.
        if (TextUtils.equals("A00000", data1.getUrl())) {
          if (data.getLevel() == 2 && data.getAuthType() == 3) {
            LoginManager.getInstance().setKeystoreToken(data1.getIcon());
          } else {
            LoginManager.getInstance().setKeystoreToken(data1.getDescription());
          }
          if (shouldRetry()) {
            showInspectResult();
          }
        } else {
          // A non-success code goes through this callback's own onFailed, so the completion is
          // still counted.
          onFailed(data1.getTitle());
        }
      }

      @Override
      public void onFailed(Object msg) {
        // A failure still counts as the request path's completion, so the result shows with no
        // keystore token, and the slide-check branches fall back to their non-slide paths.
        if (shouldRetry()) {
          showInspectResult();
        }
      }
    });
  }

  private void proceedInspect() {
    showInspecting();
    // Actions 6, 11 and 12 first fetch the masked number from the carrier, which then starts the
    // inspection; the others start it immediately.
    switch (pageAction) {
      case 6:
      case 11:
      case 12:
        refreshPhoneInfo();
        break;
      default:
        inspectAgainAfterSeconds();
        break;
    }
  }

  private void inspectAgainAfterSeconds() {
    inspectAgain();
    // The Handler posts to the calling thread's Looper; because the timer is one of the two
    // counted completions, the spinner stays at least 3000 ms even when the request returns
    // sooner.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (shouldRetry()) {
          showInspectResult();
        }
      }
    }, 3000);
  }

  public static void openInspectPage(PUIPageActivity activity) {
    Bundle b = new Bundle();
    // -300 makes onViewCreated show the blocked panel without running any inspection.
    b.putInt("page_action_vcode", -300);
    activity.switchToPageWithData(UiId.INSPECT_SAFE_PAGE.ordinal(), b);
  }
}
