/*
 * A debug screen for exercising passport account features. onCreate inflates the layout, wires a
 * grid of test actions and the login button in initView, and then checks the login state. That
 * check chains into a token refresh that can open the re-login guide. The grid actions bind
 * accounts, log out, open account pages or start the lite login, and bindAccount wraps its request
 * between showLoading and dismissLoading. Those two share the loadingDialog field. A UserTracker
 * keeps the login button in step with user changes until onDestroy stops it.
 */
package org.velreren.android.video.ui.account;

import passport.auth.PassportCallback2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import account.passport.PassportApi;
import account.ui.helper.PBUIHelper;
import app.dialog.LoadingDialog;
import app.dialog3.PassportDialogs;
import app.passport.switchlogin.FingerPrintHelper;
import app.passport.switchlogin.StringUtils2;

import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import account.UserInfoManager;
import account.UserSession;

public class PassportTestActivity extends Activity {
    private Button loginButton;
    private GridView gridView;

    private void launchLiteAccount() {
        // Test mode is switched on in the retry session singleton before the lite page starts, so
        // that page already sees the flag.
        app.passport.retry.UserSession.getInstance().setTestMode(true);
        LiteAccountActivity.start(getActivity(), 1);
    }

    /**
     * The type comes from the grid: position 5 passes 1 and position 6 passes 2. Both outcomes
     * dismiss the loading dialog before toasting, so it never stays open after the request ends.
     */
    private void bindAccount(int accountType) {
        showLoading("正在绑定", true);
        getPassportModule().requestByType(new Callback<String>() {
            @Override
            public void onSuccess(String accountId) {
                dismissLoading();
                ToastUtils2.showToast(getActivity(), "绑定成功");
            }

            @Override
            public void onFail(Object data) {
                dismissLoading();
                ToastUtils2.showToast(getActivity(), "绑定失败");
            }
        }, accountType);
    }

    private Activity getActivity() {
        return this;
    }

    private PassportApi getPassportModule() {
        // The module is looked up by the "passport" key on each call, not cached in a field.
        return ModuleManager.getModule("passport", PassportApi.class);
    }

    /**
     * Must run after setContentView, since both views come from the inflated layout. It also has
     * to run before updateLoginButton, which dereferences loginButton.
     */
    private void initView() {
        loginButton = findViewById(com.iqiyi.psdk.exui.R.id.bt_login);

        gridView = findViewById(com.iqiyi.psdk.exui.R.id.gv_main);
        String[] titles = {"换肤", "账号与安全页", "最近的passport接口log", "wiki", "退登", "绑定微信", "绑定QQ", "老年登录"};
        gridView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, titles));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index into titles, so changing the array order changes which action
                // each cell triggers.
                switch (position) {
                    case 1:
                        PBUIHelper.launchAccountPageWithLogin(getActivity(), -2, false, -1);
                        break;
                    case 2:
                        Intent intent = new Intent();
                        // The target is named by a string rather than a class reference, and this
                        // activity's name goes in as the "text" extra.
                        intent.setClassName(getPackageName(), "org.velreren.android.video.activitys.SearchLogActivity");
                        intent.putExtra("text", PassportTestActivity.class.getName());
                        startActivity(intent);
                        break;
                    case 3:
                        ClipboardManager clipboardManager = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE));
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "Demo demo"));
                        ToastUtils2.showToast(getActivity(), "已复制:" + "Demo demo");
                        break;
                    case 4:
                        // Logout is not applied to the button here; the UserTracker callback
                        // updates it when the current user changes.
                        UserInfoManager.logout(1);
                        break;
                    case 5:
                        bindAccount(1);
                        break;
                    case 6:
                        bindAccount(2);
                        break;
                    case 7:
                        launchLiteAccount();
                        break;

                }
            }
        });
    }

    private boolean canShowDialog() {
        return StringUtils2.isActivityAlive(this);
    }

    private void checkReLoginGuide() {
        // The refresh uses the session's current token. Only onNeedReLogin acts: it passes newUid
        // before oldUid, the reverse of the callback's order.
        app.passport.retry.LoginManager.getInstance().refreshTokenWithCallback(UserSession.getToken(), new PassportCallback2() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onNeedReLogin(String oldUid, String newUid) {
                GuideReLoginActivity.launch(getActivity(), newUid, oldUid);
            }
        });
    }

    /**
     * Each call replaces both the label and the listener, so the button reflects whichever state
     * was checked last. The logged-in listener captures info as it was at this call.
     */
    private void updateLoginButton(final UserInfo info) {
        if (UserInfoManager.isLogin()) {
            loginButton.setText("查看用户信息");
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportDialogs.showMessageDialog(getActivity(), info.toString(), null, "");
                }
            });
        } else {
            loginButton.setText("未登录");
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PBUIHelper.launchAccountPageWithLogin(getActivity(), 1, false, -1);
                }
            });
        }
    }

    private void checkLoginState() {
        // The token refresh in checkReLoginGuide only starts after this check succeeds; a failure
        // ends the chain silently.
        UserInfoManager.checkLogin(UserInfoManager.getCurrentUser(), new PassportCallback2() {
            @Override
            public void onSuccess() {
                checkReLoginGuide();
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onNeedReLogin(String oldUid, String newUid) {
                GuideReLoginActivity.launch(getActivity(), newUid, oldUid);
            }
        });
    }

    public void dismissLoading() {
        // Nulling the field after dismiss means the next showLoading builds a fresh dialog instead
        // of reusing this one.
        if (canShowDialog() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * Created in onCreate and stopped in onDestroy; its callback redraws the login button.
     */
    private UserTracker userTracker;
    private LoadingDialog loadingDialog;

    public void showLoading(String msg, boolean canCancel) {
        if (canShowDialog()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            // If the dialog is already showing, the call does nothing, and the new message and
            // cancel flag are not applied.
            if (!loadingDialog.isShowing()) {
                if (StringUtils2.isEmpty(msg)) {
                    // An empty message is replaced by the default wait text, so the setLoadingText
                    // check below only skips when that resource is empty too.
                    msg = getString(com.iqiyi.psdk.exui.R.string.psdk_loading_wait);
                }
                if (loadingDialog.getWindow() != null) {
                    loadingDialog.getWindow().setGravity(Gravity.CENTER);
                }
                loadingDialog.setMessage(msg);
                loadingDialog.setCancelable(canCancel);
                // Touching outside never dismisses, even when canCancel lets the back key cancel
                // it.
                loadingDialog.setCanceledOnTouchOutside(false);
                if (!StringUtils2.isEmpty(msg)) {
                    loadingDialog.setLoadingText(msg);
                }
                loadingDialog.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringUtils2.applyPortraitStyle(this);
        setContentView(com.iqiyi.psdk.exui.R.layout.psdk_activity_test_passport);
        initView();
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo newInfo, UserInfo oldInfo) {
                updateLoginButton(newInfo);
            }
        };
        // The button is drawn once from the current user here; the tracker only reacts to later
        // changes.
        updateLoginButton(UserInfoManager.getCurrentUser());
        checkLoginState();
        FingerPrintHelper.prefetchFingerPrint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tracking is stopped so the tracker's callback no longer reaches this destroyed
        // activity's button.
        userTracker.stopTracking();
    }


}
