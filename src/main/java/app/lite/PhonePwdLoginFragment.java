/*
 * Password login screen that, in super-password mode, pre-fills and locks the account field with
 * the masked email or phone of the last successful login, picked by the recorded last login way.
 * The stored value is read from a per-user preferences file keyed by the uid saved at the last
 * logout. It is decrypted when not plain text, masked for display and recorded in UserSession
 * before the field is locked. In any other case the parent's filling is used.
 */
package app.lite;

import android.os.Bundle;
import android.widget.EditText;

import com.iqiyi.passportsdk.utils.MaskUtils;

import app.passport.crypto.CipherUtils;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.StringUtils2;
import app.passport.retry.UserSession;
import app.userinfo.SpHelper;
import app.text.StringChecker;
import account.ui.helper.PBUIHelper;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class PhonePwdLoginFragment extends AbsLitePasswordLoginUI {

    /**
     * Same as start, but passes show_type 1 in the arguments, whereas start passes no arguments.
     */
    public static void startWithShowType(LiteAccountActivity context) {
        PhonePwdLoginFragment ui = new PhonePwdLoginFragment();
        Bundle args = new Bundle();
        args.putInt("show_type", 1);
        ui.setArguments(args);
        ui.showInActivity(context, "LitePhonePwdLoginUI");
    }

    public static void start(LiteAccountActivity context) {
        new PhonePwdLoginFragment().showInActivity(context, "LitePhonePwdLoginUI");
    }

    @Override
    protected void fillPhoneText(EditText et) {
        if (et == null) {
            return;
        }

        if (isSuperPwdType()) {
            String loginType = LoginRecord.getLastLoginWay();
            String userInfo = "";
            if ("login_last_by_email".equals(loginType)) {
                // The preferences file name is derived from the uid saved at the last logout, so
                // the email read belongs to that account; a missing key yields the empty default.
                String email = SpHelper.getStringFromSpName(
                        "SUCCESS_LOGIN_USER_EMAIL", "",
                        PassportPrefs.getSpFileName(SpHelper.getStringFromSpName(
                                "LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences")));
                // Stored values may be encrypted, and only non-plain ones are decrypted before
                // masking.
                if (!StringChecker.isPlain(email)) {
                    email = CipherUtils.decrypt(email);
                }

                userInfo = MaskUtils.maskEmail(email);
                UserSession.getInstance().setUserName(email);
                UserSession.getInstance().setSynced(true);
            } else if ("login_last_by_pwd".equals(loginType)) {
                String phone = SpHelper.getStringFromSpName(
                        "SUCCESS_LOGIN_USER_PHONE", "",
                        PassportPrefs.getSpFileName(SpHelper.getStringFromSpName(
                                "LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences")));
                if (!StringChecker.isPlain(phone)) {
                    phone = CipherUtils.decrypt(phone);
                }

                userInfo = PBUIHelper.maskWithDefault("", phone);
                UserSession.getInstance().setAvatarUrl(phone);
                UserSession.getInstance().setAgreed(true);
            }

            // Only a non-empty masked value locks the field: both the fragment's input flag and
            // the EditText are disabled, and the cursor is put after the text. If neither login
            // way matched or the stored value was empty, control falls through to the parent's
            // filling.
            if (!StringUtils2.isEmpty(userInfo)) {
                et.setText(userInfo);
                et.setSelection(et.getText().length());
                setInputEnabledFlag(false);
                et.setEnabled(false);
                return;
            }
        }

        super.fillPhoneText(et);
    }

}
