/*
 * Runs a login page where the user signs in with a phone number and an SMS code, inside
 * LiteAccountActivity. createContentView2 inflates one of four layouts and binds the phone field,
 * a six-character code field, a send-code button, a login button and a protocol checkbox. Its
 * listeners keep each button's state in step with input validity and protocol agreement. Sending a
 * code runs checkAccount2, then account_status, then requestVcode, while gotoInlineVerify stamps
 * the static lastSendTimeMillis and starts countdownHandler. Logging in runs smsLoginOrRegister2
 * and then loginByCookie. The agreement flag, the saved phone number and its masking flag live in
 * the UserSession singleton, which the checkbox, the phone watcher and the argument reader all
 * read and write.
 */
package login.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.lite.LiteOtherLoginView;

import passport.action.AccountRequests;
import app.dialog.DialogHelper;
import passport.auth.PassportCallback2;
import app.passport.phone.VerifyCallback;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.LoginSession;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import psdkutils.StringUtils;
import app.dialog3.PassportDialogs;
import passport.error.ErrorHandler;
import passport.login.LoginGuide;
import account.ui.helper.PBUIHelper;
import app.merge.SportMergeHelper;
import mobile.login.MobileLoginHelper;
import apicall.ResultCallback;
import app.passport.retry.LoginManager;
import app.passport.retry.RetryCallback;
import app.passport.retry.UserSession;
import account.UserInfoManager;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import psdk.view.PCheckBox;
import psdk.view.PE;
import psdk.view.PLL;
import psdk.view.PSRL;
import psdk.view.PTV;
import psdk.view.SimpleTextWatcher;

/**
 * Inherited fields (activity, phoneInput, submitButton, protocolText, areaCodeText, areaCode,
 * areaName, phoneNumber, nextClickListener, thirdPartyHelper) are assigned or read throughout. The
 * fragment hands itself to its own CountdownHandler as the CountdownListener, so the tick and
 * finish callbacks below belong to this instance.
 */
public class SmsLoginFragment extends SmsLoginFragment2  implements CountdownHandler.CountdownListener {
    /**
    * 手机验证码登录界面
    * show(LiteAccountActivity)                  展示手机验证码登录界面
    * showWithArguments(LiteAccountActivity, Bundle) 以指定参数展示手机验证码登录界面
    * onNextClick() 点击下一步请求发送短信验证码
    * gotoInlineVerify() 验证码输入框获取焦点并开始倒计时
    * createContentView2() 创建页面内容View，对界面UI进行初始化
    * setAreaCode() 设置当前选中的区号
    * getPLLayout() 获取协议选择布局
    * getProtocolCheckBox() 获取用户协议选框
    * shouldShowOtherLogin() 设置是否显示切换登录按钮
    * hideKeyboard() 显示加载框
    * showToast() 显示toast
    * requestSmsCode() 请求发送短信验证码
    * showProtocolDialog() 显示协议弹框
    * reportPhoneFocus() 处于手机号输入框时点击上报pingback
    * syncProtocolCheckBox() 同步用户协议是否被选中的状态
    * closeActivity() 关闭当前页面
    * clearCodeInput() 清空验证码输入框的内容
    * verifyAndLogin() 请求登录
    * loginWithSmsCode() 使用验证通过后返回的凭证完成登录
    * startCountdown() 获取验证码后的倒计时效果
    * isPhoneEnabled() 判断手机号输入框是否可输入
    * onViewReady() 视图初始化完成后的扩展点
    * onCountdownFinished() 验证码倒计时结束更新页面状态
    * onCountdownTick() 验证码倒计时的回调
    * onActivityResult() 处理Activity返回结果
    * onPhoneInputChanged() 手机号输入发生变化时更新页面显示状态
    * clearPhoneInput() 清空手机号输入框中的内容
    * onGetCodeClicked() 请求发送短信验证码
    * setPhoneEnabled() 设置手机号输入状态并更新手机号输入框状态
    * updateLoginButton() 更新登录按钮状态
    * fillSavedPhone() 填充保存的手机号码信息
    * reportPrivacyClick() 点击隐私协议上报pingback
    * reportOtherLoginClick() 点击其它登录方式上报pingback
    * reportLoginSuccess() 登录成功上报pingback
    * setAreaEntranceDrawable() 设置区号文字旁的图标
    * updateProtocolBackground() 更新协议选中背景
    * getActionType() 获取当前登录方式的pingback统计type
    * focusPhoneField() 手机号输入框获取焦点
    * submitIfValid() 输入法完成键时校验并触发登录
    */
    /** 当前手机号是否可输入*/
    private boolean phoneEnabled=true;
    /** 验证码输满6位后是否自动点击登录按钮*/
    private boolean autoSubmit=false;
    /** 获取最后短信验证码的时间*/
    public static long lastSendTimeMillis;
    /** 验证码倒计时*/
    private final CountdownHandler countdownHandler = new CountdownHandler(this);
    /** 区号输入框*/
    private PE areaCodeInput;
    /** 手机号清除图标*/
    private ImageView phoneClearIcon;
    /** 验证码清除图标*/
    private ImageView smsCodeClearIcon;
    /** 底部View*/
    private View bottomView;
    /** 其它登录方式布局*/
    private View otherLoginView;
    /** 协议选项勾选框*/
    private PCheckBox protocolCheckBox;
    /** 当前短信登录的其它登录方式*/
    private View otherLiteWayView;
    /** 当前短信登录的其它登录方式*/
    private LiteOtherLoginView liteOtherLoginView;
    /** 联想功能相关view*/
    private PSRL userNameSupport;
    /** 选中协议布局*/
    private PLL protocolSelectLayout;
    /** 其它登录方式的文字*/
    private PTV currentLoginWayView;
    /** 协议选项布局*/
    private LinearLayout protocolLayout;

    /** The typed phone number is valid for the chosen area code. */
    private boolean isPhoneInputValid() {
        // Validity is worked out again on each call from the current field text and areaCode, with
        // nothing cached, so every button and background update sees the latest input and region.
        return app.passport.switchlogin.StringUtils2.isValidPhone(areaCode, getPhoneInput());
    }

    /**
    * 当前手机号是否可输入
    *
    * @return true：可输入，false：不可输入
    */
    private boolean isPhoneEnabled() {
        // phoneEnabled starts true and only setPhoneEnabled changes it; while it is false the
        // phone field's focus listener skips both its clear-icon handling and its focus pingback.
        return phoneEnabled;
    }

    /**
    * 手机号输入框内容变化时的处理方法
    * 1.更新清除图标显示状态
    * 2.根据是否倒计时和输入状态更新提交按钮状态
    *
    * @param text 当前输入框中的文本内容
    */
    private void onPhoneInputChanged(String text) {
        // 判断输入内容是否为空
        boolean isEmpty = StringUtils.isEmpty(String.valueOf(text));
        // 空内容时隐藏清除图标，否则显示
        phoneClearIcon.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        // 非倒计时状态时更新提交按钮
        if (getElapsedSeconds() > 60) {
            // Button updates run only when more than 60 seconds have passed since the last send,
            // so while a countdown label is showing, and at exactly 60 seconds, typing leaves the
            // button alone. With lastSendTimeMillis still 0 the elapsed value is huge, so this
            // branch runs on a fresh process.
            if (PBUIHelper.isLiteLoginEnabled(activity)) {
                // 根据手机号状态和协议勾选状态设置按钮状态
                if (isPhoneInputValid() && protocolCheckBox.isChecked()) {
                    // Lite mode needs both a valid number and a ticked checkbox for this state; if
                    // either is missing the button falls to the other state below.
                    setSubmitButtonState(2);
                } else {
                    setSubmitButtonState(1);
                }
            } else {
                // 仅根据手机号状态设置按钮可用性
                submitButton.setEnabled(isPhoneInputValid());
            }
        }
        // 更新登录按钮状态
        updateLoginButton();
    }

    /**
    * 发送短信验证码
    * 1.网络不可用时提示网络错误
    * 2.手机号格式不正确时提示输入正确手机号
    * 3.校验通过时保存手机号并发送验证码
    */
    private void onGetCodeClicked() {
        // 检查网络是否可用
        if (!checkRegionValid()) {
            // 网络不可用时提示用户
            ToastUtils2.show(activity, R.string.psdk_net_err);
            return;
        }

        // 获取手机号码
        phoneNumber = getPhoneInput();
        // 验证手机号格式是否正确
        if (!app.passport.switchlogin.StringUtils2.isValidPhone(areaCode, phoneNumber)) {
            // 手机号格式错误时提示用户
            ToastUtils2.show(activity, R.string.psdk_enter_correct_phonenum);
            return;
        }

        // 保存输入的手机号码到登录会话
        LoginSession.getInstance().setSource(phoneNumber);
        // 发送短信验证码
        requestSmsCode(phoneNumber);
    }

    /**
    * 恢复验证码倒计时
    * 1.计算距上次发送验证码经过的秒数
    * 2.不足60秒时，启动CountdownHandler继续倒计时
    */
    private void startCountdown() {
        // 计算距上次发送经过的秒数
        long remainingSeconds = getElapsedSeconds();

        // 不足60秒时继续倒计时
        if (remainingSeconds < 60) {
            // 设置剩余倒计时秒数
            countdownHandler.setCountdown(60 - (int)remainingSeconds);
            // 发送消息启动倒计时
            countdownHandler.sendEmptyMessage(1);
        }
    }

    /**
    * 清空手机号输入框
    * 1.检查输入框是否存在
    * 2.如果存在，则清空输入内容并重置手机号变量
    */
    private void clearPhoneInput() {
        // 判断手机号输入框是否存在
        if (phoneInput != null) {
            // 清空输入框中的文本
            phoneInput.setText("");
            // 重置手机号变量为空字符串
            phoneNumber = "";
        }
    }

    /**
    * 校验输入并在可用时触发登录按钮点击
    * 1.检查手机号输入是否有效
    * 2.检查区号输入内容
    * 3.登录按钮可用时触发其点击
    *
    * @return boolean 已处理返回true，否则返回false
    */
    private boolean submitIfValid() {
        // 检查手机号输入框是否存在且输入有效
        if (phoneInput != null && !isPhoneInputValid()) {
            // 手机号无效时提示用户输入
            ToastUtils2.show(activity, R.string.psdk_lite_input_phone);
            // Returning true tells the editor listener that the keyboard's Done action was
            // consumed, so a toast replaces the default handling. The phone is checked first, then
            // the code field.
            return true;
        }

        // 检查区号输入是否为空
        if (areaCodeInput != null && areaCodeInput.length() == 0) {
            // 区号为空时提示用户输入
            ToastUtils2.show(activity, R.string.psdk_enter_areacode);
            return true;
        }

        // 检查区号格式是否正确（必须为6位）
        if (areaCodeInput != null && areaCodeInput.length() != 6) {
            // 区号格式错误时提示用户
            ToastUtils2.show(activity, R.string.psdk_areacode_wrong);
            // A code field holding, say, 4 characters passes the empty check above and gets the
            // wrong-length toast here; only exactly 6 characters reach the button click below.
            return true;
        }

        // 如果登录按钮存在且可用，触发其点击
        if (protocolText != null && protocolText.isEnabled()) {
            // protocolText is the button whose click listener calls verifyAndLogin, and the
            // watchers enable it only for a 6-character code and a valid phone. Clicking it here
            // reuses the same agreement gate and pingback as a real tap.
            protocolText.callOnClick();
            return true;
        }

        // False lets the editor fall back to its default Done behaviour; that happens when the
        // login button is missing or disabled.
        return false;
    }

    /**
    * 计算距离上次发送验证码的时间（秒）
    * 1.获取当前系统时间
    * 2.计算与上次发送时间的毫秒差
    * 3.转换为秒并返回绝对值
    *
    * @return long 时间差（秒）
    */
    private long getElapsedSeconds() {
        long currentTime = System.currentTimeMillis();
        // Elapsed time is measured against the static lastSendTimeMillis, so it carries over to a
        // new fragment instance in the same process. Math.abs keeps a clock that was set backwards
        // from giving a negative count.
        long timeDiff = Math.abs(currentTime - lastSendTimeMillis);
        // Integer division floors the result: 59 999 ms reads as 59, so the 60-second thresholds
        // elsewhere are crossed only after a full 60 000 ms.
        return timeDiff / 1000;
    }

    /**
    * 验证手机号并发起登录请求
    * 1.检查手机号码格式是否正确
    * 2.验证通过后发送登录请求
    * 3.验证失败则提示用户并清空验证码输入
    *
    * @param smsCode 用户输入的短信验证码
    */
    private void verifyAndLogin(String smsCode) {
        // 获取手机号码
        phoneNumber = getPhoneInput();

        // 检查手机号码格式是否正确
        if (!app.passport.switchlogin.StringUtils2.isValidPhone(areaCode, phoneNumber)) {
            // 手机号格式错误时提示用户
            ToastUtils2.show(activity, R.string.psdk_enter_correct_phonenum);
            // 清空验证码输入框
            clearCodeInput();
            // Returning here skips sendLoginRequest, so no loading indicator appears, and the
            // emptied code field lets the user type it again after correcting the number.
            return;
        }

        // 手机号格式正确，发送登录请求
        sendLoginRequest(phoneNumber, smsCode);
    }

    /**
    * 创建短信登录界面实例
    * 1.创建新的SmsLoginFragment实例
    * 2.设置传递的参数
    *
    * @param args 传递给界面的参数
    * @return SmsLoginFragment 短信登录界面实例
    */
    public static SmsLoginFragment newInstance(Bundle args) {
        // 创建界面实例
        SmsLoginFragment fragment = new SmsLoginFragment();
        // 设置界面参数
        fragment.setArguments(args);
        // The Bundle is read later by readArguments and by the protocol-reset check in
        // createContentView2, and both accept a null Bundle by treating it as absent.
        return fragment;
    }

    /**
    * 读取界面参数
    * 1.从参数中获取手机号
    * 2.验证手机号是否有效
    * 3.设置手机号和区号数据
    */
    private void readArguments() {
        // 获取界面传入的参数
        Bundle args = getArguments();

        // 检查参数是否存在
        if (args != null) {
            // 获取手机号
            String phone = StringUtils.getBundleString(args, "phoneNumber");

            // 验证手机号是否有效
            if (!StringUtils.isEmpty(phone)) {
                // 获取是否需要加密的标识
                boolean isEncrypt = StringUtils.getBundleBoolean(args, "phone_need_encrypt");

                // 保存手机号到用户会话
                UserSession.getInstance().setAvatarUrl(phone);
                // The passed phone is stored through setAvatarUrl and its masking flag through
                // setAgreed. fillSavedPhone reads these same two values later, which is why
                // readArguments has to run before it.
                UserSession.getInstance().setAgreed(isEncrypt);

                // 设置区号和名称
                areaCode = args.getString("areaCode");
                // The area code and name are taken only when a non-empty phone was supplied;
                // without one the inherited values stay, even if the Bundle carries an area.
                areaName = args.getString("areaName");
            }
        }
    }

    /**
    * 设置手机号输入框的焦点状态
    * 1.检查输入框是否存在
    * 2.如果存在，将焦点设置到输入框
    */
    private void focusPhoneField() {
        // 判断手机号输入框是否存在
        if (phoneInput != null) {
            // 将焦点设置到手机号输入框
            phoneInput.requestFocus();
        }
    }

    /**
    * 更新登录按钮状态
    * 1.检查区号输入框和内容是否存在
    * 2.区号长度为6位时根据手机号输入更新登录按钮可用性
    */
    private void updateLoginButton() {
        // 检查区号输入框是否存在且有内容
        if (areaCodeInput != null && areaCodeInput.getText() != null) {
            // 检查区号长度是否为6位
            if (areaCodeInput.getText().length() == 6) {
                // 根据手机号输入是否有效设置登录按钮可用性
                protocolText.setEnabled(isPhoneInputValid());
            }
        }
    }

    /**
    * 更新协议选择布局的背景样式
    * 1.检查协议布局是否存在
    * 2.根据深色模式和手机号输入是否有效更新背景
    * 3.深色模式下使用深色背景资源
    * 4.浅色模式下使用浅色背景资源
    */
    private void updateProtocolBackground() {
        // 检查协议布局是否存在
        if (protocolLayout == null) {
            // Only lite mode assigns protocolLayout, so in the other layouts this method returns
            // without doing anything.
            return;
        }

        // 检查是否为深色模式
        if (app.passport.switchlogin.StringUtils2.isDarkMode()) {
            // 深色模式下根据手机号输入是否有效设置背景
            protocolLayout.setBackgroundResource(
                    isPhoneInputValid() ? R.drawable.lite_sms_login_protocol_green_dark : R.drawable.lite_sms_login_protocol_gray_dark
            );
        } else {
            // 浅色模式下根据手机号输入是否有效设置背景
            protocolLayout.setBackgroundResource(
                    isPhoneInputValid() ? R.drawable.lite_sms_login_protocol_green_light : R.drawable.lite_sms_login_protocol_gray_light
            );
        }
    }

    /**
    * 设置区号文字旁的图标
    * 1.检查文本视图是否存在
    * 2.根据深色模式选择图标资源
    * 3.设置图标到TextView的右侧
    * 4.调整图标大小
    *
    * @param textView 用于显示区号的文本视图
    */
    private void setAreaEntranceDrawable(TextView textView) {
        // 检查文本视图是否存在
        if (textView == null) {
            return;
        }

        // 获取区域入口图标
        Drawable entranceDrawable;

        // 检查是否为深色模式
        if (app.passport.switchlogin.StringUtils2.isDarkMode()) {
            // 深色模式使用深色图标资源
            entranceDrawable = activity.getResources().getDrawable(R.drawable.psdk_lite_icon_area_entrance_dark);
        } else {
            // 浅色模式使用浅色图标资源
            entranceDrawable = activity.getResources().getDrawable(R.drawable.psdk_lite_icon_area_entrance);
        }

        // 设置图标显示范围
        entranceDrawable.setBounds(0, 0, entranceDrawable.getMinimumWidth(), entranceDrawable.getMinimumHeight());

        // 将图标设置到文本视图右侧
        textView.setCompoundDrawables(null, null, entranceDrawable, null);
    }

    /**
     * 显示短信登录界面
     * 1.创建短信登录界面实例
     * 2.在指定Activity中显示界面
     *
     * @param activity LiteAccountActivity实例，用于承载短信登录界面
     */
     public static void show(LiteAccountActivity activity) {
        // show and showWithArguments pass the same tag to showInActivity; they differ only in
        // whether arguments are attached.
        new SmsLoginFragment().showInActivity(activity, "LiteSmsLoginUI");
     }


    /**
     * 使用指定参数显示短信登录界面
     * 1.创建带参数的短信登录界面实例
     * 2.在指定Activity中显示界面
     *
     * @param activity  LiteAccountActivity实例，用于承载界面
     * @param arguments 传递给界面的参数
     */
     public static void showWithArguments(LiteAccountActivity activity, Bundle arguments) {
        // 使用指定参数创建界面实例
        newInstance(arguments).showInActivity(activity, "LiteSmsLoginUI");
     }

    /**
    * 显示提示信息
    *
    * @param message 要显示的提示信息
    */
    private void showToast(String message) {
        // Used for messages that come from the server as text; fixed messages go through
        // ToastUtils2.show with a resource id instead.
        ToastUtils2.showMessage(activity, message);
    }

    /**
     * 显示隐私协议对话框
     * 1.获取协议文本
     * 2.显示包含不同操作的对话框
     *
     * @param action 用户操作类型标识
     */
    private void showProtocolDialog(final int action) {
        // 显示定制的隐私协议对话框
        PassportDialogs.showPrivacyAgreementDialog(
                activity,
                activity.getString(R.string.psdk_default_protocol),
                new View.OnClickListener() {
                    // Declining leaves the checkbox unticked, shows a reminder toast anchored to
                    // the checkbox, sends a pingback and shakes the agreement row. No send or
                    // login happens.
                    public void onClick(View v) {
                        // 显示需要勾选协议的提示
                        ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);

                        // 上报点击事件
                        PingbackSender.sendActPingbackWithSeat("", "pssdkhf-xy", getPageTag());

                        // 执行抖动动画
                        PBUIHelper.shakeView(protocolSelectLayout);
                    }
                },
                new View.OnClickListener() {
                    // Agreeing ticks the box and sets the UserSession agreement flag, then resumes
                    // the action that opened the dialog. Action 1 continues with verifyAndLogin
                    // using the code field's text, and action 2 continues with the next-step
                    // listener. The agree-button label is chosen from the same action value.
                    public void onClick(View v) {
                        // 选中协议复选框
                        protocolCheckBox.setChecked(true);

                        // 记录协议已勾选
                        UserSession.getInstance().setVip(true);

                        // 根据操作类型执行相应逻辑
                        if (action == 1) {
                            // 验证并登录操作
                            verifyAndLogin(String.valueOf(areaCodeInput.getText()));
                        } else if (action == 2) {
                            // 下一步点击操作
                            nextClickListener.onClick(v);
                        }
                    }
                },
                getPageTag(),
                action == 1 ? R.string.psdk_lite_login_protocol_dialog_agree : R.string.psdk_lite_submit_protocol_dialog_agree
        );
    }

    /**
     * 使用验证通过后返回的凭证登录
     * @param token 登录令牌
     * @param isFirstLogin 是否为新注册用户
     */
    private void loginWithSmsCode(String token, final boolean isFirstLogin) {
        // 调用UserInfoManager进行登录
        app.passport.retry.LoginManager.getInstance().loginByCookie(token, true, "psms", isFirstLogin, new PassportCallback2() {
            /**
             * 登录失败回调
             * @param code 错误码
             * @param msg 错误信息
             */
            public void onFailed(String code, String msg) {
                // Each callback checks isAdded first because the request can finish after the page
                // is gone; calls such as getString throw once a fragment is detached.
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                countdownHandler.sendEmptyMessage(2);
                showToast(msg);
            }

            /**
             * 网络错误回调
             */
            public void onNetworkError() {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                countdownHandler.sendEmptyMessage(2);
                showToast(getString(R.string.psdk_net_err));
            }

            /**
             * 登录成功回调
             */
            public void onSuccess() {
                // 记录短信登录成功
                LoginRecord.setLoginPage("LoginBySMSUI");
                // 获取用户ID
                String userId = UserInfoManager.getCurrentUser().getLoginResponse().getUserId();
                // 保存用户ID
                PassportPrefs.setLatestLoginUserId(userId);
                // 保存区域号和用户ID关联
                PassportPrefs.saveLoginUserArea(userId, areaCode);

                // The user id and area code are written to PassportPrefs before the isAdded check,
                // so a successful login is remembered even if the page has already left. Only the
                // UI work below depends on the fragment still being attached.
                if (!isAdded()) {
                    return;
                }
                // 停止倒计时
                countdownHandler.sendEmptyMessage(2);
                // 隐藏键盘
                PBUIHelper.dismissKeyboard(activity);
                // 隐藏加载框
                activity.dismissLoading();

                // 显示登录成功提示
                ToastUtils2.show(activity, isFirstLogin ? R.string.psdk_phone_my_account_reg_success : R.string.psdk_login_success);

                // 上报登录结果
                reportLoginSuccess();

                // 检查是否需要显示指纹登录选项
                if (!activity.isCustomTitle() && isFirstLogin && !activity.isDegraded()
                        && LoginGuide.getInstance().isFingerEnabled() && !UserSession.getInstance().isWaiting()) {
                    // Fingerprint setup is offered only for a first-time login on a page that has
                    // no custom title and is not degraded, with the feature on and UserSession not
                    // waiting. In that branch the page is not closed here; every other success
                    // closes it.
                    LoginGuide.getInstance().showFingerIfEnabled(activity);
                } else {
                    closeActivity();
                }
            }
        });
    }

    /**
    * 倒计时结束回调方法
    * 1.检查Fragment是否已添加
    * 2.根据登录方式更新提交按钮状态
    * 3.更新提交按钮显示文本
    */
    @Override
    public void onCountdownFinished() {
        // 检查Fragment是否已添加，如果没有则直接返回
        if (!isAdded()) {
            return;
        }

        // 如果输入有效，更新提交按钮状态
        if (isPhoneInputValid()) {
            // Plain mode only re-enables the button when the number is valid. Lite mode then goes
            // further and sets the state from number validity plus the checkbox, the same rule
            // onPhoneInputChanged uses.
            submitButton.setEnabled(true);
        }

        // 根据登录方式更新提交按钮状态
        if (PBUIHelper.isLiteLoginEnabled(activity)) {
            if (isPhoneInputValid() && protocolCheckBox.isChecked()) {
                setSubmitButtonState(2);
            } else {
                setSubmitButtonState(1);
            }
        }

        // 更新提交按钮显示文本
        String submitText = getString(R.string.psdk_bind_phone_number_get_msg_text);
        // This puts back the get-code label that onCountdownTick kept replacing with the seconds
        // left.
        submitButton.setText(submitText);
    }

    /**
    * 获取短信验证码
    * 1.检查距上次发送的时间是否在60-100秒之间
    * 2.如果在该范围内，发送短信接收状态统计
    * 3.检查账号后请求发送短信验证码
    *
    * @param phoneNumber 用户输入的手机号码
    */
    protected void requestSmsCode(final String phoneNumber) {
        // 记录开始短信登录
        LoginRecord.setLoginPage("LoginBySMSUI");

        // 获取从上次发送验证码到现在的时间间隔（秒）
        long elapsedSeconds = getElapsedSeconds();

        // 如果时间间隔在60-100秒之间，发送短信接收状态统计
        if (elapsedSeconds >= 60 && elapsedSeconds <= 100) {
            // A resend 60 to 100 seconds after the last send, for example at 75 seconds, is
            // reported under sms_loss with that value. A first send has lastSendTimeMillis at 0,
            // gives a huge elapsed value and reports nothing.
            PingbackStats.sendSmsQualityPingback("sms_loss", elapsedSeconds + "");
        }

        // 显示加载框
        hideKeyboard();

        // 请求发送短信验证码
        AccountRequests.checkAccount2(
                areaCode,
                phoneNumber,
                new ResultCallback<Boolean>() {

                    // The account check passed, so account_status runs next, and only its success
                    // reaches requestVcode. The loading message raised by hideKeyboard stays up
                    // along this path.
                    @Override
                    public void onSuccess(Boolean info) {
                        // 调用检查账号安全状态请求
                        AccountRequests.account_status(areaCode,
                                phoneNumber,
                                new PassportCallback2() {
                                    @Override
                                    public void onFailed(String code, String msg) {
                                        // Each failure path of the second request drops the
                                        // loading message before it reports. P00950 is handed to
                                        // ErrorHandler; any other code shows the server message as
                                        // a toast.
                                        hideLoading();
                                        if ("P00950".equals(code)) {
                                            ErrorHandler errorHandler = new ErrorHandler(activity);
                                            errorHandler.handleError("P00950", msg, null);
                                        } else {
                                            ToastUtils2.showMessage(activity, msg);
                                        }
                                    }

                                    @Override
                                    public void onNetworkError() {
                                        hideLoading();
                                        ToastUtils2.show(activity, R.string.psdk_tips_network_fail_and_try);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // 调用requestVcode方法处理验证码
                                        requestVcode(false, false);
                                    }
                                }
                        );
                    }

                    // errorInfo may be a code string or some other object. P00159 still goes on to
                    // requestVcode, and P02040 opens the merge flow with this fragment. Any other
                    // string shows the sign-in-failed dialog, and a non-string shows the network
                    // toast.
                    @Override
                    public void onFailed(Object errorInfo) {
                        // 如果是 P00159 错误码，调用requestVcode方法处理验证码
                        if ("P00159".equals(errorInfo)) {
                            requestVcode(false, false);
                        } else if ("P02040".equals(errorInfo)) {
                            // 如果是 P02040 错误码，隐藏加载提示，调用账号合并请求
                            hideLoading();
                            SportMergeHelper.handleMergeRequest(
                                    activity,
                                    SmsLoginFragment.this,
                                    "P02040",
                                    2
                            );
                        } else {
                            // 隐藏加载提示，显示错误信息
                            hideLoading();
                            // The failure pingback is sent only on this generic branch, not for
                            // the two codes handled above.
                            PingbackStats.reportPhotLoginFailed(getPageTag());
                            // 如果errorInfo是字符串类型，显示登录失败弹窗
                            if (errorInfo instanceof String) {
                                DialogHelper.showSignInFailed(activity, (String) errorInfo, null);
                            } else {
                                // 显示网络错误提示
                                ToastUtils2.show(activity, R.string.psdk_tips_network_fail_and_try);
                            }
                        }
                    }
                }
        );
    }

    /**
    * 清空验证码输入框内容
    */
    public void clearCodeInput() {
        // 检查验证码输入框是否存在
        if (areaCodeInput != null) {
            // 清空输入框内容
            areaCodeInput.setText("");
        }
    }

    /**
    * 获取协议复选框组件
    *
    * @return PCheckBox 协议复选框组件
    */
    @Override
    public PCheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }

    /**
     * 加载手机验证码登录页面布局
     * 该方法根据不同的登录方式和横竖屏状态动态加载相应的布局文件
     *
     * @return View 返回加载的布局视图
     */
    protected View inflateLayout() {
        // 判断当前是否为一键登录模式
        if (PBUIHelper.isLiteLoginEnabled(activity)) {
            // 判断当前是否为横屏模式
            return View.inflate(
                    activity,
                    activity.isLandscape() ?
                            R.layout.psdk_lite_login_sms_land_new :  // 横屏一键登录布局
                            R.layout.psdk_lite_login_sms_new,        // 竖屏一键登录布局
                    null
            );
        }

        // 处理非一键登录情况（普通验证码登录）
        // 根据当前横竖屏状态选择不同布局
        return View.inflate(
                activity,
                activity.isLandscape() ?
                        R.layout.psdk_lite_login_sms_land :  // 横屏普通验证码布局
                        R.layout.psdk_lite_login_sms,        // 竖屏普通验证码布局
                null
        );
    }

    /**
    * 获取操作类型
    *
    * @return int 操作类型常量
    */
    @Override
    protected int getActionType() {
        return 4;
    }

    /**
    * 获取协议选择布局
    *
    * @return PLL 协议选择布局组件
    */
    @Override
    public PLL getPLLayout() {
        // 返回协议选择布局组件
        return protocolSelectLayout;
    }

    /**
    * 发送验证码登录请求
    * 1.收起软键盘并显示加载提示
    * 2.调用登录方法
    * 3.处理登录响应结果和异常情况
    *
    * @param phone   用户输入的手机号
    * @param smsCode 用户输入的短信验证码
    */
    protected void sendLoginRequest(final String phone, final String smsCode) {
        // 收起软键盘
        app.passport.switchlogin.StringUtils2.hideSoftKeyboard(areaCodeInput);
        // 显示加载提示
        activity.showLoadingMessage(null);

        // 设置登录会话业务类型为手机登录
        LoginSession.getInstance().setBType("psms");

        // 投递一个空任务
        areaCodeInput.post(new Runnable() {
                               @Override
                               public void run() {
                               }
                           }
        );

        // 调用登录管理器进行手机验证码登录或注册
        LoginManager.getInstance().smsLoginOrRegister2(
                 getPageAction(),  // 获取页面动作验证码
                areaCode,              // 区域代码
                phone,                 // 手机号
                smsCode,               // 短信验证码
                // 登录回调处理
                 new VerifyCallback() {
                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        // Failures clear the typed code so the next attempt starts from an empty
                        // field. P00182 and P00180 use the silent sign-in-failed dialog; every
                        // other code goes to ErrorHandler first.
                        if (isAdded()) {
                            // 隐藏加载提示
                            activity.dismissLoading();
                            // 清空验证码输入框
                            clearCodeInput();

                            // 特定错误码以弹窗提示
                            if ("P00182".equals(errorCode) || "P00180".equals(errorCode)) {
                                DialogHelper.showSignInFailedSilently(activity, errorMsg, null);
                            } else {
                                // 使用错误处理器处理其他错误
                                ErrorHandler errorHandler = new ErrorHandler(activity);
                                // handleError returns whether it dealt with the code itself. Only
                                // when it returns false does the page send a pingback and a toast,
                                // with P00405 counted as code_error and every other unhandled code
                                // as code_timeout.
                                if (!errorHandler.handleError(errorCode, errorMsg, new RetryCallback() {
                                    @Override
                                    public void onRetry() {
                                        // 重试操作：清空手机号和验证码输入，重新聚焦手机号
                                        clearPhoneInput();
                                        // The retry resets the form to an empty, focused phone
                                        // field and an empty code field, so the user starts the
                                        // flow again.
                                        focusPhoneField();
                                        clearCodeInput();
                                    }
                                })) {
                                    // 根据不同的错误码发送不同的统计事件
                                    if ("P00405".equals(errorCode)) {
                                        // 验证码错误
                                        PingbackSender.sendEvent("code_error");
                                    } else {
                                        // 验证码超时
                                        PingbackSender.sendEvent("code_timeout");
                                    }
                                    // 显示错误信息
                                    showToast(errorMsg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        // A network failure is always counted as code_timeout, and the typed code
                        // is cleared just as in onFailed.
                        if (!isAdded()) {
                            return;
                        }
                        // 清空验证码输入框
                        clearCodeInput();
                        // 隐藏加载提示
                        activity.dismissLoading();
                        // 发送验证码超时统计
                        PingbackSender.sendEvent("code_timeout");
                        // 显示网络错误提示
                        showToast(getString(R.string.psdk_net_err));
                    }

                    // The boolean from the verifier is passed on as loginWithSmsCode's
                    // isFirstLogin, which picks the registration or login toast and the
                    // fingerprint branch. The loading message shown at the start stays up until
                    // that second request's callbacks dismiss it, and sms_get reports the seconds
                    // since the code was sent.
                    @Override
                    public void onSuccess(String sessionToken, boolean isSuccess) {
                        // 验证通过，使用返回的凭证登录
                        loginWithSmsCode(sessionToken, isSuccess);
                        // 发送短信接收质量统计
                        PingbackStats.sendSmsQualityPingback("sms_get", getElapsedSeconds() + "");
                        // 清空验证码输入框
                        clearCodeInput();
                    }
                }
        );
    }


    /**
    * 同步协议复选框状态
    */
    public void syncProtocolCheckBox() {
        // 检查协议复选框是否初始化
        if (protocolCheckBox != null) {
            // 同步协议勾选状态到复选框
            protocolCheckBox.setChecked(UserSession.getInstance().isVip());
        }
    }

    /**
     * 填充保存的手机号
     */
    protected void fillSavedPhone(EditText editText) {
        // 获取保存的手机号
        String savedPhone = UserSession.getInstance().getAvatarUrl();
        // When the masking flag is set, the field shows a masked number and is disabled. The phone
        // watcher ignores text containing '*', so the masked form never overwrites the real number
        // kept in UserSession.
        if(StringUtils.isEmpty(savedPhone)){
            return;
        }
        // 需要加密时脱敏显示手机号
        if (UserSession.getInstance().isAgreed()) {
            // 脱敏显示手机号
            editText.setText(PBUIHelper.maskWithDefault("", savedPhone));
            // 禁用编辑（防止用户修改脱敏后的手机号）
            editText.setEnabled(false);
        } else {
            // 直接显示明文手机号
            editText.setText(savedPhone);
        }

        // 将光标移动到文本末尾
        editText.setSelection(editText.getText().length());
    }


    /**
     * 处理返回键点击事件
     */
    @Override
    protected void onBackKeyPressed() {
        // 上报返回键关闭登录页面（统计）
        PingbackStats.onLoginCancel("onBackKeyEvent" + getPageTag());
        // 退出登录页面
        exitPage();
    }

    /**
     * 视图就绪回调（供子类重写）
     * <p>
     * 当登录界面视图加载完成时触发，子类可重写此方法执行初始化操作
     * 默认空实现
     * </p>
     */
    protected void onViewReady() {
    }

    // 以下方法默认返回true，子类可覆写以控制相应视图的显示

    // 底部View默认显示（子类可覆写返回false以隐藏）
    protected boolean shouldShowBottomView() {
        return true;
    }

    @Override
    public void onPageShown() {
        PingbackSender.sendActPingbackWithSeat("pssdkhf_close", "pssdkhf_close", getPageTag());
    }

    // 其他登录方式默认显示（子类可覆写返回false以隐藏）
    protected boolean shouldShowOtherLogin() {
        // Read in two places: in phone-login modes it gates the switch-login text, and in other
        // modes it picks visible or invisible for the other-login block.
        return true;
    }

    // 协议提示默认显示（子类可覆写返回false以隐藏）
    protected boolean shouldShowProtocolTip() {
        return true;
    }

    /**
     * 显示加载框
     */
    @Override
    public void hideKeyboard() {
        // Shows the loading message; requestSmsCode raises it before the account check, and
        // hideLoading dismisses it on each failure path.
        activity.showLoadingMessage(null);
    }

    /**
     * The page is built in an order the listeners depend on. First views are found and listeners
     * attached. Then readArguments stores any passed phone, initData runs, and fillSavedPhone
     * writes the phone into the field, which fires the watcher. After onViewReady,
     * onPhoneInputChanged and startCountdown align the buttons with the current text and any
     * countdown still running. For example, a code sent 45 seconds earlier resumes with 15 seconds
     * left.
     */
    @Override
    public View createContentView2(Bundle savedInstanceState) {
        // 加载布局并初始化基础View
        View contentView = inflateLayout();
        activity.getFrameView().setVisibility(View.VISIBLE);
        // 获取其他登录方式布局
        otherLoginView = contentView.findViewById(R.id.psdk_other_login);
        currentLoginWayView = contentView.findViewById(R.id.current_phone_login_way);
        // In phone-login modes the switch text replaces the other-login block. It becomes
        // clickable only when shouldShowOtherLogin is true and the mobile SDK is usable; otherwise
        // it is removed from the layout.
        if (PBUIHelper.isAnyPhoneLoginMode()) {
            // 一键登录模式, 仅显示其他登录方式TextView
            otherLoginView.setVisibility(View.GONE);   // 隐藏其他登录方式View
            currentLoginWayView.setVisibility(shouldShowOtherLogin() ? View.VISIBLE : View.INVISIBLE);

            // 仅在需要显示且MobileSDK可用时，才可点击切换到一键登录
            if (shouldShowOtherLogin() && MobileLoginHelper.isMobileSdkEnable(activity)) {
                currentLoginWayView.setVisibility(View.VISIBLE);
                currentLoginWayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportOtherLoginClick();
                        // After the click pingback, the page switches to quick login and passes
                        // this fragment along.
                        MobileLoginHelper.quickLogin(activity, SmsLoginFragment.this);
                    }
                });
            } else {
                currentLoginWayView.setVisibility(View.GONE);
            }
        } else {
            // 非一键登录模式, 不显示其他登录方式TextView
            currentLoginWayView.setVisibility(View.GONE);
            // 通过shouldShowOtherLogin()控制显示/隐藏（visible/invisible）
            otherLoginView.setVisibility(shouldShowOtherLogin() ? View.VISIBLE : View.INVISIBLE);
        }

        // 手机号清除按钮
        phoneClearIcon = contentView.findViewById(R.id.psdk_phone_clear);
        smsCodeClearIcon = contentView.findViewById(R.id.psdk_sms_code_clear);
        // 协议复选框
        protocolCheckBox = contentView.findViewById(R.id.psdk_cb_protocol_info);
        protocolCheckBox.setRPage(getPageTag());  // 设置统计页面标识
        // 处理协议状态
        if( getArguments() == null || getArguments().getBoolean("PSDK_RESET_PROTOCOL_IN_SMS_PAGE",true)) {
            //默认重置协议状态
            activity.clearGuideFlag(); // 清除引导标识
        }else {
            //否则直接视为已同意协议
            UserSession.getInstance().setVip(true);
        }
        // By default (no arguments, or the flag missing or true) the page calls clearGuideFlag;
        // only an explicit false pre-agrees. The checkbox is synced before its listener is
        // attached, so this first setChecked does not write back to UserSession.
        syncProtocolCheckBox();  // 同步协议状态
        if (protocolCheckBox != null) {
            // 协议勾选状态变化监听
            protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 保存协议勾选状态
                    UserSession.getInstance().setVip(isChecked);
                    // 一键登录模式需根据状态更新按钮状态
                    if (PBUIHelper.isLiteLoginEnabled(activity)) {
                        // Within 60 seconds of a send the button is showing the countdown, so
                        // ticking or unticking here only records agreement and leaves the button
                        // state for onCountdownFinished to settle.
                        if (getElapsedSeconds() <= 60) {
                            // 60秒内为倒计时状态，不处理
                            return;
                        }
                        if (isPhoneInputValid() && protocolCheckBox.isChecked()) {
                            // 手机号有效且勾选协议：开启按钮
                            setSubmitButtonState(2);
                        } else {
                            // 其他情况：置灰按钮
                            setSubmitButtonState(1);
                        }
                    }
                }
            });
        }

        // 协议布局
        protocolSelectLayout = (PLL) contentView.findViewById(R.id.protocol_select_layout_sms);
        // Clearing the phone also undoes fillSavedPhone. It re-enables a field that masking had
        // disabled and wipes the saved number and masking flag from UserSession, so the field is
        // not refilled from the session later.
        phoneClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空手机号输入框
                phoneInput.setText("");
                // 启用输入
                phoneInput.setEnabled(true);
                // 更新状态：手机号可编辑
                setPhoneEnabled(true);
                // 清除保存的手机号信息
                UserSession.getInstance().setAvatarUrl("");
                UserSession.getInstance().setAgreed(false);
            }
        });

        // 协议复选框点击事件（点击布局同步复选框状态）
        PLL checkBoxLayout = contentView.findViewById(R.id.psdk_icon_select_check_box_pll);
        // Tapping the row around the checkbox always flips it, which fires the checked-change
        // listener, so agreement is stored the same way as a direct tap.
        if (checkBoxLayout != null) {
            checkBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击后反转复选框状态
                    protocolCheckBox.setChecked(!protocolCheckBox.isChecked());
                }
            });
        }
        // 提交按钮（发送验证码）
        submitButton = contentView.findViewById(R.id.tv_submit);
        // 验证码登录按钮
        protocolText = contentView.findViewById(R.id.tv_sms_login);
        // 区号文本（点击跳转区号列表）
        areaCodeText = contentView.findViewById(R.id.phone_my_account_region_choice);
        areaCodeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 上报区号选择点击
                PingbackSender.sendActPingback("psprt_region", getPageTag());
                // 隐藏软键盘
                PBUIHelper.dismissKeyboard(activity);
                // 跳转区号列表（根据页面标题样式传递参数）
                Intent intent = new Intent(activity, AreaCodeListActivity.class);
                // The region list is started for result with request code 0, with style 2 on
                // custom-title pages and 1 otherwise. onActivityResult forwards every request code
                // except 7000 to the superclass.
                if (activity.isCustomTitle()) {
                    intent.putExtra("KEY_STYLE", 2);  // 自定义标题样式
                } else {
                    intent.putExtra("KEY_STYLE", 1);  // 默认标题样式
                }
                // 区号入口类型：手机登录入口
                intent.putExtra("KEY_AREA_TYPE", 1);
                startActivityForResult(intent, 0);
            }
        });
        // 设置区号文本旁的图标
        setAreaEntranceDrawable(areaCodeText);
        // 区号输入框
        areaCodeInput = contentView.findViewById(R.id.et_areacode);
        if (PBUIHelper.isLiteLoginEnabled(activity)) {
            // 一键登录模式下设置复制类型
            areaCodeInput.setCopyType(1);
        }
        // 区号输入框焦点变化监听
        areaCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // The code field's clear icon hides when focus is lost and shows on focus gain
                // only if there is text. Every focus gain also sends the code-field pingback.
                if (!hasFocus) {
                    // 焦点失去：隐藏区号清除按钮
                    smsCodeClearIcon.setVisibility(View.INVISIBLE);
                } else if (!StringUtils.isEmpty(areaCodeInput.getText().toString())) {
                    // 焦点获取：若输入框非空则显示清除按钮
                    smsCodeClearIcon.setVisibility(View.VISIBLE);
                }
                // 聚焦时上报区号输入统计
                if (hasFocus) {
                    PingbackSender.sendActPingbackWithSeat("pssdkhf-ph-yzm", "Passport", getPageTag());
                }
            }
        });

        // 区号输入框完成按钮监听
        areaCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Only the keyboard's Done action is intercepted, and only when submitIfValid
                    // reports that it handled the input; other actions fall through to the default
                    // behaviour.
                    boolean intercepted = submitIfValid();
                    if (intercepted) {
                        return true;
                    }
                }
                return false;
            }
        });

        // 区号清除按钮点击监听
        smsCodeClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空区号
                areaCodeInput.setText("");
                // 启用输入
                areaCodeInput.setEnabled(true);

            }
        });
        // 区号输入内容变化监听
        areaCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // 更新区号清除按钮可见性：内容为空则隐藏，否则显示
                boolean isEmpty = StringUtils.isEmpty(String.valueOf(s));
                smsCodeClearIcon.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                // The login button tracks both fields: it is enabled only for exactly 6 code
                // characters together with a valid phone, so 5 or 7 characters disable it.
                protocolText.setEnabled((s.length() == 6) && isPhoneInputValid());
                // autoSubmit is a one-shot flag set in onTextChanged, which the platform calls
                // before afterTextChanged for the same edit. Clearing it before the click keeps
                // the synthetic click from repeating on a later edit; the click happens only in
                // lite mode.
                if (autoSubmit && PBUIHelper.isLiteLoginEnabled(activity)) {
                    autoSubmit = false;
                    protocolText.callOnClick();
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only an edit that inserts 6 characters at position 0 in one step, such as
                // pasting or autofilling a whole code, arms auto-submit. Typing digit by digit
                // gives a count of 1 per edit and never does.
                if (start == 0 && count == 6 && isPhoneInputValid()) {
                    autoSubmit = true;
                }
            }
        });

        bottomView = (View) contentView.findViewById(R.id.psdk_lite_bottom_view);
        // 通过shouldShowBottomView()控制显示/隐藏（visible/invisible）
        bottomView.setVisibility(shouldShowBottomView() ? View.VISIBLE : View.INVISIBLE);

        // 手机号输入框
        phoneInput = (EditText) contentView.findViewById(R.id.et_phone);
        // 手机号输入框变化监听
        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // 更新手机号相关的界面状态（清除图标、按钮可用性等）
                onPhoneInputChanged(String.valueOf(s));
                // 不含脱敏字符时，同步保存输入的手机号到用户会话
                if(!String.valueOf(s).contains("*")){
                    // Text containing '*' is the masked form from fillSavedPhone, so it is not
                    // saved. Any other edit becomes the stored number and clears the masking flag.
                    UserSession.getInstance().setAvatarUrl(String.valueOf(s));
                    UserSession.getInstance().setAgreed(false);
                }
                // 更新联想功能（若开启）
                if (userNameSupport != null && PassportPrefs.isAutoSavePhoneFillUserName()) {
                    userNameSupport.updateSuggestions(String.valueOf(s));
                }
                // 一键登录模式下，手机号有效但未勾选协议时抖动协议布局
                if (PBUIHelper.isLiteLoginEnabled(activity) &&
                        isPhoneInputValid() && !protocolCheckBox.isChecked()) {
                    // In lite mode a valid number with the box unticked shakes the agreement row
                    // on every edit, until the box is ticked.
                    PBUIHelper.shakeView(protocolSelectLayout);
                }
               // 更新协议布局背景（根据手机号输入是否有效）
                if (PBUIHelper.isLiteLoginEnabled(activity)) {
                    updateProtocolBackground();
                }
            }
        });
        // 手机号输入框焦点变化监听
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // While phoneEnabled is false this listener does nothing at all, including the
                // focus pingback.
                if (isPhoneEnabled()) {
                    if (!hasFocus) {
                        // 焦点失去：隐藏手机号清除按钮
                        phoneClearIcon.setVisibility(View.INVISIBLE);
                    } else if (!StringUtils.isEmpty(phoneInput.getText().toString())) {
                        // 焦点获取：若输入框非空则显示清除按钮
                        phoneClearIcon.setVisibility(View.VISIBLE);
                    }
                    // 聚焦时上报手机号输入统计
                    if (hasFocus) {
                        PingbackSender.sendActPingbackWithSeat("pssdkhf-ph-sjh", "Passport", getPageTag());
                    }
                }
            }
        });

        // 默认禁用提交按钮
        submitButton.setEnabled(false);
        // 一键登录模式初始化按钮状态
        if (PBUIHelper.isLiteLoginEnabled(activity)) {
            // The first lite state uses the same validity-and-checkbox rule as the watchers. The
            // field may still be empty here, because the saved phone is filled later and
            // onPhoneInputChanged then works the state out again.
            if (isPhoneInputValid() && protocolCheckBox.isChecked()) {
                setSubmitButtonState(2);
            } else {
                setSubmitButtonState(1);
            }
        }
        // 提交按钮点击事件（仅手机号有效时生效）
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 手机号无效时直接返回
                if (!isPhoneInputValid()) {
                    // An invalid number turns the tap into a no-op, so neither the agreement check
                    // nor the dialog runs.
                    return;
                }
                saveProtocolIfNeeded();
                // After saveProtocolIfNeeded, the UserSession agreement flag picks the path.
                // Without agreement, dialog action 2 resumes the next-step listener once the user
                // accepts.
                if (UserSession.getInstance().isVip()) {
                    // 协议已同意，执行下一步点击回调
                    nextClickListener.onClick(v);
                } else {
                    // 协议未同意，显示协议弹窗
                    showProtocolDialog(2);
                }
            }
        });
        // 验证码登录按钮默认禁用
        protocolText.setEnabled(false);
        protocolText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveProtocolIfNeeded();
                PingbackSender.sendActPingbackWithSeat("pssdkhf-ph-btn", "Passport", "pssdkhf-ph");
                // The same agreement gate as the send button, but action 1 resumes verifyAndLogin
                // with the code field's text. The tap pingback is sent whether or not the user has
                // agreed.
                if (UserSession.getInstance().isVip()) {
                    // 协议已同意，执行验证并登录
                    verifyAndLogin(String.valueOf(areaCodeInput.getText()));
                } else {
                    // 协议未同意，显示协议弹窗
                    showProtocolDialog(1);
                }
            }
        });
        // 一键登录模式下初始化协议布局背景
        if (PBUIHelper.isLiteLoginEnabled(activity)) {
            // protocolLayout is assigned only here, so updateProtocolBackground has a layout to
            // tint only in lite mode.
            protocolLayout = (LinearLayout) contentView.findViewById(R.id.protocol_select_layout_sms_layout);
            updateProtocolBackground();
        }
        // 读取外部传入参数（如预填手机号）
        readArguments();
        // 初始化数据
        initData();
        // Runs after readArguments so a phone passed in the Bundle is already in UserSession;
        // setting the text here fires the phone watcher.
        fillSavedPhone(this.phoneInput);
        onViewReady();  // 视图就绪回调

        // 初始化手机号相关状态
        onPhoneInputChanged(phoneInput.getText().toString());
        // 恢复未结束的倒计时
        startCountdown();
        // 设置登录切换视图
        LoginGuide.getInstance().setupSwitchViews(activity, contentView, thirdPartyHelper, this);

        // 隐私协议文本设置
        TextView tvProtocolTip = contentView.findViewById(R.id.psdk_tv_protocol);
        PBUIHelper.setProtocolText(activity, tvProtocolTip);
        // 通过shouldShowProtocolTip()控制显示/隐藏（visible/invisible）
        tvProtocolTip.setVisibility(shouldShowProtocolTip() ? View.VISIBLE : View.INVISIBLE);

        // 初始化其他登录方式入口
        // 获取其他登录方式视图容器
        otherLiteWayView = contentView.findViewById(R.id.other_lite_way_view);
        // 获取LiteOtherLoginView（负责加载其他登录方式图标）
        liteOtherLoginView = contentView.findViewById(R.id.lite_other_login_way_view);

        // 初始化其他登录方式视图（支持显示/隐藏）
        if (otherLiteWayView != null) {
            // In phone-login modes the separate other-way container is removed. In other modes
            // shouldShowLiteWay picks visible or invisible for it.
            if (PBUIHelper.isAnyPhoneLoginMode()) {
                otherLiteWayView.setVisibility(View.GONE);
            } else {
                // 非一键登录模式才处理视图显示
                otherLiteWayView.setVisibility(shouldShowLiteWay() ? View.VISIBLE : View.INVISIBLE);
            }
        }

        // 其他登录方式入口设置
        if (liteOtherLoginView != null) {
            // The icon row does the reverse of the container above: in phone-login modes it is
            // shown or made invisible by shouldShowLiteWay and given this page's type and tag; in
            // other modes it is removed.
            if (PBUIHelper.isAnyPhoneLoginMode()) {
                // 一键登录模式下显示或隐藏入口
                liteOtherLoginView.setVisibility(shouldShowLiteWay() ? View.VISIBLE : View.INVISIBLE);
                // 初始化入口类型
                liteOtherLoginView.setType(this, thirdPartyHelper, getPageTag());
            } else {
                // 隐藏容器
                liteOtherLoginView.setVisibility(View.GONE);
            }
        }

        // 联想功能视图初始化
        userNameSupport = contentView.findViewById(R.id.psdk_sms_user_name_support);
        if (userNameSupport != null) {
            // The suggestion view is tied to the phone field; the phone watcher feeds it text only
            // when the auto-save-phone preference is on.
            userNameSupport.setUserNameEnter(phoneInput);
        }
        // 上报页面展示统计
        PingbackSender.sendActPingbackSimple(getPageTag());
        // The page-display pingback is sent each time the content view is built, before the base
        // class wraps the view.
        return wrapView(contentView);
    }

    /**
    * 是否显示其他登录方式入口
    *
    * @return true: 显示；false: 隐藏
    */
    protected boolean shouldShowLiteWay() {
        return true;
    }


    @Override
    public void hideLoading() {
        // Called from each failure path of requestSmsCode to undo the loading message raised by
        // hideKeyboard.
        activity.dismissLoading();
    }

    /**
     * 上报手机号输入框获取焦点事件
     *
     */
    public void reportPhoneFocus() {
        PingbackSender.sendActPingbackWithSeat("pssdkhf-ph-f", "Passport", getPageTag());
    }

    @Override
    protected Fragment getCurrentFragment() {
        return this;
    }

    /**
     * 上报隐私协议点击
     */
    public void reportPrivacyClick() {
        PingbackSender.sendActPingbackWithSeat("pssdkhf-ph-ps", "Passport", getPageTag());
    }

    /**
     * 获取页面标签
     *
     */
    @Override
    public String getPageTag() {
        return "pssdkhf-ph";
    }

    /**
     * 上报其他登录方式点击事件
     *
     */
    public void reportOtherLoginClick() {
        PingbackSender.sendActPingbackWithSeat("pssdkhf-ph-oc", "Passport", getPageTag());
    }

    /**
     * 设置地区码
     *
     * @param code 地区码
     */
    public void setAreaCode(String code) {
        // The value goes into the same field whose length drives the login button, so setting it
        // runs that field's watcher and may enable the button.
        areaCodeInput.setText(code);
    }

    /**
     * 上报登陆成功
     *
     */
    public void reportLoginSuccess() {
        PingbackSender.sendActPingbackSimple("pssdkhf-phscs");
    }

    /**
     * 初始化数据
     */
      @Override
      public void initData() {
          super.initData();
      }

    /**
    * 是否使用内联验证
    *
    * @return true：使用内联验证，false：不使用内联验证
    */
    @Override
    protected boolean shouldUseInlineVerify() {
        return true;
    }
    /**
     * 设置手机号输入状态
     *
     */
    protected void setPhoneEnabled(boolean enabled){
        // This only changes the flag read by the phone focus listener; the field's own enabled
        // state is set separately, as the clear-icon handler does.
        this.phoneEnabled = enabled;
    }

    /**
     * 点击下一步处理逻辑
     */
    @Override
    protected void onNextClick() {
        PingbackStats.startLogin(getPageTag(), "psms");
        // The start-login pingback is sent before validation, so it counts taps even when
        // onGetCodeClicked stops at its region check or on an invalid number.
        onGetCodeClicked();
    }

    /**
    * 倒计时回调方法
    * 1.检查Fragment是否已添加
    * 2.禁用提交按钮
    * 3.根据登录方式更新提交按钮状态
    * 4.更新提交按钮显示的倒计时文本
    *
    * @param secondsLeft 剩余倒计时秒数
    */
    @Override
    public void onCountdownTick(int secondsLeft) {
        // 如果Fragment未添加，直接返回
        if (!isAdded()) {
            // Each tick disables the send button and, in lite mode, sets it to state 0, so it
            // stays disabled until onCountdownFinished restores it.
            return;
        }

        // 禁用提交按钮
        submitButton.setEnabled(false);

        // 根据登录方式更新提交按钮状态
        if (PBUIHelper.isLiteLoginEnabled(activity)) {
            // 一键登录模式，设置为关闭状态
            setSubmitButtonState(0);
        }

        // 更新提交按钮显示的倒计时文本
        submitButton.setText(getString(R.string.psdk_send_count_authcode, secondsLeft));
    }

    /**
    * 验证码发送后的准备
    * 1.设置验证码输入框焦点
    * 2.记录当前时间
    * 3.启动倒计时处理器
    */
    @Override
    protected void gotoInlineVerify() {
        // 设置验证码输入框获取焦点
        if (areaCodeInput != null) {
            // Focus moves to the code field so the SMS code can be typed right away. The timestamp
            // written next is static, and every 60-second check and startCountdown measure from
            // it.
            areaCodeInput.requestFocus();
        }

        // 记录当前时间戳
        lastSendTimeMillis = System.currentTimeMillis();

        // 启动倒计时处理器
        countdownHandler.sendEmptyMessage(1);
    }

    /**
    * 处理Activity结果回调
    * 1.处理合并token请求的结果
    * 2.对于其他请求代码，调用父类的处理逻辑
    *
    * @param requestCode 请求码
    * @param resultCode 结果码
    * @param data 返回的数据
    */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 检查是否是合并token请求
        if (requestCode == 7000) {
            // 处理合并token结果
            SportMergeHelper.onMergeTokenResult(activity, resultCode, data);
        } else {
            // 对于其他请求代码，调用父类的处理逻辑
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
