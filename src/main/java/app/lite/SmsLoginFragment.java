/*
 * Lite SMS login screen that pre-fills and locks the phone field with a masked number. It uses the
 * logged-in user's phone when available, or else the phone and area code stored for the uid saved
 * at the last logout. The unmasked number is kept so that getPhoneInput can return it while the
 * field still shows the masked text. The page tag is used as the seat for its pingbacks.
 */
package app.lite;

import android.os.Bundle;

import app.passport.crypto.CipherUtils;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import app.passport.retry.UserSession;
import app.userinfo.SpHelper;
import app.text.StringChecker;
import account.ui.helper.PBUIHelper;
import userinfo.UserInfoHelper;
import account.UserInfoManager;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class SmsLoginFragment extends login.ui.SmsLoginFragment {

    /**
     * Unmasked phone used for login; mSaveFilledPhone holds its masked form for comparison.
     */
    private String savedPhone;
    private String mSaveFilledPhone; // 最后一次自动填充的脱敏手机号

    public static void show(LiteAccountActivity context) {
        new SmsLoginFragment().showInActivity(context, "LiteSmsLoginUI");
    }

    public static void showWithArguments(LiteAccountActivity context, Bundle arguments) {
        SmsLoginFragment biz = new SmsLoginFragment();
        biz.setArguments(arguments);
        biz.showInActivity(context, "LiteSmsLoginUI");
    }

    @Override
    protected void onViewReady() {
        // 自动填充手机号
        if (UserInfoManager.isLogin()) {
            savedPhone = UserInfoHelper.getPhoneNumber();
        }
        // Falls back to stored values when not logged in or when the logged-in phone is empty; the
        // area code is applied only in this path, together with its phone length filter.
        if (StringUtils2.isEmpty(savedPhone)) {
            String lastUid = SpHelper.getStringFromSpName(
                    "LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences");
            savedPhone = SpHelper.getStringFromSpName("SUCCESS_LOGIN_USER_PHONE", "",
                    PassportPrefs.getSpFileName(lastUid));

            String savedArea = SpHelper.getStringFromSpName("SUCCESS_LOGIN_USER_AREA", "",
                    PassportPrefs.getSpFileName(lastUid));
            // Stored phones may be encrypted, and only non-plain values are decrypted.
            if (!StringChecker.isPlain(savedPhone)) {
                savedPhone = CipherUtils.decrypt(savedPhone);
            }

            if (StringUtils2.isNotEmpty(savedArea)) {
                areaCode = savedArea;
                areaCodeText.setText("+" + areaCode);
                applyPhoneLengthFilter();
            }
        }

        // With no phone found, the field stays empty and editable.
        if (StringUtils2.isEmpty(savedPhone)) {
            return;
        }

        UserSession.getInstance().setAvatarUrl(savedPhone);
        UserSession.getInstance().setAgreed(true);

        mSaveFilledPhone = PBUIHelper.maskWithDefault("", savedPhone);
        // 填充手机号, 锁定手机号，且不允许修改
        phoneInput.setText(mSaveFilledPhone);
        phoneInput.setSelection(phoneInput.getText().length());
        setPhoneEnabled(false);
        phoneInput.setEnabled(false);
    }

    @Override
    public void reportPhoneFocus() {
        PingbackSender.sendActPingbackWithSeat("pssdkhf-ph2-f", "Passport", getPageTag());
    }

    @Override
    public void reportOtherLoginClick() {
        PingbackSender.sendActPingbackWithSeat("pssdkhf-ph2-oc", "Passport", getPageTag());
    }

    @Override
    public String getPhoneInput() {
        String input = phoneInput.getText().toString();
        // Returns the real number only when the field still equals the masked fill and contains an
        // asterisk; any edit makes it differ, and then the parent's input handling is used.
        if (!StringUtils2.isEmpty(input) && input.contains("*") && input.equals(mSaveFilledPhone)) {
            return savedPhone;
        }

        return super.getPhoneInput();
    }

    @Override
    public void reportPrivacyClick() {
        PingbackSender.sendActPingbackWithSeat("pssdkhf-ph2-ps", "Passport", getPageTag());
    }

    @Override
    public String getPageTag() {
        return "pssdkhf-ph2";
    }

    @Override
    public void reportLoginSuccess() {
        PingbackSender.sendActPingbackSimple("pssdkhf-ph2scs");
    }

}
