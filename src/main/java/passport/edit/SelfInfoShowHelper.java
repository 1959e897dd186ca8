/*
 * Decides after a lite login whether to show the nickname and avatar guide or close the activity.
 * It reads three PassportPrefs flags: the guide switch, and whether the nickname or the icon is
 * hidden. The guide is shown only when the switch is on and at least one of the two is hidden.
 * showSelfInfoOrFinish closes the activity directly when the guide is not shown. The launch and
 * paopao paths close through finishForPaopao, which first calls the LoginSession success callback
 * with null.
 */
package passport.edit;

import app.passport.retry.UserSession;
import app.passport.switchlogin.PassportPrefs;
import app.editinfo.LiteGuideUserInfoUI;
import app.editinfo.LiteTransparentUserInfoFragment;
import app.editinfo.SingleNicknameFragment;
import auth.scan.LoginSession;
import auth.scan.SuccessCallback;
import com.iqiyi.passportsdk.utils.LogUtils2;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class SelfInfoShowHelper {

    /**
     * Applies the same switch-and-hidden rule as the show methods, reading the prefs fresh on each
     * call.
     */
    public static boolean needShowSelfInfo() {
        boolean isOpenSwitch = PassportPrefs.isOpenUserInfoGuide();
        boolean isNickHidden = PassportPrefs.isNickHidden();
        boolean isIconHidden = PassportPrefs.isIconHidden();
        return isOpenSwitch && (isNickHidden || isIconHidden);
    }

    /**
     * The success callback, if one is set, receives null before the activity is finished.
     */
    public static void finishForPaopao(LiteAccountActivity activity) {
        SuccessCallback callback = LoginSession.getInstance().getSuccessCallback();
        if (callback != null) {
            callback.onSuccess(null);
        }
        activity.finish();
        LogUtils2.log("LiteSelfInfoShowHelper", "enter showSelfIntroDialogForPaopao default, so finish");
    }

    /**
     * Opens the nickname fragment with its upgrade flag set, then stores the current epoch millis
     * through setGuideModifyTimeAndTimes.
     */
    public static void showEditInfoAndRecord(LiteAccountActivity activity) {
        SingleNicknameFragment.showForUpgrade(activity, true);
        LogUtils2.log("LiteSelfInfoShowHelper", "enter LiteEditInfoUINew");

        // 记录修改时间
        long now = System.currentTimeMillis();
        PassportPrefs.setGuideModifyTimeAndTimes(now);
    }

    public static void showSelfInfoOrFinish(LiteAccountActivity activity) {
        boolean isOpenSwitch = PassportPrefs.isOpenUserInfoGuide();
        if (isOpenSwitch) {
            boolean isNickHidden = PassportPrefs.isNickHidden();
            boolean isIconHidden = PassportPrefs.isIconHidden();
            // 开关打开，且必须有一项需要修改，才能展示
            if (isNickHidden || isIconHidden){
                LiteGuideUserInfoUI.Companion.show(activity);
                LogUtils2.log("LiteSelfInfoShowHelper", "enter LiteEditInfoUINew");
                return;
            }
            activity.finish();
            LogUtils2.log("LiteSelfInfoShowHelper", "enter default, so finish");
            return;
        }

        activity.finish();
        LogUtils2.log("LiteSelfInfoShowHelper", "switch is  off, so finish");
    }

    /**
     * Before deciding, marks LoginSession as remember-me when UserSession is not verified, and as
     * email login when it is.
     */
    public static void showSelfInfoOnLaunch(LiteAccountActivity activity) {
        if (!UserSession.getInstance().isVerified()) {
            LoginSession.getInstance().setRememberMe(true);
        }else{
            LoginSession.getInstance().setEmailLogin(true);
        }
        boolean isOpenSwitch = PassportPrefs.isOpenUserInfoGuide();
        if (isOpenSwitch) {
            boolean isNickHidden = PassportPrefs.isNickHidden();
            boolean isIconHidden = PassportPrefs.isIconHidden();

            // 开关打开，但两项均不需要填写，则直接结束
            if (!isNickHidden && !isIconHidden) {
                finishForPaopao(activity);
                return;
            }

            LiteGuideUserInfoUI.Companion.show(activity);
            LogUtils2.log("LiteSelfInfoShowHelper", "enter LiteEditInfoUINew");
        }else{
            finishForPaopao(activity);
        }
    }

    /**
     * Uses the transparent guide fragment rather than the full guide UI used by the other show
     * methods.
     */
    public static void showSelfInfoOnPaopao(LiteAccountActivity activity) {
        boolean isOpenSwitch = PassportPrefs.isOpenUserInfoGuide();
        if (isOpenSwitch) {
            boolean isNickHidden = PassportPrefs.isNickHidden();
            boolean isIconHidden = PassportPrefs.isIconHidden();
            // 开关打开，且必须有一项需要修改，才能展示
            if (isNickHidden || isIconHidden){
                LiteTransparentUserInfoFragment.Companion.show(activity);
                LogUtils2.log("LiteSelfInfoShowHelper", "enter LiteEditInfoUINew");
            } else {
                finishForPaopao(activity);
            }
        }
    }
}
