/*
 * Shows a web page in a full-screen activity whose address and display options come from the
 * launching intent. During onCreate, applyOrientation() turns the intent into a
 * CommonWebViewConfiguration stored in config. applyWebConfig(), updateLayout(), exitPage() and
 * overrideExitAnimation() read that field later, so the parse has to run first. Immersive display
 * follows page progress: updateLayout() either hides the navigation and overlays an image and a
 * close button through showPanel(), or restores the navigation through exitImmersive(). Two local
 * broadcast receivers are registered on create and released on destroy, and URI launches report
 * start data to the client module.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.conf.WebViewConfigBuilder;
import com.iqiyi.webcontainer.interactive.DefaultWebBusiness;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.WebBusinessFactory;
import com.iqiyi.webcontainer.interactive.WebWndClassFactory;
import com.iqiyi.webcontainer.permission.PermissionDelegateHolder;
import com.iqiyi.webcontainer.state.WebContainerState;
import com.iqiyi.webcontainer.utils.BackPopupHandler;
import com.iqiyi.webcontainer.utils.ConfigurationConverter;
import com.iqiyi.webcontainer.utils.LaunchTracker;
import com.iqiyi.webcontainer.view.DefaultWebWndClass;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.baselib.utils.NumberUtils;
import com.velreren.baselib.utils.StringUtils2;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.baselib.utils.ui.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.DeliverController;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.android.video.VipPageDeliver;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.basecore.widget.commonwebview.websocket.WebSocketFactory;
import org.velreren.basecore.widget.ui.PermissionCallback;
import org.velreren.context.back.BackPopupInfo;
import org.velreren.context.back.BackPopupManager;
import org.velreren.context.constants.AppMode;
import org.velreren.context.theme.DarkThemeChecker;
import org.velreren.context.utils.ReferrerUtils;
import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.deliver.exbean.InvokeDeliverBean;
import org.velreren.video.module.deliver.exbean.PageDeliverBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.webview.R;

/**
 * Inherits the web panel, contentLayout and rootFrame from QYWebContainer. Through the host
 * interface it also takes setBackPressed and setScrollEnabled calls that change how back presses
 * and scrolling behave.
 */
public class CommonWebView extends QYWebContainer implements CommonWebViewHost {

    private final String tag = "CommonWebView";

    /**
     * Set to true only in the deep-link branch of applyOrientation(), where the URI carries
     * deeplink or action together with content, or a package value.
     */
    boolean deepLinkLaunched = false;

    /**
     * immersive, hideCloseButton and screenOrientation are filled only from the reg_key business
     * parameters. -1 means no orientation was given, and 0, 1 and 2 later map to landscape,
     * portrait and sensor.
     */
    private boolean immersive = false;
    private boolean hideCloseButton = false;
    private int screenOrientation = -1;
    /**
     * The overlay views are created lazily on the first showPanel() and kept afterwards. This lets
     * updateLayout() run on every progress tick without stacking copies.
     */
    private ImageView immersionImage;
    private ImageView closeButton;
    /**
     * When true, the next back press is consumed: it clears the pending share and resets this flag
     * instead of navigating.
     */
    private boolean pendingBackFlag;
    private ButtonPolishText weixinShareReceiver;
    private ScanListener scanListener;
    /**
     * url2 holds the url query parameter of the launch URI. forwardUrl is the last URL checked by
     * fixProtocolPrefix(), so onResume re-checks only when the two differ.
     */
    private String url2 = null;
    private String forwardUrl = null;

    public CommonWebViewConfiguration config;
    /**
     * When empty, initViews() delivers a generic page pingback of type 22 instead of the VIP page
     * pingback.
     */
    private String vipPages;

    /**
     * Holds the aiapp query parameter. Only the value "1" turns on the forwarding check in
     * onResume.
     */
    private String aiAppLaunchTag = null;

    static {
        // Registration happens in the static initializer, so both names resolve before any
        // instance builds a config. Every config built in this class uses the
        // "QYWebWndClassImpleAll" name.
        WebWndClassFactory.getInstance().register("QYWebWndClassImpleAll", DefaultWebWndClass.class);
        WebBusinessFactory.getInstance().register("QYWebWndClassImpleAll", DefaultWebBusiness.class);
        WebWndClassFactory.getInstance().register("QYWebWndClassImple2CouponCenter", CouponCenterWndClass.class);
        WebBusinessFactory.getInstance().register("QYWebWndClassImple2CouponCenter", DefaultWebBusiness.class);
    }

    /**
     * The order matters. applyOrientation() must fill config before applyWebConfig() reads it, and
     * the receivers are registered before the page can broadcast share or scan results.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyOrientation();
        initReceivers();
        applyWebConfig();
        initViews();
        registerScanReceiver();
        CoreLog.log("DEBUGCommonWebView", "CommonWebView");
        DarkThemeChecker.applyTheme(this);
        ModuleManager.getModule("qiyi_client", IClientApi.class).onVerifyPrivatePermission(this);
    }

    /**
     * Skips the pingback only in limited mode while the current page is the login-protocol or
     * private page. If getCurrentUrl() returns null because no web core exists yet, the pingback
     * is still sent.
     */
    public void initViews() {
        String currentUrl;
        if (!AppMode.isLimitedMode() || (currentUrl = getCurrentUrl()) == null || (!currentUrl.contains("loginProtocol.html") && !currentUrl.contains("privateh5.html"))) {
            if (TextUtils.isEmpty(this.vipPages)) {
                PageDeliverBean deliverExBean = new PageDeliverBean();
                deliverExBean.type = "22";
                deliverExBean.extra = "";
                DeliverController.getInstance().deliver(this, deliverExBean);
                return;
            }
            VipPageDeliver.sendFvPingback(this, "", "", "", this.vipPages, "");
        }
    }

    @Override
    protected boolean isFullScreenMode() {
        return true;
    }

    /**
     * initWebView() rebuilds the back popup handler on every resume, because onPause deactivated
     * the popup manager through prepareUrl().
     */
    @Override
    protected void onResume() {
        super.onResume();
        initWebView();
        CoreLog.logInfo("CommonWebView", "onResume");
        // Forwards at most once per distinct URL. fixProtocolPrefix() copies url2 into forwardUrl,
        // so later resumes with the same URL skip the check.
        if ("1".equals(this.aiAppLaunchTag) && !TextUtils.equals(this.url2, this.forwardUrl)) {
            fixProtocolPrefix(this.url2);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        prepareUrl();
        CoreLog.logInfo("CommonWebView", "onPause");
    }

    /**
     * Deactivates the back popup manager while the activity is paused. The next onResume
     * reinstalls a handler and shows the popup again.
     */
    protected void prepareUrl() {
        BackPopupManager.getInstance().setActive(false);
    }

    @Override
    protected void onDestroy() {
        // The receivers are unregistered and the current URL is read before super.onDestroy(),
        // while the web core is still reachable.
        CoreLog.logInfo("CommonWebView", "onDestroy begin");
        unregisterWeixinReceiver();
        unregisterScanReceiver();
        notifyTrafficIfNeed();
        super.onDestroy();
        CoreLog.logInfo("CommonWebView", "onDestroy end");
    }

    /**
     * Reads the URL through getCurrentUrl(), which may be null; the isEmpty check guards the
     * contains call.
     */
    private void notifyTrafficIfNeed() {
        String url = getCurrentUrl();
        if (CoreLog.isDebugEnabled()) {
            CoreLog.logVerbose("CommonWebView", "notifyTrafficIfNeed url: " + url);
        }
        if (!TextUtils.isEmpty(url) && url.contains("/common/flow_select.html?")) {
            doNothing();
        }
    }

    /**
     * Tries the launch sources in a fixed order: a CommonWebViewConfiguration extra, a legacy
     * WebViewConfiguration converted to the new type, a data URI, a plain url extra, a reg_key
     * JSON string, and otherwise a null config. Early returns (null intent, an unusable URI, or
     * missing reg_key parameters) skip setConfig() and setupWebView().
     */
    public void applyOrientation() {
        Intent data = getIntent();
        String pageParam = null;
        if (data == null) {
            this.config = null;
            CoreLog.log("CommonWebView", (Object) "intent is null");
            return;
        }
        this.vipPages = IntentUtils.getStringExtra(data, "key_vip_pages_fv_push");
        if (IntentUtils.getExtra(data, "_$$_navigation") instanceof CommonWebViewConfiguration) {
            this.config = (CommonWebViewConfiguration) IntentUtils.getExtra(data, "_$$_navigation");
            // A plugin jump action first delivers an invoke event. It then forces back navigation
            // to return to the main page through exitPage().
            String action = IntentUtils.getStringExtra(data, "plugin_intent_jump_extra");
            if (action != null) {
                deliverInvoke(this.config.loadUrl, action);
                this.config.finishToMainActivity = true;
            }
            CoreLog.log("CommonWebView", new Object[]{"webViewConfiguration: ", this.config.toString()});
        } else if (IntentUtils.getExtra(data, "CONFIGURATION") instanceof WebViewConfiguration) {
            this.config = ConfigurationConverter.convert((WebViewConfiguration) IntentUtils.getExtra(data, "CONFIGURATION"));
            String action2 = IntentUtils.getStringExtra(data, "plugin_intent_jump_extra");
            if (action2 != null) {
                deliverInvoke(this.config.loadUrl, action2);
                this.config.finishToMainActivity = true;
            }
            CoreLog.log("CommonWebView", new Object[]{"webViewConfiguration: ", this.config.toString()});
        } else if (IntentUtils.getData(data) != null) {
            Uri data2 = IntentUtils.getData(data);
            String fromType = null;
            String action3 = null;
            String component = null;
            String schemaUrl = null;
            String param = null;
            try {
                schemaUrl = data2.getQueryParameter("url");
                fromType = data2.getQueryParameter("fromType");
                action3 = data2.getQueryParameter("content");
                component = data2.getQueryParameter("deeplink");
                // deeplink takes priority, and action is read only when deeplink is missing or
                // empty.
                if (TextUtils.isEmpty(component)) {
                    component = data2.getQueryParameter("action");
                }
                param = data2.getQueryParameter("package");
                pageParam = data2.getQueryParameter("");
                if ("0".equals(data2.getQueryParameter(""))) {
                    WebContainerState.setFlag(true);
                }
                this.url2 = schemaUrl;
                this.aiAppLaunchTag = data2.getQueryParameter("aiapp");
                CoreLog.log("CommonWebView", "uri=", data2.toString(), "url=", schemaUrl, "fromType=", fromType, "content=", action3, "action=", component, "aiAppLaunchTag=" + this.aiAppLaunchTag);
            } catch (UnsupportedOperationException e) {
                // a failed lookup never keeps the package value
                param = null;
                CoreLog.log("CommonWebView", (Object) e);
            }
            // Without a url parameter, the URI itself is loaded, but only when its scheme starts
            // with "http", which also covers https. Any other scheme returns with no config set.
            if (StringUtils2.isEmpty(schemaUrl)) {
                if (data2.getScheme() == null || !data2.getScheme().startsWith("http")) {
                    return;
                }
                schemaUrl = data2.toString();
            }
            // && binds tighter than ||, so this means (deeplink/action and content) or package or
            // the page value. For example, a URI with only package set still takes the deep-link
            // branch.
            if (!StringUtils2.isEmpty(component) && !StringUtils2.isEmpty(action3) || !StringUtils2.isEmpty(param) || !StringUtils2.isEmpty(pageParam)) {
                this.config = new WebViewConfigBuilder().setFromScheme(true).setFinishToMainActivity(true).setStyle(3).setWndClassName("QYWebWndClassImpleAll").setLoadUrl(schemaUrl).build();
                this.deepLinkLaunched = true;
                BackPopupManager a2 = BackPopupManager.getInstance();
                // With no package or page value, only the action and content are handed to the
                // back popup manager. Otherwise it records the source package, the page binding
                // and the action.
                if (StringUtils2.isEmpty(param) && StringUtils2.isEmpty(pageParam)) {
                    a2.setActionContent(component, action3);
                } else {
                    a2.setSourcePackage(this, param);
                    a2.bindPage((Context) this, pageParam);
                    a2.setAction(component);
                }
            } else if (StringUtils2.isEmpty(fromType)) {
                this.config = new WebViewConfigBuilder().setFromScheme(true).setStyle(3).setWndClassName("QYWebWndClassImpleAll").setLoadUrl(schemaUrl).build();
            } else {
                deliverInvoke(schemaUrl, fromType);
                this.config = new WebViewConfigBuilder().setFromScheme(true).setFinishToMainActivity(true).setStyle(3).setWndClassName("QYWebWndClassImpleAll").setLoadUrl(schemaUrl).build();
            }
            reportSchemeStart();
        } else if (!StringUtils2.isEmpty(IntentUtils.getStringExtra(data, "url"))) {
            this.config = new WebViewConfigBuilder().setStyle(3).setWndClassName("QYWebWndClassImpleAll").setLoadUrl(IntentUtils.getStringExtra(data, "url")).build();
        } else if (!StringUtils2.isEmpty(IntentUtils.getStringExtra(data, "reg_key"))) {
            try {
                // The outer JSON carries its biz_params as another JSON string. Inside that,
                // biz_params, or else biz_dynamic_params, is an &-separated key=value list.
                JSONObject object = new JSONObject(IntentUtils.getStringExtra(data, "reg_key"));
                if (!StringUtils2.isEmpty(object.optString("biz_params"))) {
                    JSONObject str6 = new JSONObject(object.optString("biz_params"));
                    String str = str6.optString("biz_params");
                    if (TextUtils.isEmpty(str)) {
                        str = str6.optString("biz_dynamic_params");
                    }
                    String str1 = str6.optString("firstEntrance");
                    String str2 = str6.optString("secondEntrance");
                    String str3 = str6.optString("entrancesClass");
                    String str4 = str6.optString("adType");
                    if (TextUtils.isEmpty(str)) {
                        return;
                    }
                    // Each pair is matched with contains, so a later matching pair overwrites an
                    // earlier one.
                    String[] strArr = str.split("&");
                    String loadUrl = "";
                    for (String str7 : strArr) {
                        if (str7.contains("url=")) {
                            // substring(4) drops the "url=" prefix, so "url=abc" gives "abc". The
                            // value stays URL-encoded until the decode when the config is built.
                            loadUrl = str7.substring(4, str7.length());
                        }
                        if (str7.contains("")) {
                            str7.substring(5, str7.length());
                        }
                        if (str7.contains("immersionType=")) {
                            // Only the value "1" enables immersion or hides the close button. Any
                            // other value sets the flag to false.
                            this.immersive = "1".equals(str7.substring("immersionType=".length(), str7.length()));
                        }
                        if (str7.contains("hideImmersionClosebtn=")) {
                            this.hideCloseButton = "1".equals(str7.substring("hideImmersionClosebtn=".length(), str7.length()));
                        }
                        if (str7.contains("screenOrientationModel=")) {
                            // A value that does not parse as a number falls back to -1, which
                            // leaves the orientation unset.
                            this.screenOrientation = NumberUtils.toInt((Object) str7.substring("screenOrientationModel=".length(), str7.length()), -1);
                        }
                    }
                    // Without a url pair there is nothing to load, so the method returns before
                    // setConfig().
                    if (TextUtils.isEmpty(loadUrl)) {
                        return;
                    }
                    String extendParams = str6.optString("biz_extend_params");
                    if (!StringUtils2.isEmpty(extendParams)) {
                        String temp = "";
                        if (extendParams.contains("")) {
                            int index = extendParams.indexOf("");
                            if (extendParams.length() >= index + 4) {
                                temp = extendParams.substring(index + 3, index + 4);
                            }
                            if ("0".equals(temp)) {
                                WebContainerState.setFlag(true);
                            }
                        }
                    }
                    String str5 = "";
                    // Only 0, 1 and 2 map to orientation names. Any other number leaves str5
                    // empty, and the builder keeps its default orientation.
                    if (this.screenOrientation != -1) {
                        int i = this.screenOrientation;
                        if (i == 0) {
                            str5 = "landscape";
                        } else if (i == 1) {
                            str5 = "portrait";
                        } else if (i == 2) {
                            str5 = "sensor";
                        }
                    }
                    try {
                        // loadUrl is URL-decoded here. If the charset were rejected, config would
                        // keep its previous value.
                        WebViewConfigBuilder configuration = new WebViewConfigBuilder().setStyle(3).setWndClassName("QYWebWndClassImpleAll").setFirstEntrance(str1).setSecondEntrance(str2).setEntrancesClass(str3).setAdType(str4).setLoadUrl(URLDecoder.decode(loadUrl, "UTF-8"));
                        if (!StringUtils2.isEmpty(str5)) {
                            configuration.setScreenOrientation(str5);
                        }
                        this.config = configuration.build();
                    } catch (UnsupportedEncodingException e2) {
                        CoreLog.log("CommonWebView", (Object) e2);
                    }
                }
            } catch (JSONException e3) {
                // A malformed JSON string is only logged, and the method still reaches setConfig()
                // with whatever config holds.
                CoreLog.log("CommonWebView", (Object) ("注册制调起webView失败，" + e3.getMessage()));
            }
        } else {
            this.config = null;
            CoreLog.log("CommonWebView", (Object) "webViewConfiguration is wrong");
        }
        // Runs for every branch that did not return early, including those that left config null.
        setConfig(this.config);
        setupWebView();
    }

    /**
     * Asks the qypage module whether the URL should be forwarded. The answer is only logged; the
     * URL is then recorded in forwardUrl so onResume does not repeat the check for it.
     */
    private void fixProtocolPrefix(String url) {
        CoreLog.logInfo("ForwardSwanHelper-track", "CommonWebView:forwardToSwan() begin");
        CoreLog.logInfo("ForwardSwanHelper-track", "CommonWebView:forwardToSwan() endisToSwan = " + ModuleManager.getModule("qypage", IQYPageApi.class).isForwardToSwan(this, url));
        this.forwardUrl = url;
    }

    /**
     * Called on every progress change. The immersive flag or a hideNav=1 URL always leads to
     * showPanel(). Otherwise a config with isImmersion switches between the two modes, depending
     * on whether the page needs its navigation.
     */
    public void updateLayout() {
        if (!this.immersive && !isNavHidden(getWebView())) {
            CommonWebViewConfiguration commonWebViewConfiguration = this.config;
            if (commonWebViewConfiguration != null && commonWebViewConfiguration.isImmersion && this.contentLayout != null && getWebView() != null) {
                if (getWebView().needShowNavigation()) {
                    exitImmersive(getWebView());
                } else {
                    showPanel(getWebView());
                }
            }
            return;
        }
        showPanel(getWebView());
    }

    @Override
    public void onPageProgressChanged(QYWebviewCorePanel webcorePanel, int progress) {
        super.onPageProgressChanged(webcorePanel, progress);
        updateLayout();
    }

    /**
     * Full-screen mode and the close button apply only when the URL does not hide the navigation.
     * The overlay image and the hidden custom nav apply in both cases.
     */
    public void showPanel(QYWebviewCorePanel webcorePanel) {
        if (!isNavHidden(getWebView())) {
            setFullscreen(true);
        }
        if (webcorePanel != null) {
            webcorePanel.getProgressBar().setVisibility(8);
        }
        setScrollEnabled(false);
        getCustomNav().setVisibility(8);
        addImmersionView();
        if (isNavHidden(getWebView())) {
            CoreLog.logDebug("need hide the title");
        } else {
            addCloseButton();
        }
    }

    /**
     * Acts only for an immersion config whose page now needs navigation. The overlays are removed
     * only when both exist, and then the nav, window flags and progress bar are restored.
     */
    public void exitImmersive(QYWebviewCorePanel webcorePanel) {
        if (this.config != null && this.config.isImmersion && webcorePanel != null && webcorePanel.needShowNavigation()) {
            if (!(this.immersionImage == null || this.closeButton == null)) {
                this.contentLayout.removeView(this.immersionImage);
                this.contentLayout.removeView(this.closeButton);
            }
            getCustomNav().setVisibility(0);
            setFullscreen(false);
            webcorePanel.getProgressBar().setVisibility(0);
        }
    }

    /**
     * The full-screen flags are set only on API 19 and above, while leaving full-screen always
     * resets the visibility to 0.
     */
    public void setFullscreen(boolean isFullscreen) {
        if (isFullscreen) {
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(3846);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Created once: the image spans the full width, is 50dp tall, and is inserted at child index 1
     * of rootFrame.
     */
    private void addImmersionView() {
        if (this.immersionImage == null) {
            this.immersionImage = new ImageView(getApplicationContext());
            this.immersionImage.setBackgroundResource(R.drawable.webview_immersion);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, ScreenUtils.dipToPx(50.0f));
            params.gravity = 48;
            this.rootFrame.removeView(this.immersionImage);
            this.rootFrame.addView(this.immersionImage, 1, params);
        }
    }

    /**
     * Skipped when hideCloseButton is set or the button already exists. Index 2 places it above
     * the immersion image, with 10dp top and end margins.
     */
    private void addCloseButton() {
        if (!this.hideCloseButton && this.closeButton == null) {
            this.closeButton = new ImageView(getApplicationContext());
            this.closeButton.setImageDrawable(getResources().getDrawable(R.drawable.dialog_icon_close));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            params.gravity = 8388661;
            params.setMargins(0, ScreenUtils.dipToPx(10.0f), ScreenUtils.dipToPx(10.0f), 0);
            this.rootFrame.removeView(this.closeButton);
            this.rootFrame.addView(this.closeButton, 2, params);
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish() is overridden below, so closing here also applies the configured
                    // exit animation.
                    finish();
                }
            });
        }
    }

    /**
     * Registers only the share-result receiver, through applyImmersiveStyle(). The scan receiver
     * is registered separately in onCreate.
     */
    @SuppressLint({"WrongConstant"})
    public void initReceivers() {
        applyImmersiveStyle();
    }

    /**
     * The receiver is kept in a field so onDestroy can unregister the same instance from the same
     * LocalBroadcastManager.
     */
    public void applyImmersiveStyle() {
        this.weixinShareReceiver = new ButtonPolishText(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.weixinShareReceiver, filter);
    }

    public void unregisterWeixinReceiver() {
        if (this.weixinShareReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.weixinShareReceiver);
        }
    }

    /**
     * Runs only when the launch intent has a data string. It sends two messages to the client
     * module: the start-page data with ftype "27", and a bundle describing the schema, page id,
     * referrers and this class name.
     */
    private void reportSchemeStart() {
        Intent intent = getIntent();
        if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
            LaunchTracker.getInstance().setLaunchSource(ReferrerUtils.getLaunchSource(intent));
            String[] params = ReferrerUtils.parseStartParams(intent);
            // The subtype taken from the parsed start parameters is used only when their first
            // entry is "27"; otherwise "other_pullup" is reported.
            sendStartPageData("27", "27".equals(params[0]) ? params[1] : "other_pullup", getPageId(intent.getData()), ReferrerUtils.getReferrer(this), params[2]);
            ClientExBean cMain = new ClientExBean(1092);
            Bundle bundle = new Bundle();
            bundle.putString("schema", intent.getDataString());
            bundle.putInt("start_page", getPageId(intent.getData()));
            bundle.putString("referrer", ReferrerUtils.getReferrer(this));
            bundle.putString("app_refer", ReferrerUtils.getAppRefer(this));
            bundle.putInt("page_type", -1);
            bundle.putString("page_name", getClass().getName());
            cMain.extras2 = bundle;
            org.velreren.video.module.icommunication.ModuleManager.getInstance().getClientModule().sendDataToModule(cMain);
        }
    }

    /**
     * Uses the pageId query parameter. 5 is the fallback passed to NumberUtils.toInt and also the
     * result for a null URI.
     */
    private int getPageId(Uri uri) {
        return uri != null ? NumberUtils.toInt(uri.getQueryParameter("pageId"), 5) : 5;
    }

    /**
     * Static, so it can report start data without an activity. The values are packed into a bundle
     * on a client message and sent through the client module.
     */
    public static void sendStartPageData(String ftype, String subtype, int pageNum, String referrer, String linkId) {
        ICommunication mICommunication = org.velreren.video.module.icommunication.ModuleManager.getInstance().getClientModule();
        ClientExBean cMain = new ClientExBean(173);
        Bundle bundle = new Bundle();
        bundle.putString("ftype", ftype);
        bundle.putString("subtype", subtype);
        bundle.putInt("start_page", pageNum);
        bundle.putString("referrer", referrer);
        bundle.putString("link_id", linkId);
        cMain.extras2 = bundle;
        mICommunication.sendDataToModule(cMain);
    }

    /**
     * The second argument becomes the bean's fromType and the first becomes its url. Callers pass
     * the load URL first and the action or fromType second.
     */
    private void deliverInvoke(String invokeUrl, String mUrl) {
        InvokeDeliverBean invokeBean = new InvokeDeliverBean();
        invokeBean.block = "";
        invokeBean.type = "invoke";
        invokeBean.fromType = mUrl;
        invokeBean.url = invokeUrl;
        DeliverController.getInstance().deliver(this, invokeBean);
    }

    /**
     * Does nothing unless both a config and a web view exist. Orientation is applied before the
     * layout, so the immersive choice runs against the requested orientation.
     */
    private void applyWebConfig() {
        if (this.config != null && getWebView() != null) {
            applyOrientation(this.config.screenOrientation);
            updateLayout();
            if (this.config.finishToMainActivity) {
                setOnBackClickListener(new QYWebContainer.OnBackClickListener() {
                    @Override
                    public void onBackClick() {
                        exitPage();
                    }
                });
            }
            if (this.config.useOldJavaScriptOrScheme) {
                registerListener();
            }
        }
    }

    /**
     * Reuses a single ScanListener across calls and attaches it only when web view settings exist.
     */
    private void registerListener() {
        if (this.scanListener == null) {
            this.scanListener = new ScanListener();
        }
        if (getWebViewSettings() != null) {
            getWebViewSettings().setListener(this.scanListener);
        }
    }

    /**
     * Reads the system auto-rotate setting as i. An empty orientation forces portrait only when
     * auto-rotate is off, "portrait" and "landscape" are always forced, and "sensor" applies only
     * when auto-rotate is on. For example, "sensor" with rotation locked changes nothing. Each
     * branch skips setRequestedOrientation when the value already matches.
     */
    private void applyOrientation(String orientation) {
        int i = 1;
        if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) != 1) {
            i = 0;
        }
        if (StringUtils2.isEmpty(orientation)) {
            if (i == 0 && getRequestedOrientation() != 1) {
                setRequestedOrientation(1);
            }
        } else if (orientation.equals("portrait")) {
            if (getRequestedOrientation() != 1) {
                setRequestedOrientation(1);
            }
        } else if (orientation.equals("landscape")) {
            if (getRequestedOrientation() != 0) {
                setRequestedOrientation(0);
            }
        } else if (orientation.equals("sensor") && i != 0 && getRequestedOrientation() != 4) {
            setRequestedOrientation(4);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CoreLog.log("CommonWebView", (Object) "=====<<<  onConfigurationChanged  >>>=====");
        // In landscape (Configuration value 2), both navigation bars are hidden and the window
        // flag is added. In portrait (value 1), the bars return unless the URL carries hideNav=1,
        // and the flag is cleared.
        if (newConfig.orientation == 2) {
            CoreLog.log("CommonWebView", (Object) "");
            if (getCustomNav() != null) {
                getCustomNav().setVisibility(8);
            }
            if (getCustomNavigationBar() != null) {
                getCustomNavigationBar().setVisibility(8);
            }
            getWindow().addFlags(1024);
        } else if (newConfig.orientation == 1) {
            CoreLog.log("CommonWebView", (Object) "");
            if (getCustomNav() != null && !isNavHidden(getWebView())) {
                getCustomNav().setVisibility(0);
            }
            if (getCustomNavigationBar() != null && !isNavHidden(getWebView())) {
                getCustomNavigationBar().setVisibility(0);
            }
            getWindow().clearFlags(1024);
        }
    }

    /**
     * When finish-to-main is set, the main page is opened with no transition before the base exit
     * runs, so the user lands there rather than on the previous task.
     */
    @Override
    protected void exitPage() {
        if (this.config != null && this.config.finishToMainActivity) {
            QYIntent qyIntent = new QYIntent("iqiyi://router/main_page");
            ActivityRouter.getInstance().start(this, qyIntent);
            overridePendingTransition(0, 0);
        }
        super.exitPage();
    }

    /**
     * A pending flag set through setBackPressed() consumes exactly one back press.
     */
    @Override
    public void handleBackPressed(Boolean isExitActivityWhenExitHomePage) {
        if (this.pendingBackFlag) {
            ShareStateHolder.getInstance().clearPendingShare();
            this.pendingBackFlag = false;
            return;
        }
        super.handleBackPressed(isExitActivityWhenExitHomePage);
    }

    /**
     * Exposes a WebSocketFactory bound to the current web core to page JavaScript under the name
     * "WebSocketFactory". A null view is ignored.
     */
    public void addWebSocketInterface(WebView webView) {
        if (webView != null) {
            webView.addJavascriptInterface(new WebSocketFactory(getWebViewCore(), null), "WebSocketFactory");
        }
    }

    @Override
    public void setScrollEnabled(boolean enable) {
        if (getWebViewCore() != null) {
            getWebViewCore().setScrollEnable(enable);
        }
    }

    /**
     * Returns null when no web core exists yet. initViews() and notifyTrafficIfNeed() both allow
     * for that.
     */
    public String getCurrentUrl() {
        if (getWebViewCore() != null) {
            return getWebViewCore().getUrl();
        }
        return null;
    }

    /**
     * The stored callback is one-shot and cleared after use. The shared permission listener is
     * notified only when such a callback was pending.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.permissionCallback != null) {
            this.permissionCallback.onRequestPermissionsResult(permissions, grantResults, requestCode);
            this.permissionCallback = null;
            if (PermissionDelegateHolder.getInstance().permissionListener != null) {
                PermissionDelegateHolder.getInstance().getPermissionListener().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a new back popup handler on each resume. Its content comes from the manager's current
     * popup info, or is empty when there is none, and the handler is installed before the popup is
     * shown.
     */
    public void initWebView() {
        BackPopupHandler search = new BackPopupHandler(this);
        search.setBlock("");
        BackPopupManager qyWebviewAndJsControl = BackPopupManager.getInstance();
        BackPopupInfo backPopupInfo = qyWebviewAndJsControl.getBackPopupInfo();
        search.setBackContent(backPopupInfo != null ? backPopupInfo.content : "");
        qyWebviewAndJsControl.setBackPopupHandler(search);
        qyWebviewAndJsControl.showBackPopup(this, "");
    }

    @Override
    public void finish() {
        // The transition is overridden after super.finish(), which is when the activity's exit
        // animation is picked up.
        super.finish();
        overrideExitAnimation();
    }

    /**
     * Starts from the global slide animations. A non-zero enter or exit resource in config
     * replaces each one independently.
     */
    protected void overrideExitAnimation() {
        int enterAnim = org.velreren.widget.R.anim.slide_in_front_global;
        int exitAnim = org.velreren.widget.R.anim.slide_out_right_global;
        if (this.config != null) {
            if (this.config.enterAnimAnimal != 0) {
                enterAnim = this.config.enterAnimAnimal;
            }
            if (this.config.exitAnim != 0) {
                exitAnim = this.config.exitAnim;
            }
        }
        overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Registered on the application context's LocalBroadcastManager. unregisterScanReceiver() must
     * use the same context to find the registration.
     */
    public void registerScanReceiver() {
        if (this.scanResultReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.velreren.video.scan.result.action");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.scanResultReceiver, filter);
        }
    }

    public void unregisterScanReceiver() {
        if (this.scanResultReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.scanResultReceiver);
        }
    }

    /**
     * Arms the flag that handleBackPressed() checks and then clears.
     */
    @Override
    public void setBackPressed(boolean backFlag) {
        this.pendingBackFlag = backFlag;
    }

    /**
     * A plain substring test on the current page URL, so any URL containing "hideNav=1" counts. A
     * null panel or URL yields false.
     */
    private boolean isNavHidden(QYWebviewCorePanel corePanel) {
        return corePanel != null && corePanel.getCurrentUrl() != null && corePanel.getCurrentUrl().contains("hideNav=1");
    }

    public static void doNothing() {
    }

    /**
     * Only one callback is held at a time, so a second request before the result arrives replaces
     * the first callback.
     */
    public void requestPermissions(int request, String[] permissions, PermissionCallback callback) {
        this.permissionCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, request);
    }

    private PermissionCallback permissionCallback;

    /**
     * Initialised at construction, so registerScanReceiver() in onCreate always finds it non-null.
     * onReceive only checks for a missing intent or extras and logs.
     */
    private BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                CoreLog.log("CommonWebView", (Object) "onReceive intent is null");
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                CoreLog.log("CommonWebView", (Object) "onReceive bundle is null");
                return;
            }
            CoreLog.log("CommonWebView", (Object) "onReceive scan result");
        }
    };
}
