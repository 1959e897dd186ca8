/*
 * Handles login deep links and cross-app authorization requests for the phone account activity,
 * and registers its pages. getLoginType and getResultCode examine the launch intent: for a
 * logged-in user they start AuthorizationActivity and return RESULT_CONSUMED, otherwise they store
 * a WeakTimedTask as LoginSession's task callback and return RESULT_REDIRECT. The
 * AuthorizationCall that getLoginType stores in LoginSession is read back and cleared in
 * onActivityResult, and the inherited flag that getLoginType sets steers onCreate.
 */
package phoneaccount;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.interflow.core.InterflowManager;
import com.iqiyi.passportsdk.login.AuthorizationCall;

import java.lang.ref.WeakReference;
import java.util.List;

import app.account.bridge.LoginFlow;

import device.AccountListenerHolder;

import auth.scan.LoginSession;
import auth.scan.WeakTimedTask;

import passport.profile.EditRealInfoFragment;
import passport.profile.PhoneEditPersonalInfoUI;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.interflow.AuthorizationActivity;

import account.settings.phone.PhoneAccountSettingsFragment;
import account.settings.phone.PhoneNumberPage;
import account.settings.phone.PhoneOnlineDetailPage;
import account.settings.phone.PhoneOnlineDevicePage;
import account.settings.phone.PhoneSecurityCenterPage;
import account.settings.phone.PrimaryDeviceFragment;

import passport.phonebind.PhoneChangeVerifyUI;
import passport.phonebind.PhoneUserInfoUI;

import app.verify2.VerifyDevicePage;

import ui.youth.YouthAppealFragment;
import ui.youth.YouthIdentityFragment;

import account.UserInfoManager;
import account.UserSession;

public class AuthorizationFlowHandler extends LoginFlow {

    public AuthorizationFlowHandler(PhoneAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * In this class only getLoginType sets flag to true, so the task check runs only after it has
     * seen a /login link. The listener in AccountListenerHolder is cleared on every create, which
     * decides the branch PrimaryDeviceFlowCallbacks takes when its success dialog is dismissed.
     */
    @Override
    public void onCreate() {

        // 通过 /login 链接启动时，若当前任务只有这一个页面，需要显式跳转到主界面
        if (flag) {
            // Looks through up to 99 running tasks for this activity's task and stops at the first
            // match; when no task matches, nothing is started.
            List<ActivityManager.RunningTaskInfo> infos = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(99);
            for (ActivityManager.RunningTaskInfo info : infos) {
                if (info.id == activity.getTaskId()) {
                    if (info.numActivities == 1) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("examplemobile://self/res.madeindexpage"));
                        intent.setPackage(activity.getPackageName());
                        activity.startActivity(intent);
                    }
                    break;
                }
            }
        }
        AccountListenerHolder.getInstance().setListener(null);
    }

    /**
     * When InterflowManager accepts the intent, a logged-in user gets the authorization started at
     * once and this activity finished without animation; otherwise the task is stored in
     * LoginSession and not run here. Rejected intents give CODE_DEFAULT.
     */
    @Override
    public int getResultCode(Intent intent) {
        if (InterflowManager.getInstance().handleIntent(intent)) {
            AuthorizationCallable authCall = new AuthorizationCallable();
            if (UserInfoManager.isLogin()) {
                authCall.run();
                activity.finishWithAnimation(0, 0);
                return RESULT_CONSUMED;
            } else {
                LoginSession.getInstance().setTaskCallback(authCall);
                return RESULT_REDIRECT;
            }
        }
        return CODE_DEFAULT;
    }

    /**
     * Only a URI path equal to "/login" is handled; flag is set even when cburl is missing or
     * empty, and that case still returns CODE_DEFAULT. Example: a /login link with cburl and a
     * logged-in user yields a type 1 AuthorizationCall whose token is the cburl value, launched
     * with request code CODE_101.
     */
    @Override
    public int getLoginType(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String path = uri.getPath();
            if ("/login".equals(path)) {
                flag = true;
                String url = uri.getQueryParameter("cburl");
                if (!TextUtils.isEmpty(url)) {
                    if (UserInfoManager.isLogin()) {
                        AuthorizationCall call = new AuthorizationCall();
                        call.type = 1;
                        call.token = url;
                        LoginSession.getInstance().setAuthCall(call);
                        Intent intent1 = new Intent(activity, AuthorizationActivity.class);
                        intent1.putExtra("INTENT_LOGINCALL", call);
                        activity.startActivityForResult(intent1, CODE_101);
                        return RESULT_CONSUMED;
                    } else {
                        LoginSession.getInstance().setTaskCallback(new WebUrlCallback(url));
                        return RESULT_REDIRECT;
                    }
                }
            }
        }
        return CODE_DEFAULT;
    }

    /**
     * Page ids are UiId ordinals; the nickname and self-intro ids both map to
     * EditRealInfoFragment.
     */
    @Override
    public void onStart() {
        activity.registerPage(UiId.UNDERLOGIN.ordinal(), PhoneAccountSettingsFragment.class);
        activity.registerPage(UiId.PRIMARYDEVICE.ordinal(), PrimaryDeviceFragment.class);
        activity.registerPage(UiId.PHONENUMBER.ordinal(), PhoneNumberPage.class);
        activity.registerPage(UiId.EDIT_PERSONAL_INFO.ordinal(), PhoneEditPersonalInfoUI.class);
        activity.registerPage(UiId.EDIT_NICKNAME_INFO_PAGE.ordinal(), EditRealInfoFragment.class);
        activity.registerPage(UiId.EDIT_SELFINTRO_PAGE.ordinal(), EditRealInfoFragment.class);
        activity.registerPage(UiId.CHANGE_PHONE.ordinal(), PhoneChangeVerifyUI.class);
        activity.registerPage(UiId.ONLINE_DEVICE.ordinal(), PhoneOnlineDevicePage.class);
        activity.registerPage(UiId.ONLINE_DETAIL.ordinal(), PhoneOnlineDetailPage.class);

        activity.registerPage(UiId.VERIFY_PHONE_NUM.ordinal(), VerifyDevicePage.class);

        activity.registerPage(UiId.YOUTH_APPEAL_PAGE.ordinal(), YouthAppealFragment.class);
        activity.registerPage(UiId.YOUTH_VERIFY_PAGE.ordinal(), YouthIdentityFragment.class);

        activity.registerPage(UiId.SECURITY_CENTER.ordinal(), PhoneSecurityCenterPage.class);

        activity.registerPage(UiId.CHANGE_BIND_PHONE_PAGE.ordinal(),PhoneUserInfoUI.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 equals Activity.RESULT_OK, so only a successful return from the CODE_101 launch is
        // handled; otherwise the stored call stays in LoginSession and the activity stays open.
        if (resultCode == -1 && requestCode == CODE_101) {
            AuthorizationCall call = LoginSession.getInstance().getAuthCall();
            // Only a type 1 call, as built by getLoginType, turns its token into a webview bundle
            // for the client's restoreState; the stored call is cleared and the activity finished
            // whatever the type.
            if (call != null && call.type == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "webview");
                bundle.putString("title", null);
                bundle.putString("url", call.token);
                UserInfoManager.getClient().restoreState(bundle);
            }
            LoginSession.getInstance().setAuthCall(null);
            activity.finishWithAnimation(0, 0);
        }
    }

    @Override
    public void onResume() {
        // The weak reference is read back at once while this.activity still holds the activity, so
        // openPrimaryDevice gets the current activity on every resume.
        WeakReference<PUIPageActivity> reference = new WeakReference(this.activity);
        PrimaryDeviceFragment.openPrimaryDevice(reference.get());
    }

    @Override
    public void onDestroy() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", UserSession.getPhoneNumber());
        bundle.putString("areaCode", UserSession.getAreaCode());
        bundle.putString("email", UserSession.getEmail());
        bundle.putInt("page_action_vcode", 7);
        activity.switchToPageWithData(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Keeps the cburl value for a logged-out /login link and, when run, passes the client the same
     * webview bundle that onActivityResult builds.
     */
    private static class WebUrlCallback extends WeakTimedTask {

        private final String url;

        public WebUrlCallback(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            Bundle bundle = new Bundle();
            bundle.putString("action", "webview");
            bundle.putString("title", null);
            bundle.putString("url", url);
            UserInfoManager.getClient().restoreState(bundle);
        }
    }

    private static class AuthorizationCallable extends WeakTimedTask {

        @Override
        public void run() {
            AuthorizationCall call = new AuthorizationCall();
            call.type = 3;
            // InterflowManager's content, callerId and callerSign are read when the task runs, not
            // when it is created, so a deferred run uses the values held at that time.
            call.token = InterflowManager.getInstance().content;
            call.appKey = InterflowManager.getInstance().callerId;
            call.encrypt = InterflowManager.getInstance().callerSign;
            Intent intent = new Intent();
            intent.setClassName(UserInfoManager.getContext().getPackageName(), AuthorizationActivity.class.getName());
            intent.putExtra("INTENT_LOGINCALL", call);
            // The start goes through UserInfoManager's context instead of the activity; Android
            // requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is not
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UserInfoManager.getContext().startActivity(intent);
        }
    }
}
