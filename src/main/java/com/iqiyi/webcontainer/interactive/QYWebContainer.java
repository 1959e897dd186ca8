/*
 * Hosts a web page inside an Activity. It reads a configuration, either one set earlier or the one
 * in the launch intent, and builds a vertical layout: a status-bar placeholder, a navigation bar,
 * a weighted web panel and a hidden frame. It then normalizes the URL and loads it. A plugin named
 * in the configuration is created before the navigation bar, because title styles 3 to 5 call into
 * it, and it is told when the layout and the panel are ready. Page callbacks arrive through
 * PageListener and go on to the navigation bar, the plugin and any custom bar. Back presses, the
 * back key and the close button either step back in web history or finish the Activity. Lifecycle,
 * activity-result and permission events are passed to the panel, the plugin and the registered
 * delegates.
 */
package com.iqiyi.webcontainer.interactive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.qywebcontainer.R;
import com.iqiyi.webcontainer.common.BackToMainState;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.conf.ConfLogger;
import com.iqiyi.webcontainer.delegate.ContainerLifecycleDelegate;
import com.iqiyi.webcontainer.delegate.DelegateRegistry;
import com.iqiyi.webcontainer.delegate.UiDelegate;
import com.iqiyi.webcontainer.delegate.impl.EmptyPageUiDelegate;
import com.iqiyi.webcontainer.plugin.PluginRegistry;
import com.iqiyi.webcontainer.utils.ContainerCleaner;
import com.iqiyi.webcontainer.utils.ContainerEvent;
import com.iqiyi.webcontainer.utils.ContainerEventDispatcher;
import com.iqiyi.webcontainer.utils.UIUtils;
import com.iqiyi.webcontainer.utils.UrlUtils;
import com.iqiyi.webcontainer.view.DefaultNavPlugin;
import com.iqiyi.webcontainer.view.PreloadPanelManager;
import com.iqiyi.webcontainer.webview.BridgerBundle;
import com.iqiyi.webcontainer.webview.EmptyPageCallback;
import com.iqiyi.webcontainer.webview.PageListener;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webcontainer.webview.WebviewCallbackRegistry;
import com.velreren.baselib.immersion.ImmersionHelper;
import com.velreren.baselib.utils.StringUtils2;
import com.velreren.baselib.utils.app.BackToSourceUtils;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.baselib.utils.app.ResourcesUtils;
import com.velreren.baselib.utils.color.ColorUtil;

import java.lang.ref.WeakReference;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.exception.ExceptionReporter;
import org.velreren.context.theme.DarkThemeChecker;
import org.velreren.context.utils.IntentSourceUtils;
import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * 通用WebView容器：负责导航栏、WebView面板和插件的创建，
 * 并把页面回调和生命周期分发给插件与面板。
 */

public class QYWebContainer extends Activity implements PageListener {

    /**
     * Points at the Activity between onResume and onPause or onStop, which both clear it. The weak
     * reference lets a destroyed Activity be collected, so getCurrentInstance returns null when it
     * is cleared or collected.
     */
    private static WeakReference<QYWebContainer> currentInstance;

    /**
     * 导航栏
     */
    private QYWebCustomNav customNav = null;

    /**
     * 外部宿主用户自定义的导航栏
     */
    private View customNavView = null;

    /**
     * 外部宿主用户自定义导航栏的回调接口
     */
    private CustomNavListener customNavWidget = null;

    /**
     * 根视图
     **/
    public FrameLayout rootFrame = null;

    /**
     * 负责隐藏的视图
     **/
    public FrameLayout hiddenFrame = null;

    /**
     * 负责和实际内容的视图
     **/
    public LinearLayout contentLayout = null;

    /**
     * Vertical holder at the top of contentLayout. initTopBar adds the status-bar placeholder
     * first and initCustomNav adds the bar below it. Gradient backgrounds from applyThemeColors
     * and applyImmersiveStyle are painted on this view, so they span both.
     */
    public LinearLayout navContainer = null;

    /**
     * Created in onCreate and stopped in onDestroy. On a user change it can push a synthetic
     * activity result through onActivityResult.
     */
    public UserTracker userTracker;
    /**
     * webview容器所需的配置
     */
    private QYWebContainerConf config = null;
    /**
     * 顶部导航栏的插件
     **/
    public WebContainerPlugin pluginDelegate = null;
    /**
     * 跳转显示当前activity的来源
     */
    private String launchSource = "";
    /**
     * Either created in initViews or taken from the preload manager. initViews may finish the
     * Activity before the panel is fully set up, so most later uses check it for null.
     */
    private QYWebviewCorePanel webPanel = null;
    /**
     * The URL after normalizeUrl and the optional common parameters; initWebView loads this value.
     */
    private String url;
    /**
     * Optional observer set by setWebViewDelegate. It receives onResume, onPause and onStop here,
     * but not onDestroy.
     */
    private ContainerLifecycleDelegate webViewDelegate;
    /**
     * Gets the first say on every back action that goes through handleBackPressed; when its
     * onBackClick returns true, navigateBack is skipped.
     */
    private org.velreren.basecore.widget.commonwebview.OnBackClickListener backClickListener;
    /**
     * Copied from config.lockTitleText in initConfig. When true, onPageTitleChanged leaves the
     * built-in bar's title as it is.
     */
    private boolean showNavBar = false;
    public boolean navEnabled = false;
    public boolean statusBarVisible = false;
    /**
     * The last kill flag passed to handleBackPressed: true from the system back press, false from
     * the bar's back button.
     */
    private boolean backPressed = false;
    /**
     * 状态栏占位
     */
    protected LinearLayout statusBarView;

    /**
     * Builds everything in onCreate unless a subclass defers it through isFullScreenMode; the
     * dark-theme check and user tracking are set up in both cases.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) { // 取出从何处拉起activity
            // Kept for finish, which hands it to BackToSourceUtils; an empty source skips that
            // step.
            launchSource = IntentSourceUtils.getLaunchSource(intent);
        }
        setWindowFlags();
        getInputMethodManager(this);
        // Must run before setContentView, which happens later inside initConfig through initViews;
        // Android rejects window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 默认不是全屏模式
        if (!isFullScreenMode()) {
            // When a subclass returns true from isFullScreenMode, nothing is built here; the
            // subclass must call setConfig and then setupWebView to build the views and load the
            // page.
            initConfig();
        }
        DarkThemeChecker.check(this);
        initUserTracker(); //注册用户状态监听
    }

    /**
     * Subclasses may override this to track users differently; onDestroy stops whatever tracker
     * ends up in userTracker.
     */
    protected void initUserTracker() {
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldUser, UserInfo user) {
                // The passport module is queried with a bean built from code 100, and the answer
                // is cast to boolean. The page is notified only when the answer is true and the
                // new user is no longer in LOGIN status.
                boolean isUVIPSupport = (boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance()
                        .getPassportModule().getDataFromModule(PassportExBean.obtain(100));
                if (isUVIPSupport && user != null) {//用户不再是登录状态时通知页面
                    if (user.getUserStatus() != UserInfo.USER_STATUS.LOGIN) {
                        // Dispatches a result with request code 6428 and RESULT_OK, so the logout
                        // reaches the plugin, both delegates and the web panel along the same path
                        // as real results.
                        onActivityResult(6428, RESULT_OK, null);
                    }
                }

            }
        };
    }

    /**
     * The base class always returns false and builds at once. Returning true moves construction to
     * setupWebView.
     */
    protected boolean isFullScreenMode() {
        return false;
    }

    protected void initConfig() {
        if (config == null) {
            // A configuration set earlier by setConfig is kept. Otherwise the serialized one under
            // the "_$$_navigation" extra is used, with a default-constructed configuration as
            // fallback, so later code never sees null here.
            config = (QYWebContainerConf) IntentUtils.getExtra(getIntent(), "_$$_navigation");
            if (config == null) {
                config = new QYWebContainerConf();
            }
        }
        // applyOrientation reads the intent extra itself, so an orientation in a configuration
        // passed through setConfig has no effect.
        applyOrientation();
        //打印配置信息
        CoreLog.log("QYWebDependent", "mConf = " + config.toString());
        showNavBar = config.lockTitleText;

        // initViews must run first because it creates webPanel, which initWebView then configures
        // and loads.
        initViews();
        initWebView();
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWebView() {
        // 初始化操作
        applyConfigToWebView();
        prepareUrl();
        // 未使用预加载面板时加载链接并设置 UA
        if (config instanceof CommonWebViewConfiguration
                && getWebView() != null && !((CommonWebViewConfiguration) config).isOnlineService
                && PreloadPanelManager.getInstance().getPreloadedPanel() == null) {
            // The load is skipped for configurations that are not CommonWebViewConfiguration, for
            // online-service pages, and whenever the preload manager still returns a panel at this
            // point. The app-specific user agent is set right after loadUrl is called.
            getWebView().loadUrl(url);
            getWebView().setAPPSpecialUA();
        }
        if (config instanceof CommonWebViewConfiguration
                && !((CommonWebViewConfiguration) config).showOrigin) {
            // When showOrigin is false, scrolling is turned off on the web core.
            setScrollEnabled(false);
        }
    }

    private void prepareUrl() {
        /**
         * URL适配处理
         */
        url = config.loadUrl;
        // The URL moves through three logged stages, so each change can be traced: the raw
        // config.loadUrl, then normalizeUrl, then the common parameters unless
        // disableAutoAddParams is set.
        ConfLogger.log("from Conf", url);
        url = normalizeUrl(url);
        ConfLogger.log("after Extend", url);
        //追加公共参数
        if (config instanceof CommonWebViewConfiguration && !((CommonWebViewConfiguration) config).disableAutoAddParams) {
            url = addParams(url);
        }
        ConfLogger.log("after addParams", url);
    }

    protected String addParams(String url) {
        // Subclasses can override this to change or drop the common query parameters; the base
        // class hands the URL to UrlUtils.
        return UrlUtils.appendCommonParams(url);
    }

    @Override
    protected void onResume() {
        // Registered again on every resume. The delegate hears onResume before the panel, and both
        // hear it before super.onResume.
        currentInstance = new WeakReference(QYWebContainer.this);
        if (this.webViewDelegate != null) {
            this.webViewDelegate.onResume();
        }
        if (this.webPanel != null) {
            this.webPanel.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Cleared again here, although onPause has already cleared it on the way to onStop.
        currentInstance = null;
        if (this.webViewDelegate != null) {
            this.webViewDelegate.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Cleared as soon as the Activity leaves the foreground, so getCurrentInstance returns
        // null while another screen is on top.
        currentInstance = null;
        if (this.webPanel != null) {
            this.webPanel.onPause();
        }
        if (this.webViewDelegate != null) {
            this.webViewDelegate.onPause();
        }
        super.onPause();
    }

    private void initViews() {
        // 外框背景布局
        rootFrame = new FrameLayout(this);

        ViewGroup.LayoutParams frameParams = new ViewGroup
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootFrame.setLayoutParams(frameParams);
        // rootFrame becomes the content view at once; the views added later appear inside it.
        setContentView(rootFrame);
        // 垂直LinearLayout用于控制navContainer和webview
        contentLayout = new LinearLayout(QYWebContainer.this);
        ViewGroup.LayoutParams contentParams = new ViewGroup
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // 状态栏和导航栏 navContainer
        navContainer = new LinearLayout(QYWebContainer.this);
        ViewGroup.LayoutParams narPramem = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        navContainer.setLayoutParams(narPramem);
        navContainer.setOrientation(LinearLayout.VERTICAL);
        // navContainer is the first child of the vertical layout, so the bars always sit above the
        // web panel.
        contentLayout.addView(navContainer);

        rootFrame.addView(contentLayout);

        // 根据config中的插件设置，创建插件
        Class<?> pluginClass = PluginRegistry.getInstance().getPluginClass(config.pluginKey);
        Object plugin = null;
        if (pluginClass != null) {
            try {
                // newInstance needs an accessible no-argument constructor. A registered class that
                // is not a WebContainerPlugin is still created, then dropped by the instanceof
                // check.
                plugin = pluginClass.newInstance();
            } catch (IllegalAccessException e1) {
                CoreLog.d("QYWebDependent", e1);
            } catch (InstantiationException e1) {
                CoreLog.d("QYWebDependent", e1);
            }
            if (plugin instanceof WebContainerPlugin) {
                pluginDelegate = (WebContainerPlugin) plugin;
                // The plugin gets this Activity as both activity and container before it receives
                // any callback.
                pluginDelegate.activity = this;
                pluginDelegate.container = QYWebContainer.this;
            }
        } else {
            try {
                if (config != null && config.pluginClassName != null) {
                    // Loaded without running static initializers, and instantiated only when it is
                    // assignable to WebContainerPlugin.
                    Class<?> namedClass = Class.forName(config.pluginClassName, false,
                            QYWebContainer.class.getClassLoader());
                    if (WebContainerPlugin.class.isAssignableFrom(namedClass)) {
                        plugin = namedClass.newInstance();
                    }
                }
            } catch (IllegalAccessException e) {
                CoreLog.d("QYWebDependent", e);
            } catch (InstantiationException e) {
                CoreLog.d("QYWebDependent", e);
            } catch (ClassNotFoundException e) {
                CoreLog.d("QYWebDependent", e);
            }

            if (plugin instanceof WebContainerPlugin) {
                pluginDelegate = (WebContainerPlugin) plugin;
                pluginDelegate.activity = this;
                pluginDelegate.container = QYWebContainer.this;
            }
        }

        // The order matters. The placeholder must enter navContainer before the bar, and the
        // plugin must already exist because styles 3 to 5 in initCustomNav call into it.
        initTopBar();//状态栏占位
        initCustomNav();
        // 创建 webview 面板
        try {
            // A preloaded panel may still hang in another parent, and a view can have only one
            // parent. It is detached first and then rebound to this Activity.
            QYWebviewCorePanel converted = PreloadPanelManager.getInstance().getPreloadedPanel();
            if (converted != null) {
                if (converted.getParent() != null) {
                    ((ViewGroup) converted.getParent()).removeView(converted);
                }
                webPanel = converted;
                webPanel.setHostActivity(QYWebContainer.this);
            } else {
                webPanel = new QYWebviewCorePanel(QYWebContainer.this);
            }
            // The built-in empty-page delegate is attached only when no UiDelegate is registered
            // globally. If attaching it fails, the failure is logged and the panel goes on without
            // it.
            if (DelegateRegistry.getInstance().getUiDelegate() == null) {
                UiDelegate emptyPage = new EmptyPageUiDelegate();
                try {
                    ((EmptyPageUiDelegate) emptyPage).attach(QYWebContainer.this);
                    ((EmptyPageUiDelegate) emptyPage).init();
                    emptyPage.setCallback(new EmptyPageCallback() {
                    });
                    webPanel.setUiDelegate(emptyPage);
                } catch (Exception e) {
                    CoreLog.log("QYWebDependent", (Object) "基线EmptyPage 设置错误 ");
                }
            }
        } catch (Throwable throwable) {
            // Any failure while getting the panel is reported and the Activity finishes. Returning
            // skips the rest of the layout, the bar styling and both plugin notifications.
            ExceptionReporter.report(throwable);
            finish();
            return;
        }

        // A MATCH_PARENT height with weight 1 makes the panel take all the vertical space left
        // below navContainer.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams
                        .MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        webPanel.setLayoutParams(p);
        // 页面回调由容器处理
        webPanel.pageListener = this;
        // pageListener is set before the panel is attached, so title, progress and load callbacks
        // reach this class.
        contentLayout.addView(webPanel);

        // 隐藏面板
        hiddenFrame = new FrameLayout(QYWebContainer.this);
        ViewGroup.LayoutParams paramsF = new ViewGroup
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hiddenFrame.setLayoutParams(paramsF);
        // GONE, so the frame takes no space until someone makes it visible.
        hiddenFrame.setVisibility(View.GONE);
        contentLayout.addView(hiddenFrame);

        // 通知插件布局构造完毕
        notifyLayoutCreated(rootFrame, contentLayout);

        // 导航栏背景和标题设置
        if (customNav != null) {
            //默认灰色背景
            customNav.setBackgroundColor(Color.parseColor("#333333"));
            //链接中的 navBgColor 参数覆盖配置中的背景色
            if (!StringUtils2.isEmpty(config.loadUrl) && config.loadUrl.contains("navBgColor=")) {
                // Takes the text after the first "navBgColor=", prefixes "#" and parses it, with
                // #333333 as fallback. For example, "...?navBgColor=ff6600" gives #ff6600.
                String navBgColorCode = config.loadUrl.split("navBgColor=")[1];
                config.navBackgroundColor = ColorUtil.parseColorOrDefault("#" + navBgColorCode, Color.parseColor("#333333"));
            }
            // applyConfig runs after that override, so a color from the URL takes precedence over
            // the configured one.
            customNav.applyConfig(config);
        }

        // 是否把状态栏染成和导航栏一个颜色
        if (config instanceof CommonWebViewConfiguration) {
            // With statusBarSameColor, backgrounds of rgb(25,25,25), white or transparent are
            // replaced by #333333; a configured white bar, for example, turns dark grey. Any other
            // configured color is kept.
            if (((CommonWebViewConfiguration) config).statusBarSameColor &&
                    getCustomNav() != null) {
                if (config.navBackgroundColor != Color.rgb(25, 25, 25)
                        && config.navBackgroundColor != Color.WHITE
                        && config.navBackgroundColor != Color.TRANSPARENT) {
                    getCustomNav().setBackgroundColor(config.navBackgroundColor);
                } else {
                    getCustomNav().setBackgroundColor(Color.parseColor("#333333"));
                }
                // The title keeps titleTextColor unless that color is white or the bar background
                // is white or transparent, in which case it is forced to white.
                if (config.titleTextColor != Color.WHITE
                        && config.navBackgroundColor != Color.WHITE
                        && config.navBackgroundColor != Color.TRANSPARENT) {
                    getCustomNav().titleView.setTextColor(config.titleTextColor);
                } else {
                    getCustomNav().titleView.setTextColor(Color.parseColor("#FFFFFF"));
                }
                // Both gradient ends must be nonzero. Color.TRANSPARENT is 0, so a transparent end
                // also falls back to the plain status-bar style.
                if (((CommonWebViewConfiguration) config).statusBarStartColor != 0 && ((CommonWebViewConfiguration) config).statusBarEndColor != 0) {
                    applyImmersiveStyle();
                } else {
                    ImmersionHelper.with(this)
                            .statusBarMode(true, 16).darkStatusBarFont(false).apply();
                }
            }
        } else { //其他配置使用默认样式
            // Configurations that are not CommonWebViewConfiguration get the dark grey bar and the
            // default status-bar style, and only when a built-in bar exists.
            if (getCustomNav() != null) {
                getCustomNav().setBackgroundColor(Color.parseColor("#333333"));
                ImmersionHelper.with(this)
                        .statusBarMode(true, 16).darkStatusBarFont(false).apply();
            }
        }

        if (webPanel != null) // 通知插件 webPanel 实例化完成
        {
            // The panel receives the configuration before the plugin's onContainerReady, which
            // gets the panel's bridgerBundle or an empty one.
            webPanel.applyConfig(this.config);
            notifyContainerReady(QYWebContainer.this, this.config, webPanel.bridgerBundle);
        }
    }

    /**
     * 设置页面配置
     */
    public void setConfig(CommonWebViewConfiguration conf) {
        if (conf != null) {
            config = conf;
            CoreLog.d("QYWebDependent", "WebViewConfiguration = ", conf.toString());
        }
    }

    public void applyConfigToWebView() {
        if (getWebView() != null) {
            // Only a CommonWebViewConfiguration carries WebView settings; other configurations
            // leave the panel untouched. This relies on the panel already existing.
            if (config != null && config instanceof CommonWebViewConfiguration) {
                getWebView().setWebViewConfiguration((CommonWebViewConfiguration) config);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back press passes kill=true and the bar's back button passes false; both go
        // through the same listener and the same fallback.
        handleBackPressed(true);
    }

    /**
     * 初始化顶部导航栏，样式 5 时由插件提供自定义导航栏。
     */
    protected void initCustomNav() {
        // Styles 1 to 4 build the same bar: it takes the Java delegate's background when that is
        // nonzero, and its back button goes to handleBackPressed(false). Styles 3 and 4 also ask
        // the plugin for its menu. Style 5 needs a plugin and takes its view instead. Any other
        // value leaves customNav null, so no built-in bar appears.
        if (config.titleBarStyle == 1) {
            QYWebCustomNav customNav = new QYWebCustomNav(this);
            if (DelegateRegistry.getInstance().javaDelegate != null && DelegateRegistry.getInstance().javaDelegate.getNavBackgroundColor() != 0) {
                customNav.setBackgroundColor(DelegateRegistry.getInstance().javaDelegate.getNavBackgroundColor());
            }
            if (customNav.backButton != null) {
                customNav.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBackPressed(false);
                    }
                });
            }
            // The local variable shadows the field inside this branch, so assigning it here is
            // what lets the later color, title and close-button code reach the bar.
            QYWebContainer.this.customNav = customNav;
            navContainer.addView(QYWebContainer.this.customNav);
        } else if (config.titleBarStyle == 2) {
            QYWebCustomNav customNav = new QYWebCustomNav(this);
            if (DelegateRegistry.getInstance().javaDelegate != null && DelegateRegistry.getInstance().javaDelegate.getNavBackgroundColor() != 0) {
                customNav.setBackgroundColor(DelegateRegistry.getInstance().javaDelegate.getNavBackgroundColor());
            }
            if (customNav.backButton != null) {
                customNav.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBackPressed(false);
                    }
                });
            }
            QYWebContainer.this.customNav = customNav;
            navContainer.addView(QYWebContainer.this.customNav);
        } else if (config.titleBarStyle == 3) {
            QYWebCustomNav customNav = new QYWebCustomNav(this);
            if (DelegateRegistry.getInstance().javaDelegate != null && DelegateRegistry.getInstance().javaDelegate.getNavBackgroundColor() != 0) {
                customNav.setBackgroundColor(DelegateRegistry.getInstance().javaDelegate.getNavBackgroundColor());
            }
            if (customNav.backButton != null) {
                customNav.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBackPressed(false);
                    }
                });
            }
            QYWebContainer.this.customNav = customNav;
            navContainer.addView(QYWebContainer.this.customNav);
            if (pluginDelegate != null) { // 初始化菜单
                // The menu is built only after the bar is in navContainer; with useNewMenuColor,
                // the plugin's menu also gets the popup background drawable.
                pluginDelegate.initMenu(QYWebContainer.this);
                if (config instanceof CommonWebViewConfiguration
                        && ((CommonWebViewConfiguration) config).useNewMenuColor) {
                    pluginDelegate.setMenuBackground(getResources().getDrawable(R.drawable.main_search_bar_plus_popup_bg));
                }
            }
        } else if (config.titleBarStyle == 4) {
            QYWebCustomNav customNav = new QYWebCustomNav(this);
            if (DelegateRegistry.getInstance().javaDelegate != null && DelegateRegistry.getInstance().javaDelegate.getNavBackgroundColor() != 0) {
                customNav.setBackgroundColor(DelegateRegistry.getInstance().javaDelegate.getNavBackgroundColor());
            }
            if (customNav.backButton != null) {
                customNav.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBackPressed(false);
                    }
                });
            }
            QYWebContainer.this.customNav = customNav;
            navContainer.addView(QYWebContainer.this.customNav);
            if (pluginDelegate != null) { // 初始化菜单
                pluginDelegate.initMenu(QYWebContainer.this);
                if (config instanceof CommonWebViewConfiguration
                        && ((CommonWebViewConfiguration) config).useNewMenuColor) {
                    pluginDelegate.setMenuBackground(getResources().getDrawable(R.drawable.main_search_bar_plus_popup_bg));
                }
            }
        } else if (pluginDelegate != null && config.titleBarStyle == 5) {
            // 由插件创建自定义导航栏
            View customBar = pluginDelegate.createNavigationBar(contentLayout);
            // The plugin builds this bar with contentLayout as context. It is not added to
            // navContainer here and customNav stays null, so all built-in color and close-button
            // code skips it.
            if (customBar != null) {
                customBar.setBackgroundColor(Color.rgb(25, 25, 25));
            }
            customNavView = customBar;
            // A bar that implements CustomNavListener receives title and progress callbacks
            // through customNavView in onPageTitleChanged and onPageProgressChanged.
            if (customNavView instanceof CustomNavListener) {
                customNavWidget = (CustomNavListener) customNavView;
            }
        }

        // 关闭按钮直接关闭页面
        if (customNav != null && customNav.closeButton != null) {
            // Close skips backClickListener and web history: it hides the keyboard and finishes at
            // once.
            customNav.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitPage();
                }
            });
        }
    }

    public void handleBackPressed(Boolean kill) {
        // kill is recorded first, so the listener can read isBackPressed. navigateBack runs only
        // when there is no listener or the listener returns false.
        setBackPressed(kill);
        if (backClickListener != null && backClickListener.onBackClick(kill)) {
            CoreLog.log("QYWebDependent", "have deal with the back click");
        } else {
            //默认行为
            navigateBack();
        }
    }

    /**
     * 默认返回处理：网页可后退时后退，否则关闭页面
     */
    protected void navigateBack() {
        // Steps back in web history when it can. Otherwise, if BackToMainState is set, the flag is
        // cleared, so only one exit opens the main page, and the main page route is started with
        // page id 0. Then a CLOSE event is dispatched and the Activity finishes. Without a panel,
        // it just finishes.
        if (webPanel != null) {
            if (webPanel.canGoBack()) {
                webPanel.goBack();
            } else {
                if (BackToMainState.shouldBackToMain()) {
                    BackToMainState.setBackToMain(false);
                    CoreLog.log("QYWebDependent", (Object) "back to mainActivity");
                    QYIntent toMainIntent = new QYIntent("iqiyi://router/main_page");
                    toMainIntent.withParams("KEY_PAGE_ID", 0);
                    ActivityRouter.getInstance().start(QYWebContainer.this, toMainIntent);
                }
                ContainerEventDispatcher.getInstance().dispatch(ContainerEvent.CLOSE);
                QYWebContainer.this.finish();
            }
        } else {
            QYWebContainer.this.finish();
        }
    }

    // 收起键盘后关闭页面
    protected void exitPage() {
        // Hides the keyboard through the web core's window token; when there is no core,
        // hideKeyboard returns without doing anything.
        hideKeyboard(getWebViewCore());
        finish();
    }

    @Override
    public void finish() {
        // Every exit path finishes through here, including back and close. With a launch source,
        // BackToSourceUtils is told whether the main Activity exists before the normal finish
        // runs.
        if (!StringUtils2.isEmpty(launchSource)) {//按拉起来源处理返回
            IClientApi clientApi = ModuleManager.getModule("qiyi_client", IClientApi.class);
            BackToSourceUtils.backToSource(this, launchSource, clientApi.isMainActivityExist());
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: keyboard, panel, then the nav-bar and menu callback registrations. After
        // that, the references to the bar and the plugin are dropped, so the delayed runnable in
        // applyThemeColors finds no bar.
        hideKeyboard(getWebViewCore());
        if (webPanel != null) {
            webPanel.onDestroy();
        }
        WebviewCallbackRegistry.getInstance().remove(DefaultNavPlugin.NAV_BAR_KEY);
        WebviewCallbackRegistry.getInstance().remove(DefaultNavPlugin.MENU_KEY);
        customNav = null;
        pluginDelegate = null;
        // isDestroyed exists only from API 17, so older versions guard the immersion cleanup with
        // isFinishing instead.
        if (Build.VERSION.SDK_INT >= 17) {
            if (!isDestroyed()) {
                ImmersionHelper.with(QYWebContainer.this).destroy();
            }
        } else {
            if (!isFinishing()) {
                ImmersionHelper.with(QYWebContainer.this).destroy();
            }
        }
        // The global cleaner and the user tracker are released before super.onDestroy.
        ContainerCleaner.getInstance().clean();
        if (userTracker != null) {
            userTracker.stopTracking();
        }
        super.onDestroy();
    }

    /**
     * 通知插件布局初始化完毕
     */
    protected void notifyLayoutCreated(FrameLayout rootFrame, LinearLayout contentLayout) {
        // Called once from initViews after the panel and the hidden frame are attached, so the
        // plugin sees the full tree.
        if (pluginDelegate != null) {
            pluginDelegate.onLayoutCreated(rootFrame, contentLayout);
        }
    }

    protected void notifyContainerReady(QYWebContainer webContainer,
                                        QYWebContainerConf conf, BridgerBundle initCusData) {
        if (pluginDelegate != null) {
            // The plugin never receives null: a fresh BridgerBundle is obtained when the panel has
            // none.
            if (initCusData == null) {
                initCusData = BridgerBundle.obtain();
            }
            pluginDelegate.onContainerReady(webContainer, conf, initCusData);
        }
    }

    public QYWebviewCorePanel getWebView() {
        return webPanel;
    }

    public QYWebviewCore getWebViewCore() {
        if (webPanel != null) {
            // Null when no panel exists; setScrollEnabled, hideKeyboard and setHardwareLayer rely
            // on that check.
            return webPanel.getWebCore();
        }
        return null;
    }

    public String getNavTitle() {
        if (customNav != null) {
            // Returns "" when there is no built-in bar or its text is null, so onPageTitleChanged
            // can compare without a null check.
            return customNav.titleView.getText() == null ? "" : (String) customNav.titleView.getText().toString();
        } else {
            return "";
        }
    }

    public void setCustomNavigationBar(View navView) {
        customNavView = navView;
    }

    public View getCustomNavigationBar() {
        return customNavView;
    }

    public QYWebCustomNav getCustomNav() {
        return customNav;
    }

    @Override
    public void onPageTitleChanged(QYWebviewCorePanel panel, String title) {
        if (customNav != null) {
            // The title is replaced only when lockTitleText is false and the text differs, so a
            // repeated identical title does not reset the view. Custom bars and the plugin get
            // every title, whatever the lock.
            if (!showNavBar && !getNavTitle().equals(title)) {
                customNav.titleView.setText(title);
            }
        }
        if (customNavView != null) {
            if ((customNavView instanceof CustomNavListener)) {
                ((CustomNavListener) customNavView).onTitleChanged(QYWebContainer.this, title);
            }
        }
        if (pluginDelegate != null) {
            pluginDelegate.onTitleChanged(QYWebContainer.this, title);
        }
    }

    @Override
    public void onPageProgressChanged(QYWebviewCorePanel panel, int newProgress) {
        // Progress goes only to a CustomNavListener bar and to the plugin; the built-in bar shows
        // no progress here.
        if (customNavView instanceof CustomNavListener) {
            ((CustomNavListener) customNavView).onProgressChanged(QYWebContainer.this, newProgress);
        }
        if (pluginDelegate != null) {
            pluginDelegate.onProgressChanged(QYWebContainer.this, newProgress);
        }
    }

    @Override
    public void onPageStarted(QYWebviewCorePanel view, WebView webView, String url, Bitmap favicon) {
        if (pluginDelegate != null) {
            pluginDelegate.onPageStarted(view, webView, url, favicon);
        }
    }

    @Override
    public void onPageFinished(QYWebviewCorePanel view, WebView webView, String url) {
        // The close button shows whenever the page can go back. On the first page it shows only
        // when the configuration is a CommonWebViewConfiguration with showCloseBtn set.
        if (webPanel != null && customNav != null) {
            if (webPanel.canGoBack()) {
                customNav.setCloseButtonVisible(true);
            } else if (getWebView() != null) if (config instanceof CommonWebViewConfiguration
                    && ((CommonWebViewConfiguration) config).showCloseBtn) {
                customNav.setCloseButtonVisible(true);
            } else {
                customNav.setCloseButtonVisible(false);
            }
            else {
                customNav.setCloseButtonVisible(false);
            }
        }
        if (pluginDelegate != null) {
            pluginDelegate.onPageFinished(view, webView, url);
        }

    }

    /**
     * No-op; errors are left to the panel and its UI delegate.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Returning null lets the WebView fetch every resource itself.
        return null;
    }

    @Override
    public void onPageLoaded(WebView view, String url) {

    }

    @Override
    public boolean shouldOverrideUrl(QYWebviewCorePanel panel, WebView view, String requestUrl) {
        // Returning false means the container never claims a URL; the plugin sees page starts and
        // finishes but not this decision.
        return false;
    }

    public void setScrollEnabled(boolean enable) {
        if (getWebViewCore() != null) {
            // A no-op when there is no web core, for example after initViews fails.
            getWebViewCore().setScrollEnable(enable);
        }
    }

    /**
     * 设置横竖屏
     */
    private void applyOrientation() {
        // Reads the intent extra directly; without it, the orientation declared for the Activity
        // stays. Portrait is used when isPortrait is set or screenOrientation is "portrait".
        // Otherwise "landscape" locks landscape, and any other value follows the sensor.
        CommonWebViewConfiguration conf = (CommonWebViewConfiguration) IntentUtils.getExtra(getIntent(), "_$$_navigation");
        if (conf == null) {
            return;
        }
        if (!conf.isPortrait && !"portrait".equals(conf.screenOrientation)) {
            if ("landscape".equals(conf.screenOrientation))
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http://")
                || url.startsWith("https://")) {
            return url;
        } else if (url.toLowerCase().startsWith("http://")
                || url.toLowerCase().startsWith("https://")) {
            return fixProtocolPrefix(url);
        } else {
            return "http://" + url;
        }
    }

    // 把大小写混写的协议头统一成小写
    private String fixProtocolPrefix(String url) {
        String result = url;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.toLowerCase().startsWith("http://")) {
            int startIndex = url.toLowerCase().indexOf("http://");
            int endIndex = startIndex + 7;
            result = url.replace(url.substring(startIndex, endIndex), "http://");
        } else if (url.toLowerCase().startsWith("https://")) {
            int startIndex = url.toLowerCase().indexOf("https://");
            int endIndex = startIndex + 8;
            result = url.replace(url.substring(startIndex, endIndex), "https://");
        }
        return result;
    }

    public PromotionTips getWebViewSettings() {
        if (getWebView() != null) {
            // Returns the panel's client object as PromotionTips, or null when there is no panel.
            return getWebView().getWebViewClient();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch order: super, plugin, Java delegate, JS delegate, then the panel. The synthetic
        // logout result from initUserTracker follows the same chain with null data.
        super.onActivityResult(requestCode, resultCode, data);
        // 插件分发
        if (pluginDelegate != null) {
            pluginDelegate.onActivityResult(requestCode, resultCode, data);
        }

        // 分发到 java 代理中
        if (DelegateRegistry.getInstance().javaDelegate != null)
            DelegateRegistry.getInstance().javaDelegate.onActivityResult(requestCode, resultCode, data);
        // 分发到 js 代理中
        if (DelegateRegistry.getInstance().jsDelegate != null) {
            DelegateRegistry.getInstance().jsDelegate.onActivityResult(requestCode, resultCode, data);
        }
        // 分发到webview中
        if (getWebView() != null)
            getWebView().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the plugin and then the panel; the delegates in
        // DelegateRegistry do not receive them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 插件分发
        if (pluginDelegate != null) {
            pluginDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (getWebView() != null) {
            getWebView().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean isNavEnabled() {
        return navEnabled;
    }

    public void setNavEnabled(boolean enabled) {
        navEnabled = enabled;
    }

    public boolean isStatusBarVisible() {
        return statusBarVisible;
    }

    @SuppressLint("WrongConstant")
    public InputMethodManager getInputMethodManager(Activity mActivity) {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE. The result is not cached,
        // so each call looks the service up again.
        return (InputMethodManager) mActivity.getSystemService("input_method");

    }

    public void hideKeyboard(WebView view) {
        // Returns quietly when the service or the view is missing, for example when onDestroy runs
        // after the panel failed to build.
        if (getInputMethodManager(QYWebContainer.this) == null || view ==
                null) {
            return;
        }
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; the window token of the given view picks
        // the window whose keyboard is hidden.
        getInputMethodManager(QYWebContainer.this).
                hideSoftInputFromWindow(view.getWindowToken(), 2);
    }

    public void setStatusBarVisible(boolean statusBarVisible) {
        this.statusBarVisible = statusBarVisible;
    }

    public boolean isBackPressed() {
        return backPressed;
    }

    public void setBackPressed(boolean backPressed) {
        this.backPressed = backPressed;
    }

    public void setBackClickListener(org.velreren.basecore.widget.commonwebview.OnBackClickListener backPressListener) {
        backClickListener = backPressListener;
    }

    /** A back listener that takes every back press. */
    public interface OnBackClickListener {
        void onBackClick();
    }

    public void setOnBackClickListener(final QYWebContainer.OnBackClickListener listener) {
        // Adapts the no-argument listener. The wrapper always returns true, so while it is set
        // navigateBack never runs on back presses handled by handleBackPressed. It replaces any
        // listener set through setBackClickListener.
        setBackClickListener(new org.velreren.basecore.widget.commonwebview.OnBackClickListener() {
            @Override
            public boolean onBackClick(boolean kill) {
                listener.onBackClick();
                return true;
            }
        });
    }

    /** Builds the views and loads the page of a configuration set after onCreate (full-screen mode). */
    protected void setupWebView() {
        // Runs the same build as onCreate. The configuration should already be set through
        // setConfig, because otherwise the intent extra or a default is used.
        initConfig();
    }

    /**
     * 开启时让 WebView 使用软件绘制层
     */
    public void setHardwareLayer(boolean hardWareAccelerate) {
        // Acts only when passed true and a core exists; passing false leaves the current layer
        // type in place.
        if (hardWareAccelerate && getWebViewCore() != null) {
            getWebViewCore().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setWebViewDelegate(ContainerLifecycleDelegate webViewDelegate) {
        // Only one delegate is held; a later call replaces the earlier one.
        this.webViewDelegate = webViewDelegate;
    }

    public static QYWebContainer getCurrentInstance() {
        if (currentInstance == null) {
            return null;
        }
        // Null between onPause and the next onResume, and after the Activity is collected.
        return currentInstance.get();
    }

    protected void setWindowFlags() {
        // The flag is added only on Android N and later; earlier versions keep the default window
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            QYWebContainer.this.getWindow().addFlags(WindowManager.
                    LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * 按传入的颜色设置导航栏渐变背景、标题和图标颜色以及状态栏字体。
     * 任一颜色无法解析或为 0 时不做处理。
     *
     * @param style                         状态栏字体：-1 按起始颜色深浅决定，1 深色字体，其他值浅色字体
     * @param startColor                    起始颜色
     * @param endColor                      截至颜色
     * @param textColor                     文本颜色
     * @param iiconColor                    导航icon颜色
     */
    public void applyThemeColors(final int style, final String startColor, final String endColor, final String textColor, final String iiconColor) {
        // Needs the built-in bar and navContainer, so style 5 bars and pages whose build failed
        // are ignored.
        if (getCustomNav() == null || navContainer == null) {
            return;
        }
        try {
            // All four colors must parse and be nonzero. "#00000000" parses to 0 and aborts, and
            // an unparseable string throws IllegalArgumentException, which also aborts, so a bad
            // value never half-applies the theme.
            if (Color.parseColor(startColor) == 0 || Color.parseColor(endColor) == 0
                    || Color.parseColor(textColor) == 0 || Color.parseColor(iiconColor) == 0) {
                //颜色传错的情况不做任何处理
                return;
            }
        } catch (IllegalArgumentException e) {
            return;
        }
        // Posted 20 ms later on the main looper, so this may be called from any thread. The bar is
        // checked again because onDestroy may have cleared customNav in the meantime.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getCustomNav() == null) {
                    return;
                }
                // The bar is made transparent so the gradient painted on navContainer shows
                // through both the placeholder and the bar.
                getCustomNav().setBackgroundColor(Color.TRANSPARENT);
                getCustomNav().titleView.setTextColor(Color.parseColor(textColor));
                getCustomNav().dividerView.setVisibility(View.GONE);
                // Icons are tinted only for a DefaultNavPlugin. The menu container's first child
                // also takes the icon color when it is a TextView.
                if (pluginDelegate != null && pluginDelegate instanceof DefaultNavPlugin) {
                    if (((DefaultNavPlugin) pluginDelegate).getMenuIcon() != null) {
                        ((DefaultNavPlugin) pluginDelegate).getMenuIcon().setColorFilter(Color.parseColor(iiconColor));
                    }
                    if (((DefaultNavPlugin) pluginDelegate).getSecondaryIcon() != null) {
                        ((DefaultNavPlugin) pluginDelegate).getSecondaryIcon().setColorFilter(Color.parseColor(iiconColor));
                    }
                    if (((DefaultNavPlugin) pluginDelegate).getMenuContainer() != null) {
                        View view = ((DefaultNavPlugin) pluginDelegate).getMenuContainer().getChildAt(0);
                        if (view instanceof TextView) {
                            ((TextView) view).setTextColor(Color.parseColor(iiconColor));
                        }
                    }
                }//返回键和关闭键颜色的设置
                getCustomNav().closeButton.setColorFilter(Color.parseColor(iiconColor));
                getCustomNav().backButton.setColorFilter(Color.parseColor(iiconColor));
                // The divider returns only when both gradient ends are pure white; otherwise it
                // stays hidden from the step above.
                if (Color.parseColor(startColor) == Color.WHITE && Color.parseColor(endColor) == Color.WHITE) {
                    getCustomNav().dividerView.setVisibility(View.VISIBLE);
                }//纯白背景时显示分割线
                // A style of -1 chooses from isLightColor of the start color, and 1 uses the dark
                // font at alpha 0.2. Any other value uses the light font with mode 2 instead of
                // 16.
                if (style == -1) {//按起始颜色深浅决定状态栏字体
                    if (isLightColor(Color.parseColor(startColor))) {
                        ImmersionHelper.with(QYWebContainer.this)
                                .statusBarMode(true, 16).darkStatusBarFont(false).apply();
                    } else {
                        ImmersionHelper.with(QYWebContainer.this)
                                .statusBarMode(true, 16).darkStatusBarFontWithAlpha(true, 0.2f).apply();
                    }
                } else if (style == 1) {
                    ImmersionHelper.with(QYWebContainer.this)
                            .statusBarMode(true, 16).darkStatusBarFontWithAlpha(true, 0.2f).apply();
                } else {
                    ImmersionHelper.with(QYWebContainer.this)
                            .statusBarMode(true, 2).darkStatusBarFont(false).apply();
                }

                // The two colors form a left-to-right gradient on navContainer, covering both the
                // placeholder and the transparent bar.
                int[] colors = new int[]{Color.parseColor(startColor), Color.parseColor(endColor)};
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                gd.setGradientType(GradientDrawable.RECTANGLE);
                // setBackground exists only from API 16, so older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {
                    navContainer.setBackgroundDrawable(gd);
                } else {
                    navContainer.setBackground(gd);
                }
            }
        }, 20);
    }

    //按亮度判断：亮度高于一半时返回 false
    public boolean isLightColor(int color) {
        // Computes weighted luminance and returns true when one minus it is at least half. White
        // gives 1 - 255/255 = 0 and returns false; black gives 1 and returns true; grey
        // (128,128,128) gives about 0.498 and returns false.
        if (1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 < 0.5) {
            return false;
        }
        return true;
    }


    /**
     * 状态栏占位
     */
    protected void initTopBar() {
        statusBarView = new LinearLayout(QYWebContainer.this);
        // The placeholder height matches the system status bar. When the helper reports zero or
        // less, 24dp is used instead, which is 72 px at density 3.
        int barHeight = ImmersionHelper.getStatusBarHeight(QYWebContainer.this);
        if (barHeight <= 0) {
            //取不到状态栏高度时使用 24dp
            barHeight = UIUtils.dip2px(QYWebContainer.this, 24f);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        statusBarView.setLayoutParams(params);
        navContainer.addView(statusBarView);
        // Dark grey is the default behind the placeholder and the bar until a gradient or theme
        // replaces it.
        navContainer.setBackgroundColor(Color.parseColor("#333333"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CoreLog.log("QYWebDependent", "; onKeyDown:" + keyCode + "; hash=" + hashCode());
        // The back key is handled here directly and consumed, without backClickListener. Other
        // keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webPanel != null) {
                if (webPanel.canGoBack()) {
                    webPanel.goBack();
                } else {
                    // Same flag check as navigateBack: the main page route is started with page id
                    // 0 and the flag is cleared, so it fires once.
                    if (BackToMainState.shouldBackToMain()) {
                        BackToMainState.setBackToMain(false);
                        CoreLog.log("QYWebDependent", (Object) "back to mainActivity");
                        QYIntent toMainIntent = new QYIntent("iqiyi://router/main_page");
                        toMainIntent.withParams("KEY_PAGE_ID", 0);
                        ActivityRouter.getInstance().start(QYWebContainer.this, toMainIntent);
                    } else {//配置了 finishToMainActivity 时先打开主页面
                        // With no pending main-page return, a CommonWebViewConfiguration with
                        // finishToMainActivity starts the main page with no transition animation.
                        // Every other case finishes at once. After either branch, the CLOSE event
                        // is dispatched and finish is called.
                        if (config != null && config instanceof CommonWebViewConfiguration) {
                            if (((CommonWebViewConfiguration) config).finishToMainActivity) {
                                QYIntent toMainIntent = new QYIntent("iqiyi://router/main_page");
                                ActivityRouter.getInstance().start(QYWebContainer.this, toMainIntent);
                                overridePendingTransition(0, 0);
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                    ContainerEventDispatcher.getInstance().dispatch(ContainerEvent.CLOSE);
                    QYWebContainer.this.finish();
                }
            } else {
                QYWebContainer.this.finish();
            }
            return true;
        }
        return false;
    }

    /**
     * 按配置的渐变色设置导航栏背景、图标颜色和状态栏字体。
     */
    private void applyImmersiveStyle() {
        // Called only from initViews for a CommonWebViewConfiguration with statusBarSameColor and
        // both gradient ends nonzero, which is why the casts below hold.
        if (getCustomNav() == null) {
            return;
        }
        getCustomNav().setBackgroundColor(Color.TRANSPARENT);
        getCustomNav().dividerView.setVisibility(View.GONE);
        //插件导航栏图标着色
        if (pluginDelegate != null && pluginDelegate instanceof DefaultNavPlugin && ((CommonWebViewConfiguration) config).titleBarIconColor != 0) {
            if (((DefaultNavPlugin) pluginDelegate).getMenuIcon() != null) {
                ((DefaultNavPlugin) pluginDelegate).getMenuIcon().setColorFilter(((CommonWebViewConfiguration) config).titleBarIconColor);
            }
            if (((DefaultNavPlugin) pluginDelegate).getSecondaryIcon() != null) {
                ((DefaultNavPlugin) pluginDelegate).getSecondaryIcon().setColorFilter(((CommonWebViewConfiguration) config).titleBarIconColor);
            }
        }//返回键和关闭键颜色的设置
        if (((CommonWebViewConfiguration) config).titleBarIconColor != 0) {
            getCustomNav().closeButton.setColorFilter(((CommonWebViewConfiguration) config).titleBarIconColor);
            getCustomNav().backButton.setColorFilter(((CommonWebViewConfiguration) config).titleBarIconColor);
        }

        if (((CommonWebViewConfiguration) config).statusBarStartColor == Color.WHITE && ((CommonWebViewConfiguration) config).statusBarEndColor == Color.WHITE) {
            getCustomNav().dividerView.setVisibility(View.VISIBLE);
        }//纯白背景时显示分割线
        // statusBarFontBlack follows the same rule as applyThemeColors' style for -1 and 1; any
        // other value keeps mode 16 with the light font.
        if (((CommonWebViewConfiguration) config).statusBarFontBlack == -1) {//按起始颜色深浅决定状态栏字体
            if (isLightColor(((CommonWebViewConfiguration) config).statusBarStartColor)) {
                ImmersionHelper.with(QYWebContainer.this)
                        .statusBarMode(true, 16).darkStatusBarFont(false).apply();
            } else {
                ImmersionHelper.with(QYWebContainer.this)
                        .statusBarMode(true, 16).darkStatusBarFontWithAlpha(true, 0.2f).apply();
            }
        } else if (((CommonWebViewConfiguration) config).statusBarFontBlack == 1) {
            ImmersionHelper.with(QYWebContainer.this)
                    .statusBarMode(true, 16).darkStatusBarFontWithAlpha(true, 0.2f).apply();
        } else {
            ImmersionHelper.with(QYWebContainer.this)
                    .statusBarMode(true, 16).darkStatusBarFont(false).apply();
        }

        // Unlike applyThemeColors, this is applied at once and uses colors already stored as ints
        // in the configuration.
        int[] colors = new int[]{((CommonWebViewConfiguration) config).statusBarStartColor, ((CommonWebViewConfiguration) config).statusBarEndColor};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gd.setGradientType(GradientDrawable.RECTANGLE);
        if (Build.VERSION.SDK_INT < 16) {
            navContainer.setBackgroundDrawable(gd);
        } else {
            navContainer.setBackground(gd);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Falls back to ResourcesUtils when the base context returns null, so callers such as
        // initCustomNav always get a Resources object.
        if (resources == null) {
            resources = ResourcesUtils.getResources(this);
        }
        return resources;
    }
}
