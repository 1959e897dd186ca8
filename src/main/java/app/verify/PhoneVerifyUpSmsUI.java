/*
 * Runs a phone-verification page where the user proves ownership of a number by sending an SMS
 * from the device, and the page then polls the server until it sees that message. On start the
 * page loads a service number, message body and token, either through requestUpBizInfo (inspect
 * flag) or requestVerifyUp, and shows them. After the user sends the SMS or taps check, a Timer
 * polls every two seconds and reports through CheckHandler on the main thread. Success passes the
 * verify code to PhoneBindPresenter; timeout or error shows a failure dialog whose OK button
 * reloads the page data. Share and copy actions put the service number or a formatted message on
 * the clipboard or hand it to the client.
 */
package app.verify;

import passport.auth.PassportCallback2;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.LoginErrorHandler;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import app.account.page.PageDelegate;
import app.account.page.PhoneBindPresenter;
import apicall.ResultCallback;
import app.dialog.DialogHelper;
import app.dialog.LoadingDialog;
import app.dialog3.CountdownDialog;
import app.dialog3.PassportDialogs;
import app.dialog3.ProblemsDialog;
import crypto.CryptoUtils;
import checker.ErrorCodeChecker;
import app.errorcode.SwitchUserInfo;
import passport.error.ErrorHandler;
import app.ui.FontSizeHelper;
import app.passport.helper.AccountGuard;
import app.passport.retry.UserSession;
import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PsdkSwitchLoginHelper;
import app.passport.switchlogin.StringUtils2;
import account.UserInfoManager;
import account.page.AccountBasePage;
import account.ui.helper.PBUIHelper;
import auth.scan.LoginSession;
import login.dispatch.ErrorCodeMapper;
import login.model.ContentItem;
import login.ui.CountdownHandler;
import psdk.view.PB;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener for every button, the share popup and the error layout, and as
 * the PageDelegate that PhoneBindPresenter reads its state from.
 */
public class PhoneVerifyUpSmsUI extends AccountBasePage implements OnClickListener, PageDelegate {

	private String areaCode;
	private String phoneNumber;
	/**
	 * serviceNum, content and upToken come from the server response; showBindPhoneInfo runs only
	 * when all three are non-empty, otherwise the error layout is shown.
	 */
	private String serviceNum;
	private String content;
	private String upToken;
	private boolean inspectFlag;
	private TextView sendButton;
	private TextView checkButton;
	private View clipPhoneButton;
	private PB shareButton;
	private PB sendOtherButton;
	/**
	 * Code returned by a successful poll; handed to the presenter through getPageId2.
	 */
	private String verifyCode;
	/**
	 * Set only when an SMS app was actually launched, so onResume starts polling once when the
	 * user comes back from it.
	 */
	private boolean smsSent;
	/**
	 * True while a poll cycle is running; guards against starting a second cycle and against
	 * handling a success or timeout more than once.
	 */
	private boolean checking;

	private boolean guideLoginByTransPage = false;
	private int guideBgColor = -1;

	private boolean isMdeviceChangePhone;
	private String deleteId;
	private int pageFrom;
	/**
	 * Carries poll results from the Timer thread to the main thread; what == -1 means success and
	 * any other value means failure.
	 */
	private static class CheckHandler extends Handler {

		/**
		 * Held weakly so a queued message does not keep a destroyed page alive; messages arriving
		 * after the page is gone are dropped.
		 */
		private WeakReference<PhoneVerifyUpSmsUI> ref;

		CheckHandler(PhoneVerifyUpSmsUI ui) {
			ref = new WeakReference<>(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final PhoneVerifyUpSmsUI ui = ref.get();
			if (ui == null) {
				return;
			}
			// The timeout path sends 1, so it lands here with no error code or message, and
			// onCheckMessageFail shows only the generic failure dialog.
			if (msg.what != -1) {
				ui.onCheckMessageFail(null, null);
				return;
			}
			ui.doNextAfterCheck();
		}
	}

	/**
	 * A new task is built for each poll cycle because a TimerTask can be scheduled only once.
	 */
	private TimerTask checkTask;
	private Timer checkTimer;
	private CheckHandler checkHandler;
	private LoadingDialog checkingDialog;
	private RelativeLayout mainLayout;
	private RelativeLayout errorLayout;
	private TextView bindPhoneNumber;
	private TextView bindPhoneNumber2;
	private TextView bindPhoneNumber3;
	private CountdownDialog countdownDialog;
	private ProblemsDialog problemsDialog;
	/**
	 * Together with the two-second period, this bounds a cycle: runs at 0 to 28000 ms query the
	 * server (15 queries), and the run at 30000 ms, where checkCount reaches 16, reports a
	 * timeout.
	 */
	private final int maxCheckTimes = 15;
	private int checkCount = 0;
	/**
	 * Switch-user token saved for the page-from-61 flow; doNextAfterCheck uses it at most once and
	 * then clears it.
	 */
	private String switchUserEncd = "";

	private PhoneBindPresenter presenter;

	/**
	 * Loads the SMS details for the page and is also the retry path, called again from the error
	 * layout and from the OK button of the failure dialog.
	 */
	private void initData() {
		Object object = activity.getPageData();
		if (object != null) {
			Bundle arg = (Bundle) object;
			areaCode = arg.getString("areaCode");
			phoneNumber = arg.getString("phoneNumber");
			pageAction = arg.getInt("page_action_vcode");
			inspectFlag = arg.getBoolean("KEY_INSPECT_FLAG");
			fromSecondInspect = arg.getBoolean("from_second_inspect");
			guideLoginByTransPage = arg.getBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", false);
			guideBgColor = arg.getInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", -1);
		}

		// Runs before the isAdded check, so the silent-flow layout changes are applied even if the
		// page is detached.
		if (isSmsFlowOn()) {
			adjustLayout();
		}
		if (!isAdded()) {
			return;
		}

		// The page-from-61 flow gets its phone from the switch-user info, so only the other flows
		// need both area code and phone number here.
		if (!isFromPageFrom61() && (StringUtils2.isEmpty(areaCode) || StringUtils2.isEmpty(phoneNumber))) {
			showErrorLayout();
			return;
		}

		activity.showLoadingMessage(getString(R.string.psdk_loading_wait));
		// With the inspect flag, tag, label and icon of the returned item carry the service
		// number, SMS body and token.
		if (inspectFlag) {
			PassportApi.requestUpBizInfo(phoneNumber, areaCode, new ResultCallback<ContentItem>() {

				@Override
				public void onSuccess(ContentItem result) {
					if (!isAdded()) {
						return;
					}
					serviceNum = result.getTag();
					content = result.getLabel();
					upToken = result.getIcon();

					if (StringUtils2.isEmpty(serviceNum) || StringUtils2.isEmpty(content)
							|| StringUtils2.isEmpty(upToken)) {
						showErrorLayout();
						activity.dismissLoading();
					} else {
						showBindPhoneInfo();
						activity.dismissLoading();
					}
				}

				@Override
				public void onFailed(Object obj) {
					if (!isAdded()) {
						return;
					}
					showErrorLayout();
					activity.dismissLoading();
				}
			});

			return;
		}

		// For page-from-61 the phone number is cleared and the encrypted switch-user value is sent
		// instead; otherwise switchEnc stays empty.
		String switchEnc = "";
		if (isFromPageFrom61()) {
			SwitchUserInfo switchUserInfo = ErrorCodeChecker.Companion.getSwitchUserInfo();
			phoneNumber = "";
			if (switchUserInfo != null) {
				switchEnc = switchUserInfo.getSwitchUserEncd();
				switchUserEncd = switchEnc;
			}
		}
		PassportApi.requestVerifyUp(getVcodeType(), phoneNumber, areaCode,
				switchEnc, verifyCallback);
	}

	/**
	 * Shared callback for requestVerifyUp; every path first returns if the page is detached, so no
	 * view is touched after it is removed.
	 */
	private final ResultCallback<JSONObject> verifyCallback = new ResultCallback<JSONObject>() {
		@Override
		public void onSuccess(JSONObject object) {
			if (!isAdded()) {
				return;
			}

			activity.dismissLoading();

			String code = JsonUtils.getString(object, "code");
			String errMsg = JsonUtils.getString(object, "msg");
			app.passport.switchlogin.LoginSession.getInstance().recordResult(code, errMsg, "up_biz_info.action-get");
			// Only code A00000 reads the data object; any other code falls to onFailed and shows
			// the error layout.
			if ("A00000".equals(code)) {
				JSONObject dataObj = JsonUtils.getJSONObject(object, "data");
				if (dataObj != null) {
					serviceNum = dataObj.optString("serviceNum");
					content = dataObj.optString("content");
					upToken = dataObj.optString("upToken");
				}

				if (StringUtils2.isEmpty(serviceNum) || StringUtils2.isEmpty(content)
						|| StringUtils2.isEmpty(upToken)) {
					showErrorLayout();
					activity.dismissLoading();
				} else {
					showBindPhoneInfo();
				}

			} else {
				onFailed(null);
			}
		}

		@Override
		public void onFailed(Object object) {
			if (!isAdded()) {
				return;
			}
			showErrorLayout();
			activity.dismissLoading();
		}
	};

	/**
	 * Entry point of a poll cycle; the checking flag makes repeated taps or a second onResume a
	 * no-op while a cycle runs.
	 */
	private void beginCheckingMessage() {
		if (!checking) {
			checkingDialog.show();
			checkCount = 0;
			createCheckTask();
			checking = true;
			// First run fires at once, then every 2000 ms on the Timer's own thread, so the task
			// body never touches views directly.
			checkTimer.schedule(checkTask, 0, 2000);
		}
	}

	/**
	 * Used only on the inspect-flag path; the presenter navigates based on pageAction.
	 */
	private void requestVerify() {
		presenter.navigateByCode(getPageType());
	}

	/**
	 * Handler is created here on the main thread, so its messages are handled on that thread.
	 */
	private void initTimerAndHandler() {
		checkHandler = new CheckHandler(this);
		checkTimer = new Timer();
		initDialogs();
	}

	private void initDialogs() {
		checkingDialog = new LoadingDialog(activity);

		Window dialogWindow = checkingDialog.getWindow();
		if (dialogWindow != null) {
			dialogWindow.setGravity(Gravity.CENTER);
		}
		checkingDialog.setProgressStyle(android.R.attr.progressBarStyleSmall);
		checkingDialog.setMessage(getString(R.string.psdk_sms_checking_message));
		checkingDialog.setIndeterminate(true);
		// The checking dialog cannot be cancelled and the key listener consumes every key, so the
		// user must wait until success or timeout dismisses it.
		checkingDialog.setCancelable(false);
		checkingDialog.setCanceledOnTouchOutside(false);
		checkingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}
		});
		checkingDialog.setLoadingText(getString(R.string.psdk_sms_checking_message));

		// Configured for 30 seconds with a prefix; dismissed on success, failure and destroy.
		countdownDialog = new CountdownDialog(activity);
		countdownDialog.setDuration(30);
		countdownDialog.setPrefix(getString(R.string.psdk_sms_checking_message_countdown));
	}

	/**
	 * Each run first counts itself; once past maxCheckTimes it reports a timeout a single time,
	 * cancels itself and clears checking.
	 */
	private void createCheckTask() {
		checkTask = new TimerTask() {
			@Override
			public void run() {
				checkCount++;
				if (checkCount > maxCheckTimes) {
					if (checking) {
						Message msg = new Message();
						msg.what = 1;
						checkHandler.sendMessage(msg);
						// Cancels only this task; the Timer itself stays usable for a later cycle.
						this.cancel();
						checking = false;
						LogUtils2.logDebug("PhoneVerifyUpSMSUI", "check message finish");
					}
					return;
				}
				LogUtils2.logDebug("PhoneVerifyUpSMSUI", "check message");
				queryMessageStatus();
			}
		};
	}

	private boolean fromSecondInspect;

	private boolean isFromPageFrom61 () {
		return pageFrom == 61;
	}

	private boolean isFromLiteBack() {
		return pageFrom == 66;
	}

	/**
	 * Used only to pick which pingback onViewCreated sends when the silent flow is on.
	 */
	private boolean isSpecialAction() {
		return pageAction == 4
				|| pageAction == 5;
	}

	/**
	 * Reads the silent flag from UserSession; onDestroy clears it, so it only affects pages opened
	 * while it is set.
	 */
	private boolean isSmsFlowOn() {
		return UserSession.getInstance().isSilent();
	}

	private void dismissDialogs() {
		if (countdownDialog != null) {
			countdownDialog.dismiss();
		}

		if (checkingDialog != null) {
			checkingDialog.dismiss();
		}
	}

	private void startCheckingMessage() {
		beginCheckingMessage();
	}

	private int pageAction;
	private String email;
	private String hiddenPhoneNum;

	/**
	 * Reads the arguments on a fresh start; keys match those written in onSaveInstanceState so a
	 * restore gives the same fields.
	 */
	private void readArgumentsBundle() {
		Object object = activity.getPageData();
		if (object != null && object instanceof Bundle) {
			Bundle arguments = (Bundle) object;
			areaCode = arguments.getString("areaCode", "");
			phoneNumber = arguments.getString("phoneNumber", "");
			inspectFlag = arguments.getBoolean("KEY_INSPECT_FLAG", false);
			pageAction = arguments.getInt("page_action_vcode");
			email = arguments.getString("email");
			fromSecondInspect = arguments.getBoolean("from_second_inspect");
			isMdeviceChangePhone = arguments.getBoolean("isMdeviceChangePhone");
			deleteId = arguments.getString("key_to_delete_id");
			pageFrom = arguments.getInt("psdk_key_page_from");
			guideLoginByTransPage = arguments.getBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", false);
			guideBgColor = arguments.getInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", -1);
		}
	}

	/**
	 * Returns the phone number, not a region, to the delegate's caller.
	 */
	@Override
	public String getRegion() {
		return phoneNumber;
	}

	@Override
	protected String getPageTitle() {
		return "PhoneVerifyUpSMSUI";
	}

	@Override
	protected int getLayoutId() {
		// Picks the large-font layout when that setting is on; both layouts must hold the view ids
		// looked up in onViewCreated.
		return FontSizeHelper.isLargeFontEnabled() ? R.layout.psdk_sms_send_message_elder : R.layout.psdk_sms_send_message;
	}

	/**
	 * Poll step for the inspect-flag path: asks the server with the encrypted phone whether the
	 * SMS arrived; failures are only logged, so the timer keeps polling.
	 */
	private void doInitPageAction() {
		if (!isAdded()) {
			return;
		}

		PassportApi.requestUpCheck(CryptoUtils.encrypt(phoneNumber), new PassportCallback2() {
			@Override
			public void onSuccess() {
				// This path has no verify code, so an empty string is passed on.
				onCheckMessageSuccess("");
			}

			@Override
			public void onFailed(String code, String reason) {
				LogUtils2.logDebug("PhoneVerifyUpSMSUI", "doInitpageAction onNetworkError");
			}

			@Override
			public void onNetworkError() {
				LogUtils2.logDebug("PhoneVerifyUpSMSUI", "doInitpageAction onNetworkError");
			}
		});
	}

	/**
	 * The switch-user flow shows the phone text from the switch-user info; all other cases, or a
	 * missing switch-user info, mask areaCode and phoneNumber.
	 */
	private String getPhoneForDisplay() {
		if (isFromPageFrom61()) {
			SwitchUserInfo switchUserInfo = ErrorCodeChecker.Companion.getSwitchUserInfo();
			if (switchUserInfo != null) {
				return switchUserInfo.getDisplayPhone();
			}
		}

		return PBUIHelper.maskWithDefault(areaCode, phoneNumber);
	}

	/**
	 * Keys here must match the restore branch in onViewCreated; hiddenPhoneNum and switchUserEncd
	 * are kept only through this path.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("areaCode", areaCode);
		outState.putString("phoneNumber", phoneNumber);
		outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
		outState.putInt("page_action_vcode", pageAction);
		outState.putString("email", email);
		outState.putBoolean("from_second_inspect", fromSecondInspect);
		outState.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
		outState.putBoolean("isMdeviceChangePhone", isMdeviceChangePhone);
		outState.putString("key_to_delete_id", deleteId);
		outState.putInt("psdk_key_page_from", pageFrom);
		outState.putString("switch_user_second_verify_ui_encd", switchUserEncd);
		outState.putBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", guideLoginByTransPage);
		outState.putInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", guideBgColor);
	}

	/**
	 * Maps pageAction to the code type sent with verify and poll requests.
	 */
	private int getVcodeType() {
		return ErrorCodeMapper.mapErrorCode(pageAction);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mainLayout = (RelativeLayout) view.findViewById(R.id.sms_main_layout);
		errorLayout = (RelativeLayout) view.findViewById(R.id.sms_error_layout);

		bindPhoneNumber = (TextView) view.findViewById(R.id.sms_bind_phone_number);
		bindPhoneNumber2 = (TextView) view.findViewById(R.id.sms_bind_phone_number2);
		bindPhoneNumber3 = (TextView) view.findViewById(R.id.sms_bind_phone_number3);
		sendButton = (TextView) view.findViewById(R.id.sms_bind_phone_send);
		checkButton = (TextView) view.findViewById(R.id.sms_bind_phone_check);
		clipPhoneButton = view.findViewById(R.id.sms_clip_phone_number);
		shareButton = (PB) view.findViewById(R.id.sms_up_share_message_bt);
		shareButton.setOnClickListener(this);
		sendOtherButton = (PB) view.findViewById(R.id.sms_up_send_by_other_bt);
		sendOtherButton.setOnClickListener(this);
		TextView endTip = (TextView) view.findViewById(R.id.sms_end_tip);

		errorLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		endTip.setOnClickListener(this);
		clipPhoneButton.setOnClickListener(this);

		// On restore every field comes from the saved state; initData then reads the page data
		// again, so any value present there overrides the restored one.
		if (savedInstanceState == null) {
			readArgumentsBundle();
		} else {
			areaCode = savedInstanceState.getString("areaCode", "");
			phoneNumber = savedInstanceState.getString("phoneNumber", "");
			inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG", false);
			pageAction = savedInstanceState.getInt("page_action_vcode");
			email = savedInstanceState.getString("email");
			fromSecondInspect = savedInstanceState.getBoolean("from_second_inspect");
			hiddenPhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
			isMdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
			deleteId = savedInstanceState.getString("key_to_delete_id");
			pageFrom = savedInstanceState.getInt("psdk_key_page_from");
			switchUserEncd = savedInstanceState.getString("switch_user_second_verify_ui_encd");
			guideLoginByTransPage = savedInstanceState.getBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", false);
			guideBgColor = savedInstanceState.getInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", -1);
		}
		// Views are bound first because initData may call adjustLayout or showErrorLayout; the
		// dialogs are built afterwards, before any poll can show them.
		initData();
		initTimerAndHandler();
		onViewsReady();

		if (isSmsFlowOn() && isSpecialAction()) {
			PingbackSender.sendActPingbackSimple("duanxin_qtsx");
		} else {
			PingbackSender.sendActPingbackSimple("sxdx_fsdx");
		}

		// Created last; the presenter is first used by a poll result or onActivityResult.
		presenter = new PhoneBindPresenter(this);
	}

	@Override
	public String getSourceTag() {
		return areaCode;
	}

	@Override
	public AccountBasePage getCallback() {
		return this;
	}

	@Override
	public boolean isPageActive() {
		return isMdeviceChangePhone;
	}

	@Override
	public String getAccountName() {
		return hiddenPhoneNum;
	}

	/**
	 * Returns deleteId under this delegate name; the presenter reads it through getAreaCode.
	 */
	@Override
	public String getAreaCode() {
		return deleteId;
	}

	@Override
	public boolean isSmsLogin() {
		return isAdded();
	}

	@Override
	public boolean isAgreementChecked() {
		return inspectFlag;
	}

	@Override
	public boolean isPhoneMode() {
		return fromSecondInspect;
	}

	@Override
	public PUIPageActivity getActivity2() {
		return activity;
	}

	@Override
	public int getPageType() {
		return pageAction;
	}

	@Override
	public void resetPage() {
		activity.handleBack();
	}

	/**
	 * Returns the code stored by onCheckMessageSuccess, empty on the inspect-flag path.
	 */
	@Override
	public String getPageId2() {
		return this.verifyCode;
	}

	@Override
	public void dismissLoading() {
		activity.dismissLoading();
	}

	@Override
	public void showMessage(String msg) {
		activity.showLoadingMessage(msg);
	}

	@Override
	public void refreshPage() {

  	}

	/**
	 * This page supplies no countdown runner to the presenter.
	 */
	@Override
	public CountdownHandler getTaskRunner() {
		return null;
	}

	/**
	 * Returns the statistics page name through this delegate name.
	 */
	@Override
	public String getAuthToken() {
		return getStatisticsPage();
	}

	/**
	 * Maps pageAction to the rpage used in pingbacks; for example pageAction 9 with an ol verify
	 * session gives ol_verification_upsms, and any value not listed keeps upsms.
	 */
	@Override
	protected String getStatisticsPage() {
		String rpage = "upsms";
		if (pageAction == 10) {
			rpage = "al_hriskupsms";
		} else if (pageAction == 4) {
			rpage = "sl_upsms";
		} else if (pageAction == 9) {
			if (LoginSession.getInstance().isOlVerify()) {
				rpage = "ol_verification_upsms";
			} else if (LoginSession.getInstance().isAlVerify()) {
				rpage = "al_verification_upsms";
			} else {
				rpage = "verification_upsms";
			}
		} else if (pageAction == 3) {
			rpage = "psprt_xsbupsms";
		}

		return rpage;
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// Runs on every key event, before the back check, so pageAction 130 notifies the
		// finger-login helper with empty results.
		handleSpecialCode(pageAction);

		// Back from the page-from-66 flow reopens the lite page with 66, storing phone and area
		// code in UserSession through setAvatarUrl and setCookie, and finishes this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFromLiteBack()) {
			PingbackSender.sendClick("psprt_back", getStatisticsPage());
			Bundle bundle = new Bundle();
			bundle.putString("rpage", "up_sms_back");
			UserSession.getInstance().setAvatarUrl(phoneNumber);
			UserSession.getInstance().setCookie(areaCode);
			UserSession.getInstance().setAutoLogin(true);
			bundle.putBoolean("CLEAR_CALLBACK", false);
			bundle.putBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", guideLoginByTransPage);
			bundle.putInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", guideBgColor);
			LiteAccountActivity.startWithBundle(activity, 66, bundle);
			activity.finish();
			// Returns false here without calling the superclass handler.
			return false;
		}
		return super.handleKeyEvent(keyCode, event);
	}

	private void handleSpecialCode(int pageAction) {
		if (pageAction != 130) {
			return;
		}
		FingerLoginHelper.notifyFingerLoginResult("", "");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the presenter can handle results of pages it started.
		presenter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		resetButtons();
		// smsSent is cleared before starting so the next resume does not restart polling.
		if (smsSent) {
			smsSent = false;
			startCheckingMessage();
		}
	}

	private void resetButtons() {
		sendButton.setSelected(false);
		checkButton.setSelected(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clears the silent flag so isSmsFlowOn is false for pages opened later.
		UserSession.getInstance().setSilent(false);

		// Cancelling the timer stops any pending poll; the reference is nulled because a cancelled
		// Timer cannot schedule again.
		if (checkTimer != null) {
			checkTimer.cancel();
			checkTimer.purge();
			checkTimer = null;
		}
		if (countdownDialog != null && countdownDialog.isShowing()) {
			countdownDialog.dismiss();
		}
		if (checkingDialog != null && checkingDialog.isShowing()) {
			checkingDialog.dismiss();
		}
		if (presenter != null) {
			presenter.detachView();
		}
		switchUserEncd = "";
	}

	/**
	 * Common failure path for timeouts (code null) and server errors; it resets the buttons and
	 * dialogs before choosing which dialog to show.
	 */
	private void onCheckMessageFail(final String code, String msg) {
		int type = getPageType();
		resetButtons();
		dismissDialogs();
		PingbackSender.sendActPingbackSimple("sxdx_yzsb");
		if (type == 4 || type == 5) {
			PingbackSender.sendActPingbackSimple("duanxin_sxfail2");
		}

		// These two codes get their own dialog and skip the generic handler and dialog.
		if ("P00180".equals(code)
				|| "P00182".equals(code)) {
			DialogHelper.showSignInFailedSilently(activity, msg, new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					PingbackSender.sendClick("sxdx_yzsb", "sxdx_yzsb_qr");
				}
			});
			return;
		}

		ErrorHandler errorHandler = new ErrorHandler(activity);
		// If ErrorHandler shows its own UI for the code, the generic dialog below is skipped.
		if (errorHandler.handleError(code, msg)) {
			return;
		}

		// if other fail related dialogs are not showing, we should show the
		// check fail message.
		PassportDialogs.createSimpleDialog(activity, getString(R.string.psdk_sms_check_fail_tips),
				getString(R.string.psdk_btn_OK), new OnClickListener() {

					@Override
					public void onClick(View view) {
						// On the timeout path code is null, so no error is reported; OK still
						// reloads the data.
						if (code != null) {
							LoginErrorHandler.reportError(getStatisticsPage(), code, "1/1");
							PingbackSender.sendClick("sxdx_yzsb", "sxdx_yzsb_qr");
						}
						initData();
					}
				}).setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// The back key is consumed so the dialog can only be closed with OK.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							return true;
						}
						return false;
					}
				});
	}

	/**
	 * May be reached from the Timer thread or a network callback; the checking flag lets only the
	 * first success through.
	 */
	private void onCheckMessageSuccess(String verifyCode) {
		if (checking) {
			this.verifyCode = verifyCode;
			Message msg = new Message();
			msg.what = -1;
			checkHandler.sendMessage(msg);
			// Stops further polls of this cycle; the Timer and its thread stay alive.
			checkTask.cancel();
			checkTask = null;
			checking = false;
			LogUtils2.logDebug("PhoneVerifyUpSMSUI", "check message success");
		}
	}

	/**
	 * Runs on the main thread after a success; the inspect-flag path navigates, every other path
	 * hands pageAction, verify code and switch token to the presenter.
	 */
	private void doNextAfterCheck() {
		if (countdownDialog != null) {
			countdownDialog.dismiss();
		}
		resetButtons();

		// for inspect flag true
		if (isAgreementChecked()) {
			requestVerify();
			return;
		}

		String switchToken = "";
		// for switch user
		if (isFromPageFrom61()) {
			// Current switch-user info wins and clears phone and area code; otherwise the saved
			// switchUserEncd is used only when switching is enabled, and in both cases the saved
			// value is cleared.
			SwitchUserInfo switchUserInfo = ErrorCodeChecker.Companion.getSwitchUserInfo();
			if (switchUserInfo != null) {
				switchToken = switchUserInfo.getSwitchUserEncd();
				phoneNumber = "";
				areaCode = "";
			} else if ((PsdkSwitchLoginHelper.Companion.isSwitchEnabled())
					&& (!StringUtils2.isEmpty(switchUserEncd))) {
				switchToken = switchUserEncd;
			}

			switchUserEncd = "";
		}
		presenter.handleAction(getPageType(), getPageId2(), switchToken);
	}

	/**
	 * Runs on the Timer thread once per tick; failures are only logged, so polling continues until
	 * success or timeout.
	 */
	private void queryMessageStatus() {
		if (isAgreementChecked()) {
			doInitPageAction();
			return;
		}
		// The vcode type is sent as a string and the phone encrypted, with upToken from the
		// initial load.
		PassportApi.checkMessageStatus(getVcodeType() + "",
				CryptoUtils.encrypt(phoneNumber),
				areaCode, "1", upToken, new ResultCallback<String>() {
					@Override
					public void onSuccess(String verifyCode) {
						onCheckMessageSuccess(verifyCode);
					}

					@Override
					public void onFailed(Object object) {
						LogUtils2.logDebug("PhoneVerifyUpSMSUI", "check message fail");
					}
				});
	}

	/**
	 * Runs the copy on the main thread, posting it when called from another thread.
	 */
	private void copyText(final Context context, final String text, final boolean showToast) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			copyToClipboard(context, text, showToast);
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					copyToClipboard(context, text, showToast);
				}
			});
		}
	}

	private void copyToClipboard(Context context, String text, boolean showToast) {
		try {
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("Label", text);
			if (cm != null) {
				cm.setPrimaryClip(clipData);
				// Success is judged by whether the clipboard holds a primary clip after the set.
				if (cm.hasPrimaryClip()) {
					showCopyToast("复制成功", showToast);
				} else {
					showCopyToast("复制失败", showToast);
				}
			} else {
				showCopyToast("复制失败", showToast);
			}
		} catch (SecurityException e) {
			ExceptionLogger.logError(e);
			showCopyToast("无复制权限", showToast);
		}
	}

	private void showCopyToast(String message, boolean showToast) {
		if (showToast) {
			ToastUtils2.showToast(activity, message);
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.sms_error_layout) {
			errorLayout.setVisibility(RelativeLayout.GONE);
			initData();
		} else if (id == R.id.sms_bind_phone_send) {
			// The selected state blocks repeat taps until onResume resets it.
			if (!sendButton.isSelected()) {
				PingbackSender.sendClick("sxdx_fsdx_ksfs", "sxdx_fsdx");
				sendButton.setSelected(true);
				// Opens an SMS app addressed to serviceNum with content as the body; if serviceNum
				// is still empty the address is empty.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + serviceNum));
				intent.putExtra("sms_body", content);
				try {
					if (intent.resolveActivity(activity.getPackageManager()) != null) {
						startActivity(intent);
						// Set only after the SMS app was resolved and started, so returning from
						// it starts polling.
						smsSent = true;
					} else {
						PassportLogger.logInfo("passport", "can not send message");
						ToastUtils2.showToast(UserInfoManager.getAppContext(), "本机无法发送信息");
					}
				} catch (Throwable t) {
					ExceptionLogger.logThrowable(t);
				}
				PingbackSender.sendClick("send_immediat", getStatisticsPage());
			}
		} else if (id == R.id.sms_bind_phone_check || id == R.id.sms_up_send_by_other_bt) {
			// In the silent flow the check starts at once with no confirmation dialog.
			if (isSmsFlowOn()) {
				PingbackSender.sendClick("duanxin_qtsx_yfs", "duanxin_qtsx");
				checkButton.setSelected(true);
				startCheckingMessage();
				return;
			}
			// Otherwise a confirmation dialog is shown; only OK selects the button and starts
			// polling.
			if (!checkButton.isSelected()) {
				String dialogmessage = getString(R.string.psdk_sms_confirm_tips);
				PassportDialogs
						.createDialogWithButtons(
								activity, dialogmessage, getString(R.string.psdk_btn_cancel),
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										PingbackSender.sendClick("sxdx_fbjts_qx", "duanxin_qtsx");
									}
								}, getString(R.string.psdk_btn_OK), new OnClickListener() {

									@Override
									public void onClick(View v) {
										checkButton.setSelected(true);
										startCheckingMessage();
										PingbackSender.sendClick("duanxin_qtsx_yfs", "duanxin_qtsx");
									}
								});
			}
		} else if (id == R.id.sms_end_tip) {
			showProblemsDialog();
		} else if (id == R.id.sms_clip_phone_number) {
			PingbackSender.sendActPingbackWithSeat("duanxin_qtsx_fzfx", "Passport", "duanxin_qtsx");
			// Copies only the service number, with a toast.
			copyText(activity, serviceNum, true);
		} else if (id == R.id.sms_up_share_message_bt) {
			PingbackSender.sendActPingbackWithSeat("duanxin_qtsx_fzfx", "Passport", "duanxin_qtsx");
			showShareDialog();
		} else if (id == R.id.share_popup_cancel) {
			dismissShareDialog();
		} else if (id == R.id.share_popup_menu_choice_qq) {
			dismissShareDialog();
			shareTo(2);
		} else if (id == R.id.share_popup_menu_choice_wechat) {
			dismissShareDialog();
			shareTo(1);
		}
	}

	/**
	 * Built once and reused; the item listener acts on positions 0 and 1.
	 */
	private void showProblemsDialog() {
		if (problemsDialog == null) {
			problemsDialog = new ProblemsDialog(activity);
			problemsDialog.setProblems(activity.getResources().getStringArray(R.array.psdk_account_problems_verify4));
			problemsDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long longId) {
					problemsDialog.dismiss();
					// Positions other than 0 and 1 only close the dialog.
					switch (position) {
						case 0:
							PingbackSender.sendClick("psprt_appeal", getStatisticsPage());
							if (AccountGuard.isLoggedIn()) {
								AccountGuard.sendTransition();
							} else {
								UserInfoManager.getClient().initPage(activity);
							}
							break;
						case 1:
							PingbackSender.sendClick("psprt_help", getStatisticsPage());
							UserInfoManager.getClient().initPage(activity);
							break;
					}
				}
			});
		}
		problemsDialog.show();
	}

	/**
	 * Created lazily in showShareDialog and reused afterwards.
	 */
	public Dialog shareDialog;

	/**
	 * Passes the type, rpage and message to the client, which does the sharing.
	 */
	private void shareTo(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("PSDK_SHARE_TYPE", type);
		bundle.putString("PSDK_SHARE_RPAGE", "duanxin_sx");
		bundle.putString("PSDK_SHARE_MESSAGE", buildShareMessage());
		UserInfoManager.getClient().handleIntentExtras(bundle);
	}

	/**
	 * Fills the format with content and serviceNum in that order.
	 */
	private String buildShareMessage() {
		return activity.getString(R.string.psdk_up_share_message_format, content, serviceNum);
	}

	private void showShareDialog() {
		boolean hasWechat = StringUtils2.isWxInstalled(activity);
		boolean hasQq = app.qq.QqApiHolder.isQqInstalled(activity);
		// The message is always copied; a toast is shown only when neither hasWechat nor hasQq is
		// true, since no popup follows in that case.
		copyText(activity, buildShareMessage(), !hasWechat && !hasQq);

		if (!hasQq && !hasWechat) {
			return;
		}
		// The popup is built once, so which options are visible depends on the apps found on the
		// first call.
		if (shareDialog == null) {
			shareDialog = new Dialog(activity, R.style.psdk_Theme_dialog);
			View popupView = LayoutInflater.from(activity).inflate(R.layout.psdk_up_sms_share_layout, null);

			shareDialog.setContentView(popupView);
			Window dialogWindow = shareDialog.getWindow();
			if (dialogWindow != null) {
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			}
			// Only options whose app is present become visible and clickable; their clicks arrive
			// in onClick.
			if (hasWechat) {
				popupView.findViewById(R.id.share_popup_menu_choice_wechat).setVisibility(View.VISIBLE);
				popupView.findViewById(R.id.share_popup_menu_choice_wechat).setOnClickListener(this);
			}
			if (hasQq) {
				popupView.findViewById(R.id.share_popup_menu_choice_qq).setVisibility(View.VISIBLE);
				popupView.findViewById(R.id.share_popup_menu_choice_qq).setOnClickListener(this);
			}

			popupView.findViewById(R.id.share_popup_cancel).setOnClickListener(this);
			shareDialog.setCanceledOnTouchOutside(false);
		}
		shareDialog.show();
	}

	private void dismissShareDialog() {
		if (shareDialog != null) {
			shareDialog.dismiss();
		}
	}

	/**
	 * Fills the three text rows and swaps the error layout for the main one.
	 */
	private void showBindPhoneInfo() {
		String numbers = getPhoneForDisplay();
		String message2 = getString(R.string.psdk_sms_bind_phone_number2, content);
		String message3 = getString(R.string.psdk_sms_bind_phone_number3, serviceNum);

		int fontSize = FontSizeHelper.getFontSizeType();
		// For font size types -1 and 0, row two uses the number3 format with content and row one
		// wraps the phone in the number format.
		if (fontSize == -1 || fontSize == 0) {
			message2 = getString(R.string.psdk_sms_bind_phone_number3, content);
			numbers = getString(R.string.psdk_sms_bind_phone_number, numbers);
		}

		bindPhoneNumber.setText(numbers);
		bindPhoneNumber2.setText(message2);
		bindPhoneNumber3.setText(message3);

		mainLayout.setVisibility(RelativeLayout.VISIBLE);
		errorLayout.setVisibility(RelativeLayout.GONE);
	}

	/**
	 * Applied in the silent flow; the send button is hidden, and for page-from-66 without large
	 * font the share and other buttons replace the check and copy buttons.
	 */
	private void adjustLayout() {
		if (sendButton != null) {
			sendButton.setVisibility(View.GONE);
		}
		if (!FontSizeHelper.isLargeFontEnabled() && isFromLiteBack()) {
			shareButton.setVisibility(View.VISIBLE);
			sendOtherButton.setVisibility(View.VISIBLE);
			checkButton.setVisibility(View.GONE);
			clipPhoneButton.setVisibility(View.GONE);
		}

		updateTitle();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT
		);
		// Replaces the main layout's parameters with full size and a 75 dp top margin.
		params.setMargins(0, StringUtils2.dpToPx(75.0F), 0, 0);
		mainLayout.setLayoutParams(params);
	}

	/**
	 * The title is changed only when the host is a PhoneAccountActivity; other hosts keep theirs.
	 */
	private void updateTitle() {
		if (activity instanceof PhoneAccountActivity) {
			if (!FontSizeHelper.isLargeFontEnabled() && isFromLiteBack()) {
				((PhoneAccountActivity) activity).setTitleText("发短信验证");
			} else {
				((PhoneAccountActivity) activity).setTitleRes(R.string.psdk_title_not_current_phone);
			}
		}
	}

	/**
	 * Tapping the error layout hides it and runs initData again.
	 */
	private void showErrorLayout() {
		errorLayout.setVisibility(RelativeLayout.VISIBLE);
		mainLayout.setVisibility(RelativeLayout.GONE);
	}
}
