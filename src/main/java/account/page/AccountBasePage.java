/*
 * Shared behaviour for account pages: each subclass supplies a page title and a statistics page
 * name, which the base attaches to its pingbacks and cancel stats. Back-key presses are reported
 * and then passed on unconsumed, so the page navigator pops the page. Login and register
 * navigation go through the hosting activity, which two methods cast to PhoneAccountActivity. The
 * SMS-limit dialog picks a two-button or three-button layout from the font setting, and its
 * buttons hand off to the activity's SMS verification or second-inspection flows.
 */
package account.page;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.dialog.DialogHelper;
import app.ui.FontSizeHelper;
import auth.scan.LoginSession;
import mobile.login.MobileLoginHelper;
import app.passport.retry.UserSession;
import account.ui.helper.PBUIHelper;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * 账号页面的抽象基类，由{@link PUIPageActivity}管理
 */

public abstract class AccountBasePage extends BasePageFragment{
	protected View rootView = null;

	public AccountBasePage() {
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// Both pingbacks are sent for back only. The key is still returned unconsumed via super,
		// which resolves to UiPage's default of false, so FragmentPageStack pops this page when
		// more than one page is stacked.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PingbackSender.sendClick("psprt_back", getStatisticsPage());
			PingbackStats.onLoginCancel(getStatisticsPage());
		}

		return super.handleKeyEvent(keyCode, event);
	}

	protected boolean shouldHandleKey(int keyCode) {
		return activity.isDismissKey(keyCode);
	}

	/**
	 * Picks the login page from the LoginSession token. The exact token "LoginByMobileUI" always
	 * leads to LOGIN_SMS. Any other token, including null, leads to LOGIN_MOBILE when mobile
	 * prefetch is available and to LOGIN_SMS otherwise.
	 */
	public void gotoLoginPage() {
		// Throws ClassCastException if the host activity is not a PhoneAccountActivity.
		PUIPageActivity pageActivity = (PhoneAccountActivity) activity;
		String token = LoginSession.getInstance().getToken();

		if ("LoginByMobileUI".equals(token)) {
			pageActivity.switchToPage(UiId.LOGIN_SMS.ordinal());
		} else {
			if (MobileLoginHelper.isPrefetchAvailable()) {
				pageActivity.switchToPage(UiId.LOGIN_MOBILE.ordinal());
			} else {
				pageActivity.switchToPage(UiId.LOGIN_SMS.ordinal());
			}
		}
	}

	public String getTitle(){
		return getPageTitle();
	}

	/**
	 * Subclasses supply the title that getTitle() exposes.
	 */
	protected abstract String getPageTitle();

	protected abstract String getStatisticsPage();

	/**
	 * Reuses the activity's right-hand title text view as a register link. A click closes the soft
	 * keyboard first, then asks the activity to switch to the REGISTER page with a delay and no
	 * extra argument.
	 */
	protected void showRegisterLink() {
		final PhoneAccountActivity phoneActivity = (PhoneAccountActivity) activity;
		final TextView textView = phoneActivity.getRightTextView();
		textView.setVisibility(View.VISIBLE);
		textView.setText(R.string.psdk_phone_register);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PBUIHelper.dismissKeyboard(phoneActivity);
				phoneActivity.switchToPageDelayed(UiId.REGISTER.ordinal(), null);
			}
		});
	}

	protected void reportPageShow() {
		PingbackSender.sendShow(getStatisticsPage());
	}

	/** The page's views are bound (end of onViewCreated): the page is shown, and its pingback sent. */
	protected void onViewsReady() {
		reportPageShow();
	}

	/**
	 * clearTop is false here, so the dialog's dismiss button reads as cancel and leaves the
	 * activity open.
	 */
	protected void showSmsLimitDialog(String phoneNum, String pwd, int mverifyType, final String strongMobileTips) {
		showSmsDialog(false, phoneNum, pwd, mverifyType, strongMobileTips);
	}

	/**
	 * With large fonts enabled the simpler confirm dialog is used, otherwise the three-button one.
	 * Both get finish and showSkip as false and an empty ftoken.
	 */
	protected void showSmsDialog(boolean clearTop, String phoneNum, String pwd, int mverifyType, final String strongMobileTips) {
		if (FontSizeHelper.isLargeFontEnabled()) {
			showSmsLimitDialogSimple(clearTop, false, false, "", phoneNum, pwd, mverifyType, strongMobileTips);
		} else {
			showSmsLimitDialogFull(clearTop, false, false, "", phoneNum, pwd, mverifyType, strongMobileTips);
		}
	}

	protected void showSmsLimitDialogFull(final boolean clearTop, boolean finish, final boolean showSkip,
					String ftoken,
					final String phoneNum, final String pwd, final int mverifyType,
					final String strongMobileTips) {
		// Does nothing if StringUtils2 reports the activity as no longer alive.
		if (!StringUtils2.isActivityAlive(activity)) {
			return;
		}

		// An empty strongMobileTips falls back to the generic over-limit message.
		String msg = strongMobileTips;
		if (StringUtils2.isEmpty(msg)) {
			msg = activity.getString(R.string.psdk_sms_over_limit_tips);
		}

		String cancel;
		// With clearTop the dismiss button quits: its label becomes the quit string and its
		// handler finishes the activity.
		if (clearTop) {
			cancel = activity.getString(R.string.psdk_quit);
		} else {
			cancel = activity.getString(R.string.psdk_btn_cancel);
		}

		final String title = activity.getString(R.string.psdk_title_tip);
		String _phoneNum = activity.getString(R.string.psdk_sms_btn_use_up);
		String assisitant = activity.getString(R.string.psdk_sms_btn_other_phone_up);


		PingbackSender.sendShow("sxdx_dxsx");

		final boolean _finish = finish;
		final String _ftoken = ftoken;
		DialogHelper.showThreeButtonDialog(activity, getStatisticsPage(),
						title, msg, _phoneNum, assisitant, cancel, new View.OnClickListener() {


							@Override
							public void onClick(View v) {

								// First button: unlocks the session before opening SMS
								// verification, then registers the activity with UserSession.
								UserSession.getInstance().setLocked(false);
								activity.openSmsVerify(clearTop, _finish, showSkip, _ftoken, phoneNum, pwd , mverifyType);
								UserSession.getInstance().setActivity(activity);
								PingbackSender.sendActPingback("psprt_P00174_2/2", getStatisticsPage());
								PingbackSender.sendClick("sxdx_dxsx_sxyz", "sxdx_dxsx");

							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Second button: unlike the first, it marks the session silent and
								// goes to the second-inspection flow; it sends the same pingbacks.
								UserSession.getInstance().setLocked(false);
								//use assisitant phone login.
								UserSession.getInstance().setSilent(true);
								activity.gotoSecondInspect(clearTop, _finish, showSkip, _ftoken, phoneNum, pwd, mverifyType);

								PingbackSender.sendActPingback("psprt_P00174_2/2", getStatisticsPage());
								PingbackSender.sendClick("sxdx_dxsx_sxyz", "sxdx_dxsx");

							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Dismiss button: reports the cancel under this page's statistics
								// name, and finishes the activity only when clearTop is set.
								PingbackSender.sendActPingback("psprt_P00174_1/2", getStatisticsPage());
								PingbackSender.sendClick("sxdx_dxsx_qx", "sxdx_dxsx");
								PingbackStats.onLoginCancel(getStatisticsPage());
								if (clearTop) {
									activity.finish();
								}

							}

						});

	}

	/**
	 * Large-font variant with two buttons and no SMS-verification choice. Its confirm button goes
	 * straight to second inspection without marking the session silent.
	 */
	protected void showSmsLimitDialogSimple(final boolean clearTop, boolean finish, final boolean showSkip,
					String ftoken,
					final String phoneNum, final String pwd, final int mverifyType,
					final String strongMobileTips) {
		if (!StringUtils2.isActivityAlive(activity)) {
			return;
		}

		String msg = strongMobileTips;
		if (StringUtils2.isEmpty(msg)) {
			msg = activity.getString(R.string.psdk_sms_over_limit_tips);
		}

		String cancel;
		if (clearTop) {
			cancel = activity.getString(R.string.psdk_quit);
		} else {
			cancel = activity.getString(R.string.psdk_btn_cancel);
		}

		final String _ftoken = ftoken;
		PingbackSender.sendShow("sxdx_dxsx");
		// The cancel label and listener come first here, then the confirm label and listener.
		DialogHelper.showConfirmDialog(activity, null, msg, cancel, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				PingbackSender.sendActPingback("psprt_P00174_1/2", getStatisticsPage());
				PingbackSender.sendClick("sxdx_dxsx_qx", "sxdx_dxsx");
				PingbackStats.onLoginCancel(getStatisticsPage());
				if (clearTop) {
					activity.finish();
				}
			}
		}, "发送短信", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserSession.getInstance().setLocked(false);
				activity.gotoSecondInspect(clearTop, finish, showSkip, _ftoken, phoneNum, pwd, mverifyType);
				PingbackSender.sendActPingback("psprt_P00174_2/2", getStatisticsPage());
				PingbackSender.sendClick("sxdx_dxsx_sxyz", "sxdx_dxsx");
			}
		}, getStatisticsPage());
	}

}
