/*
 * Hosts a JSSDKWebView that loads an H5 page only after its URL passes a domain allowlist. Layout,
 * theme, URL signing and lifecycle registration all depend on an integer type passed in the launch
 * intent. The static start methods fill the intent extras that onCreate reads; launchInspect also
 * asks for a result, which the page supplies through onClosePage with phone verification fields.
 * The page can request an account switch through onSwitchAccount. That login runs asynchronously,
 * and on success AuthCallback re-initialises the page and logs out the previous cookie.
 */
package org.velreren.android.video.ui.account.inspection;

import org.velreren.android.video.ui.account.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import passport.auth.PassportCallback2;

import colors.ColorScheme;
import colors.ThemeManager;

import com.iqiyi.passportsdk.thirdparty.JSSDKWebView;
import com.iqiyi.passportsdk.utils.PassportActivityHelper;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.ToastUtils;

import account.UserInfoManager;
import account.UserSession;

import app.dialog.DialogHelper;

import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import passport.auth2.HttpAuthRequest;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.PTB;

import apicall.ApiCall;

import passport.net.NetHelper;

public class PWebViewActivity extends PBActivity implements JSSDKWebView.JsBridgeCallback, JSSDKWebView.PageLifecycleListener {

    private static final String TAG = "PWebViewActivity--->";
    /**
     * Intent extra keys shared by the start methods and onCreate. Renaming a key on only one side
     * leaves the extra unread.
     */
    private static final String H5_TYPE = "H5TYPE";
    private static final String H5_URL = "H5URL";
    private static final String H5_TITLE = "H5TITLE";
    /**
     * Read once in onCreate: 2 selects the lite layout with lifecycle registration, 5 the
     * landscape fullscreen style, 4 loads the URL unsigned, and anything else gets the normal
     * layout. onDestroy reads it again to undo the type-2 registration.
     */
    private int h5Type;
    private TextView titleView;
    private JSSDKWebView webView;
    /**
     * True only for type 2. It picks the surface colour instead of the background colour for the
     * web view.
     */
    private boolean liteMode;

    public PWebViewActivity() {
    }

    /**
     * 通过authCookie切换用户
     */
    private void switchAccountByCookie(String authCookie) {
        // Shows a loading state that AuthCallback dismisses in each of its outcomes.
        showLoadingMessage("");
        // Captures the cookie of the currently logged-in user before the login replaces it, so
        // AuthCallback can log that session out after success.
        final String mAuthCookie = UserSession.getAuthCookie();
        app.passport.retry.LoginManager.getInstance().loginByCookie(authCookie, false, "", new AuthCallback(PWebViewActivity.this,
                webView, mAuthCookie));
    }

    /**
     * 通过token切换用户
     */
    private void switchAccountByToken(String token) {
        // Same flow as switchAccountByCookie but logs in with a token; the old cookie is captured
        // first for the same reason.
        showLoadingMessage("");
        final String mAuthCookie = UserSession.getAuthCookie();
        HttpAuthRequest.optLogin(true ,token,"", new AuthCallback(PWebViewActivity.this,
                webView, mAuthCookie));
    }

    /**
     * WebView中的请求url白名单
     */
    private boolean isWhitelistedUrl(String url) {
        // Empty input, a scheme other than http or https, or an empty domain from getDomain is
        // rejected before any list is built.
        if(StringUtils2.isEmpty(url)){
            return false;
        }

        if (!(url.startsWith("https://") || url.startsWith("http://"))) {
            return false;
        }

        String domain = StringUtils2.getDomain(url);
        if(StringUtils2.isEmpty(domain)){
            return false;
        }

        // Built-in suffixes; a URL passes when its domain ends with one of them. For example, a
        // domain of m.videoportal.example matches .videoportal.example, while a bare
        // videoportal.example does not, because it lacks the leading dot.
        List<String> whitelist = new ArrayList<>();
        whitelist.add(".videoportal.example");
        whitelist.add(".videosite.example");
        whitelist.add(".cmpassport.com");
        whitelist.add(".189.cn");
        whitelist.add(".wostore.cn");

        String whitelistedUrls = PassportPrefs.getWebViewUrlListWhite();
        if (!StringUtils2.isEmpty(whitelistedUrls)) {
            String[] urlArr = whitelistedUrls.split(",");
            for (String item : urlArr) {
                if (StringUtils2.isEmpty(item)) {
                    continue;
                }
                if (item.startsWith("https://") || item.startsWith("http://") || item.startsWith(".")) {
                    whitelist.add(item);
                }
            }
        }

        // A full-URL entry matches only when the whole URL equals it, while a dotted entry matches
        // by domain suffix. The first hit returns true.
        for (String item : whitelist) {
            if (!StringUtils2.isEmpty(item) && (url.equals(item) || domain.endsWith(item))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 注册页面的生命周期
     */
    private void initPassportActivity(PWebViewActivity activity) {
        // Paired with releasePassportActivity in onDestroy. Both run only for type 2, so the
        // create and hidden notices to the login callback stay balanced.
        PassportActivityHelper.register(activity);
        UserInfoManager.getClient().getLoginCallback().onActivityCreate(activity);
    }

    /**
     * 释放页面的生命周期注册
     */
    private void releasePassportActivity(PWebViewActivity activity) {
        PassportActivityHelper.unregister(activity);
        UserInfoManager.getClient().getLoginCallback().onPageHidden(activity);
    }

    /**
     * Starts the page for a result and stores the request type, which onClosePage echoes back.
     * H5_TYPE is not set, so h5Type defaults to 0, which means the normal layout and a signed URL.
     */
    public static void launchInspect(PBActivity activity, Fragment fragment, String uri, int requestCode, int requestType) {
        Intent intent = new Intent(activity, PWebViewActivity.class);
        intent.putExtra(PWebViewActivity.H5_URL, uri);
        intent.putExtra("inspect_request_type", requestType);
        intent.putExtra(PWebViewActivity.H5_TITLE, activity.getString(R.string.psdk_sport_merge));
        // An attached fragment receives the result in its own onActivityResult; otherwise the
        // activity receives it.
        if (fragment != null && fragment.isAdded()) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 启动wenView
     */
    public static void startWebView(Context context , String url) {
        startWebViewWithType(context,url, 0, null);
    }

    public static void startWebViewWithType(Context context, String url, int h5Type, String title) {
        Intent intent = new Intent(context, PWebViewActivity.class);
        intent.putExtra(PWebViewActivity.H5_TYPE, h5Type);
        intent.putExtra(PWebViewActivity.H5_URL, url);
        intent.putExtra(PWebViewActivity.H5_TITLE, title);

        // Starting an activity from a non-activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWebViewWithTitle(Context context, String url, String title) {
        startWebViewWithType(context,url, 0, title);
    }

    @Override
    public void onSwitchAccount(JSONObject request) {
        JSONObject requestObject = JsonUtils.readObject(request, "request");
        // The payload is expected under a request key. When is_token is absent it defaults to
        // false, so the cookie path is taken.
        if (JsonUtils.readBoolean(requestObject, "is_token", false)) {
            String  token = JsonUtils.readString(requestObject, "token");
            // An empty token or cookie only logs and returns, before any loading state is shown.
            if (StringUtils2.isEmpty(token)) {
                PassportLogger.logInfo(TAG, "onSwitchAccount token is null ,so return");
                return;
            }
            this.switchAccountByToken(token);
        }else {
            String cookie = JsonUtils.readString(requestObject, "authcookie");
            if (StringUtils2.isEmpty(cookie)) {
                PassportLogger.logInfo(TAG, "onSwitchAccount authCookie is null ,so return");
                return;
            }
            this.switchAccountByCookie(cookie);
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity. The activity and web view are
     * kept through soft references, and each use checks get() first because the login may finish
     * after they are gone.
     */
    private static  class AuthCallback implements PassportCallback2 {
        SoftReference<PWebViewActivity> activityRef;
        SoftReference<JSSDKWebView> webViewRef;
        /**
         * Cookie of the user before the switch. When it is empty, onSuccess sends no logout.
         */
        private final String cookie;

        AuthCallback(PWebViewActivity activity, JSSDKWebView webView, String cookie) {
            activityRef       = new SoftReference<PWebViewActivity>(activity);
            webViewRef        = new SoftReference<JSSDKWebView>(webView);
            this.cookie       = cookie;
        }

        @Override
        public void onFailure(String code, String msg) {
            PassportLogger.logInfo(TAG, "changeAuthAndRefreshInfo faid");
            final PWebViewActivity mActivity = activityRef.get();
            // Only a still-alive activity shows the failure dialog; otherwise the failure is only
            // logged.
            if (StringUtils2.isActivityAlive(mActivity)) {
                mActivity.dismissLoading();
                DialogHelper.showSignInFailed(mActivity, msg, null);
            }
        }

        @Override
        public void onNetworkError() {
            PassportLogger.logInfo(TAG, "onNetworkError");
            if (activityRef.get() != null) {
                activityRef.get().dismissLoading();
            }
            // Uses the application context, so the toast is shown even when the activity reference
            // has been cleared.
            ToastUtils.showToast(UserInfoManager.getContext(), R.string.psdk_net_err);
        }

        @Override
        public void onSuccess() {
            PassportLogger.logInfo(TAG, "changeAuthAndRefreshInfo success");
            // Re-initialises the bridge page with the JSBRIDGE_ACCOUNT_MANAGER key once the new
            // login has succeeded.
            if (webViewRef.get() != null) {
                webViewRef.get().initPage("JSBRIDGE_ACCOUNT_MANAGER");
            }

            if (activityRef.get() != null) {
                activityRef.get().dismissLoading();
            }
            /**登出老用户*/
            if (!StringUtils2.isEmpty(cookie)) {
                // The previous session is logged out only after the new login succeeds, so a
                // failed switch sends no logout. The request is queued and not awaited.
                ApiCall<JSONObject> logout = UserInfoManager.getApi().logout(
                        cookie,
                        "4",
                        3
                );
                UserInfoManager.getRequestQueue().add(logout);
            }
        }
    }

    @Override
    public void onPageTitle(final String curTitle) {
        //仅在当前标题为空且新标题不超过15个字符时设置
        if ((!StringUtils2.isEmpty(curTitle)) && curTitle.length() <= 15) {
            // Fills the title only when neither the launch extra nor setTitle has set one. For
            // example, the 16-character title Account settings is ignored because it exceeds 15.
            if (titleView != null) {
                String title = String.valueOf(titleView.getText());
                if (StringUtils2.isEmpty(title)) {
                    titleView.setText(curTitle);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringUtils2.init(getApplicationContext());

        h5Type = StringUtils2.getIntExtra(getIntent(), H5_TYPE, 0);
        String h5Url = StringUtils2.getStringExtra(getIntent(), H5_URL);
        String h5Title = StringUtils2.getStringExtra(getIntent(), H5_TITLE);

        ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();
        //非法url直接关闭页面
        if(!isWhitelistedUrl(h5Url)){
            // A URL outside the allowlist closes the activity before any layout is set, so nothing
            // is loaded.
            finish();
            return;
        }

        // setTheme has to come before setContentView to affect the inflated views, which is why
        // type 5 is handled ahead of the layout choice.
        if (h5Type == 5) {
            setTheme(R.style.psdk_lite_fullscreen);
            StringUtils2.applyLiteStyle(this);
        } else {
            StringUtils2.applyNormalStyle(this);
        }

        // A RuntimeException thrown while inflating or finding the web view is logged and closes
        // the page.
        try{
            if (h5Type == 2) {
                initPassportActivity(PWebViewActivity.this);
                setContentView(R.layout.psdk_pwebview_lite);
                liteMode = true;
            } else if (h5Type == 5) {
                // liteMode keeps its default false here, so the landscape page uses the background
                // colour.
                setContentView(R.layout.psdk_pwebview_lite_landscape);
            } else {
                liteMode = false;
                setContentView(R.layout.psdk_pwebview);
                View indexLayout = findViewById(R.id.indexLayout);
                indexLayout.setBackgroundColor(StringUtils2.resolveColor(colorScheme.background));
            }

            webView = (JSSDKWebView) findViewById(R.id.jssdkWebview);
        }catch (RuntimeException e){
            ExceptionLogger.logError(e);
            PassportLogger.logInfo(TAG, "web view exception");
            this.finish();
            return;
        }

        // This lookup sits outside the try, so all three layouts must contain phoneTitleLayout or
        // it fails.
        PTB  titleBar = (PTB) findViewById(R.id.phoneTitleLayout);
        titleView = titleBar.getCenterTv();

        TextView leftBackImgView = titleBar.getLeftBackImgView();
        // Tapping back in the title bar records a cancel event and closes without setting a
        // result.
        leftBackImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackStats.onLoginCancel("pwebviewOnClickCancel");
                finish();
            }
        });

        if (!TextUtils.isEmpty(h5Title)) {
            titleView.setText(h5Title);
        }

        // Replaces any title set above whenever the page asks, with no length limit, unlike
        // onPageTitle.
        webView.uiCallback = new JSSDKWebView.UiCallback() {
            @Override
            public void setTitle(String title) {
                titleView.setText(title);
            }

            @Override
            public void onClosePage(JSONObject request) {
                PassportLogger.logInfo(TAG, "closePage request is : " + request);
                String result = JsonUtils.readString(request, "result");

                // Only RESULT_OK returns data. Any other result finishes with the default
                // cancelled result.
                if ("RESULT_OK".equals(result)) {
                    String authCode = JsonUtils.readString(request, "authCode");
                    String phoneNumber = JsonUtils.readString(request, "cellphoneNumber");
                    String areaCode = JsonUtils.readString(request, "area_code");

                    Intent intent = new Intent();
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("token", JsonUtils.readString(request, "token"));
                    intent.putExtra("authCode", authCode);
                    // serviceId is put as an int while the other fields are strings, so the
                    // receiver must read it with getIntExtra.
                    intent.putExtra("serviceId", JsonUtils.readInt(request, "serviceId"));

                    // Echoes the request type that launchInspect stored so the caller can tell
                    // which request this result answers; it is 0 when absent.
                    intent.putExtra("inspect_request_type",
                            StringUtils2.getIntExtra(getIntent(), "inspect_request_type", 0));

                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        };

        String url;
        // The allowlist was checked on the unsigned URL. Every type except 4 is then signed by
        // NetHelper before loading.
        url = h5Type != 4 ? NetHelper.signUrl(h5Url) : h5Url;

        webView.setBackgroundColor(StringUtils2.resolveColor(liteMode ? colorScheme.surface : colorScheme.background));
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, which happens only for type 2.
        if (h5Type == 2) {
            releasePassportActivity(PWebViewActivity.this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records a cancel event for the hardware back key, then defers to the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackStats.onLoginCancel("pwebivewOnKeyDown");
        }
        return super.onKeyDown(keyCode, event);
    }
}
