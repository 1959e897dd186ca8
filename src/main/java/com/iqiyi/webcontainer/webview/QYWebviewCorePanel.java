/*
 * Builds an Android RelativeLayout that stacks a QYWebviewCore web view with a head text view, an
 * empty-page view, a 2dp progress bar and a custom bottom bar holding download and try-play
 * buttons. The constructor sets everything up in a fixed order: data-directory suffix, views, the
 * hardware-acceleration check, web view clients and listeners, the bottom bar, then the tracker.
 * Page loads go through loadUrl, which may rewrite the URL for cached local resources and then
 * hands it to QYWebDependent. The web view clients call back into onPageStarted,
 * onPageProgressChanged and onPageFinished, which drive the progress bar and forward events to the
 * PageListener. A CommonWebViewConfiguration applied later controls the bottom bar, progress,
 * downloads and user agent, and the isValidClick flag, set by the key-down listener and read by
 * the download listener, decides whether a download starts.
 */
package com.iqiyi.webcontainer.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.qywebcontainer.R;
import com.iqiyi.webcontainer.ad.AdTracker;
import com.iqiyi.webcontainer.commonwebview.PermissionResultDispatcher;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.conf.CommonWebViewConfigurationBuilder;
import com.iqiyi.webcontainer.dependent.HostDelegate;
import com.iqiyi.webcontainer.dependent.QYWebDependent;
import com.iqiyi.webcontainer.dependent.QYWebUiDelegate;
import com.iqiyi.webcontainer.dependent.WebContainerManager;
import com.iqiyi.webcontainer.dependent.ui.DefaultUiDelegate;
import com.iqiyi.webcontainer.interactive.BridgerBundleRegistry;
import com.iqiyi.webcontainer.interactive.CommonWebChromeClient;
import com.iqiyi.webcontainer.interactive.CustomWebViewClient;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webcontainer.interactive.QYWebCustomBottom;
import com.iqiyi.webcontainer.model.BottomButtonStyle;
import com.iqiyi.webcontainer.model.WebPageStatistics;
import com.iqiyi.webcontainer.preload.PreloadStatus;
import com.iqiyi.webcontainer.pwa.PwaJsInject;
import com.iqiyi.webcontainer.utils.ClickEventObservable;
import com.iqiyi.webcontainer.utils.DelayTimer;
import com.iqiyi.webcontainer.utils.DelayTimerCallback;
import com.iqiyi.webcontainer.utils.DensityUtils;
import com.iqiyi.webcontainer.utils.QYWebDownloadBussinessUtil;
import com.iqiyi.webcontainer.utils.ViewLocationUtils;
import com.iqiyi.webcontainer.utils.WebViewUtils;
import com.velreren.baselib.utils.JsonUtils;
import com.velreren.baselib.utils.StringUtils2;
import com.velreren.baselib.utils.color.ColorUtil;
import com.velreren.baselib.utils.permission.PermissionUtil;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.config.BaseCoreConfig;
import prefs.PrefUtil;
import org.velreren.basecore.exception.ExceptionReporter;
import toast.ToastHelper;
import org.velreren.basecore.widget.commonwebview.SharePopWindow;
import org.velreren.basecore.widget.commonwebview.WebViewShareItem;
import org.velreren.basecore.widget.commonwebview.cache.OfflineResourceCache;
import org.velreren.basecore.widget.commonwebview.cache.PreloadResourceCache;
import org.velreren.basecore.widget.commonwebview.toast.WebToast;
import org.velreren.basecore.widget.commonwebview.url.UrlConverter;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.theme.DarkThemeChecker;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.EmptyView;
import org.velreren.context.QyContext;

/**
 * Lifecycle calls (onResume, onPause, onStop, destroy) must be forwarded by the host because the
 * panel passes each one to QYWebDependent. After destroy the core field is null, so methods that
 * null-check getWebCore do nothing from then on.
 */
public final class QYWebviewCorePanel extends RelativeLayout {
    private String adAppIconUrl = "";
    private String adAppName = "";
    private String adMonitorExtra = "";
    /**
     * JSON flags read by the long-click listener: INTERCEPT_LONG_PRESSED turns interception on,
     * and isHideShare together with isHideSave choose between the callback and saving the image.
     */
    private JSONObject longPressedEventArguments = null;
    private String playSource = "";
    private String serverId;
    QYWebDependent webDependent;
    private String imgUrl;
    private String downLoadApkUrl;
    QYWebUiDelegate uiDelegate;
    public Activity hostActivity = null;
    private QYWebviewCore webCore = null;
    QYWebviewCoreProgress progressBar = null;
    /**
     * Holds a pending 5-second fallback timer; it is cancelled when a new page starts or when
     * progress reaches 100.
     */
    DelayTimer progressTimer = null;
    /**
     * Becomes true once the bar has been driven to 100%, either by scaled progress or by the
     * fallback timer. After that, progress updates only reach the PageListener. onPageStarted
     * resets it.
     */
    boolean progressFinished = false;
    private TextView headView;
    private View emptyPageView;
    private TextView emptyPageText;
    public QYWebCustomBottom customBottom;
    public BridgerBundle bridgerBundle = null;
    public PopupWindow popupWindow;
    public PageListener pageListener = null;
    public WebViewShareItem webViewShareItem = null;
    /**
     * OR-ed with WebViewUtils.shouldAddJs for the current page URL in shouldAddJs().
     */
    private boolean shouldAddJs = false;
    /**
     * Lets setEmptyLayout skip repeated show or hide requests.
     */
    private boolean emptyLayout = false;
    /**
     * AND-ed with the web view's own history check in canGoBack(), so the host can block back
     * navigation even when history exists.
     */
    private boolean canGoBack = true;
    /**
     * goBack copies this value into lastPagerUrl before navigating.
     */
    public String currentPagerUrl = null;
    public String lastPagerUrl = null;
    public SharePopWindow sharePopWindow;
    protected CommonWebViewConfiguration webViewConfiguration;
    private boolean filterToNativePlayer = true;
    protected CustomWebViewClient webViewClient;
    protected CommonWebChromeClient webChromeClient;
    private boolean catchJsError = true;
    private QYWebviewCoreCallback qyWebviewCoreCallback = null;
    private boolean hasReTry = false;
    private boolean justDownloadClick = false;
    private boolean autoDownloadClick = false;
    /**
     * Stays false until the host-configured delay after a page start has passed. While it is
     * false, intermediate progress is not animated; only the final 100% animation runs.
     */
    boolean progressAnimEnabled;
    long cloudGameWebViewBack;

    QYWebDownloadBussinessUtil downloadBusinessUtil;
    private PwaJsInject pwaJsInject;
    private Dialog storeAlertDialog;
    private long jumpDialogInterval;
    /**
     * Set to true by the key-down listener and reset by initWebView. The download listener starts
     * a download only when this is true, or on Samsung devices.
     */
    boolean isValidClick = false;
    /**
     * Last URL passed to setURL by loadUrl or loadUrlInternal. matchesUrl and syncDownloadUrl read
     * it, whereas getUrl2 asks the web view for its live URL.
     */
    private String url = "";
    int needDialog = -1;
    private String h5FeedbackInfo = "";
    String gifUrl = "";
    /**
     * showBubble does anything only when this equals 1.
     */
    long bubbleType = 0L;

    private List<String> jsUrlList = new ArrayList<>();
    private FrameLayout fullScreenVideoLayout = null;
    /**
     * First non-empty user agent, captured by setUserAgent with an empty argument. setAPPSpecialUA
     * appends appUa to this original, so repeated calls do not stack suffixes.
     */
    private String originUserAgent = "";
    private int isCommercialValue;

    public QYWebCustomBottom getCustomBottom() {
        return this.customBottom;
    }

    public void setUiDelegate(QYWebUiDelegate uiDelegate) {
        this.uiDelegate = uiDelegate;
    }

    public QYWebUiDelegate getUiDelegate() {
        return this.uiDelegate;
    }

    /**
     * Order matters here. The data-directory suffix must be set before the first WebView in the
     * process is created, or the platform throws. initViews creates webCore, which initWebView and
     * initCustomBottom then use. initCustomBottom also replaces the core's layout params so the
     * core sits above the bottom bar.
     */
    public QYWebviewCorePanel(Activity activity) {
        super(activity);
        initDataDirectorySuffix(activity);
        this.hostActivity = activity;
        this.webDependent = new QYWebDependent();
        initViews(activity);
        disableHardwareAccelerationIfNeeded();
        initWebView();
        initCustomBottom();
        initTracker();
    }

    /**
     * On API 28 and later, Android refuses to share one WebView data directory between processes,
     * so each process gets its own suffix. Any exception is only logged, and construction
     * continues.
     */
    private void initDataDirectorySuffix(Activity activity) {
        if (Build.VERSION.SDK_INT < 28 || BaseCoreConfig.disableDataDirectorySuffix) {
            return;
        }
        try {
            String processName = QyContext.getCurrentProcessName(activity.getApplication());
            if (StringUtils2.isEmpty(processName)) {
                CoreLog.log("", "", "initDataDirectoryS uffix getCurrentProcessName is null!");
                // Falls back to a random number from 0 to 999; for example Math.random() returning
                // 0.4271 gives "427".
                processName = "" + (int) (Math.random() * 1000);
            }
            // Colons in process names are replaced, so a process named "app:web" gets the suffix
            // "app_web".
            WebView.setDataDirectorySuffix(processName.replace(":", "_"));
            CoreLog.log("", "QYWebviewCorePanel setDataDirectorySuffix" + processName);
        } catch (Exception e) {
            CoreLog.log("", "", "initDataDirectorySuffix execption caught:" + e.toString());
        }
    }

    /**
     * Builds the view stack. Children of this RelativeLayout have no placement rules here, so they
     * overlap, and the order they are added sets drawing order: head view at the bottom, then web
     * core, empty page and progress bar on top. A -1 size is MATCH_PARENT.
     */
    private void initViews(Context context) {
        this.webCore = QYWebviewCoreFactory.getInstance().create(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        this.webCore.setLayoutParams(layoutParams);
        this.webCore.panel = this;
        this.webCore.requestFocus();
        this.webCore.requestFocusFromTouch();
        this.webCore.setFocusable(true);
        this.webCore.setFocusableInTouchMode(true);
        float f = context.getResources().getDisplayMetrics().density;
        if (this.headView == null) {
            this.headView = new TextView(context);
            this.headView.setTextSize(14.0f);
            this.headView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            this.headView.setMaxLines(1);
            if (DarkThemeChecker.isDarkMode(this.hostActivity)) {
                this.headView.setTextColor(ColorUtil.parseColor(""));
                this.headView.setBackgroundColor(ColorUtil.parseColor(""));
                setBackgroundColor(ColorUtil.parseColor(""));
            } else {
                this.headView.setTextColor(ColorUtil.parseColor(""));
                this.headView.setBackgroundColor(ColorUtil.parseColor(""));
                setBackgroundColor(ColorUtil.parseColor(""));
            }
            // A gravity of 1 is Gravity.CENTER_HORIZONTAL.
            this.headView.setGravity(1);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
            TextView textView = this.headView;
            // Converts 30dp horizontal and 15dp top padding to pixels, rounding by adding 0.5; at
            // density 3.0 this gives 90px and 45px.
            int i = (int) ((30.0f * f) + 0.5f);
            textView.setPadding(i, (int) ((f * 15.0f) + 0.5f), i, 0);
            this.headView.setLayoutParams(layoutParams2);
        }
        addView(this.headView);
        this.webCore.setHeadView(this.headView);
        addView(this.webCore);
        // initViews runs only from the constructor, where uiDelegate is still null, so a
        // DefaultUiDelegate is always created here. A delegate set later through setUiDelegate
        // does not supply the empty view.
        if (this.uiDelegate == null) {
            this.uiDelegate = new DefaultUiDelegate();
            try {
                ((DefaultUiDelegate) this.uiDelegate).attach(this.hostActivity);
                ((DefaultUiDelegate) this.uiDelegate).initViews();
                this.uiDelegate.setCallback(new UiDelegateCallback() {
                });
            } catch (Exception unused) {
                // If attach or initViews fails, the error is only logged and the delegate stays
                // assigned, so getEmptyView below still runs on it.
                CoreLog.error("", "");
            }
        }
        // When the delegate has no empty view, nothing is added and no retry click handler exists.
        this.emptyPageView = this.uiDelegate.getEmptyView();
        if (this.emptyPageView != null) {
            setEmptyPageClickListener();
            addView(this.emptyPageView);
        }
        this.progressBar = new QYWebviewCoreProgress(context);
        ViewGroup.LayoutParams layoutParams3 = new ViewGroup.LayoutParams(-1, DensityUtils.dip2px(context, 2.0f));
        this.progressBar.setLayoutParams(layoutParams3);
        addView(this.progressBar);
    }

    /**
     * A null conf is ignored. A hidden bar is set to GONE (8), which also makes onPageStarted and
     * onPageProgressChanged skip all bar work. The bridge bundle is looked up by registry key
     * first, and by class name through reflection only when the key has no class. Either way the
     * class needs a public no-argument constructor. Instances that are not BridgerBundle are
     * ignored, and failures are reported without rethrowing.
     */
    public void applyContainerConf(QYWebContainerConf qYWebContainerConf) {
        if (qYWebContainerConf == null) {
            return;
        }
        if (this.progressBar != null) {
            this.progressBar.startColor = qYWebContainerConf.progressStartColor;
            this.progressBar.endColor = qYWebContainerConf.progressEndColor;
            if (!qYWebContainerConf.showProgress) {
                this.progressBar.setVisibility(8);
            }
        }
        Class bundleClass = BridgerBundleRegistry.getInstance().getBundleClass(qYWebContainerConf.bridgerBundleKey);
        if (bundleClass != null) {
            try {
                Object newInstance = bundleClass.newInstance();
                if (newInstance instanceof BridgerBundle) {
                    setBridgerBundle((BridgerBundle) newInstance);
                    this.bridgerBundle = (BridgerBundle) newInstance;
                }
            } catch (Exception e) {
                ExceptionReporter.report(e);
                CoreLog.log("", e);
            }
        } else {
            try {
                if (!TextUtils.isEmpty(qYWebContainerConf.bridgerBundleClassName)) {
                    Object newInstance2 = Class.forName(qYWebContainerConf.bridgerBundleClassName).newInstance();
                    if (newInstance2 instanceof BridgerBundle) {
                        setBridgerBundle((BridgerBundle) newInstance2);
                        this.bridgerBundle = (BridgerBundle) newInstance2;
                    }
                }
            } catch (Exception e2) {
                ExceptionReporter.report(e2);
                CoreLog.log("", e2);
            }
        }
    }

    public void applyConfig(QYWebContainerConf conf) {
        applyContainerConf(conf);
    }

    public void onProgressChanged(int progress) {
        onPageProgressChanged(progress);
    }

    public void onReceivedTitle(String title) {
        onPageTitleChanged(title);
    }

    /** The page asks for the navigation bar back by a "showNav=1" query (immersive pages hide it). */
    public boolean needShowNavigation() {
        String current = getCurrentPagerUrl();
        return current != null && current.contains("showNav=1");
    }

    public String getCurrentUrl() {
        return getCurrentPagerUrl();
    }

    public void onDestroy() {
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResultHandled(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onPermissionsResultHandled(requestCode, permissions, grantResults);
    }

    public QYWebviewCoreProgress getProgressBar() {
        return this.progressBar;
    }

    /**
     * Only forwards the bundle to the core; after destroy, when the core is null, the bundle is
     * dropped.
     */
    public void setBridgerBundle(BridgerBundle bridgerBundle) {
        QYWebviewCore qYWebviewCore = this.webCore;
        if (qYWebviewCore != null) {
            qYWebviewCore.setBridgerBundle(bridgerBundle);
        }
    }

    public QYWebviewCore getWebCore() {
        return this.webCore;
    }

    /**
     * Reads the web view's current URL, which can differ from getUrl after redirects or in-page
     * navigation.
     */
    public String getUrl2() {
        if (getWebCore() != null) {
            return getWebCore().getUrl();
        }
        return null;
    }

    public TextView getHeadView() {
        return this.headView;
    }

    public void setHeadView(TextView textView) {
        this.headView = textView;
    }

    public View getEmptyPageView() {
        return this.emptyPageView;
    }

    /**
     * Throws ClassCastException if the layout passed in is not an EmptyView.
     */
    public void setEmptyPageLayout(RelativeLayout relativeLayout) {
        this.emptyPageView = (EmptyView) relativeLayout;
    }

    public void setEmptyPageText(TextView textView) {
        this.emptyPageText = textView;
    }

    public void onPageLoaded(WebView webView, String str) {
        if (this.pageListener != null) {
            this.pageListener.onPageLoaded(this, webView, str);
        }
    }

    /**
     * Resets progress state for a new page. It clears progressFinished, cancels any pending
     * fallback timer, and when the bar is not GONE resets it to 0 and schedules a fallback. If the
     * host reports a non-zero delay, progress animation is enabled that many seconds later; for
     * example 2 gives 2000 ms. new Handler() binds to the calling thread's looper, so this must
     * run on a looper thread such as the UI thread.
     */
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        if (this.pageListener != null) {
            this.pageListener.onPageStarted(this, webView, str, bitmap);
        }
        this.progressFinished = false;
        DelayTimer timer = this.progressTimer;
        if (timer != null) {
            timer.cancel();
        }
        if (this.progressBar != null && 8 != this.progressBar.getVisibility()) {
            this.progressBar.setProgress(0.0f);
            // Fallback for pages that never report enough progress: after 5000 ms it forces 100 so
            // the bar completes and hides.
            DelayTimer.schedule(5000L, new DelayTimerCallback() {
                @Override
                public void onTimeUp() {
                    QYWebviewCorePanel.this.onPageProgressChanged(100);
                    QYWebviewCorePanel.this.progressFinished = true;
                    QYWebviewCorePanel.this.progressTimer = null;
                }
            });
            this.progressTimer = null;
        }
        if (WebContainerManager.getInstance().hostDelegate != null && WebContainerManager.getInstance().hostDelegate.getProgressDelaySeconds(webView.getContext()) != 0) {
            int delaySeconds = WebContainerManager.getInstance().hostDelegate.getProgressDelaySeconds(webView.getContext());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    QYWebviewCorePanel.this.progressAnimEnabled = true;
                }
            }, delaySeconds * 1000);
        }
    }

    /**
     * Runs three steps in order. On API above 21 it appends a script element that loads
     * injectJsUrl. It posts the configured delayedAction after 10 ms. Then it notifies the
     * PageListener.
     */
    public void onPageFinished(WebView webView, String str) {
        if (this.webViewConfiguration != null && !TextUtils.isEmpty(this.webViewConfiguration.injectJsUrl) && Build.VERSION.SDK_INT > 21) {
            webView.evaluateJavascript("var newscript = document.createElement(\"script\");newscript.src=\"" + this.webViewConfiguration.injectJsUrl + "\";document.body.appendChild(newscript);", null);
        }
        if (this.webViewConfiguration != null && !StringUtils2.isEmpty(this.webViewConfiguration.delayedAction)) {
            // delayedAction is also posted from setWebViewConfiguration, so with a configuration
            // set it runs at that point and again after each finished page.
            new PageFinishedHandler(this.hostActivity).postDelayed(new PageFinishedRunnable(this, this.webViewConfiguration.delayedAction), 10L);
        }
        if (this.pageListener != null) {
            this.pageListener.onPageFinished(this, webView, str);
        }
    }

    public void onPageTitleChanged(String str) {
        if (this.pageListener != null) {
            this.pageListener.onReceivedTitle(this, str);
        }
    }

    /**
     * Scales reported progress by 1.3 so the bar fills early. For example 50 gives 65%, and 77
     * gives 100.1, which is clamped to 100 and marks the page finished. When hidePregessBar is
     * set, the bar is made INVISIBLE and the method returns before the PageListener is told
     * anything. Otherwise the listener receives the raw value even after the bar has finished.
     */
    protected void onPageProgressChanged(int i) {
        CoreLog.log("", "progress = " + i);
        if (this.webViewConfiguration != null && this.progressBar != null && this.webViewConfiguration.hidePregessBar) {
            this.progressBar.setVisibility(4);
            return;
        }
        if (this.pageListener != null) {
            this.pageListener.onProgressChanged(this, i);
        }
        if (this.progressFinished) {
            return;
        }
        if (this.progressBar != null) {
            float f = i * 1.3f;
            CoreLog.log("", "progress_l orgin= " + f);
            if (f > 100.0f) {
                this.progressFinished = true;
                f = 100.0f;
            }
            // A GONE bar skips animation completely. An INVISIBLE bar does not: the next
            // intermediate value sets it back to VISIBLE (0).
            if (this.progressBar.getVisibility() != 8) {
                // At 100 the final animation runs even when progressAnimEnabled is false. It
                // cancels the fallback timer, fills the bar in 300 ms, then hides it as INVISIBLE
                // (4) and resets it to 0 for the next page.
                if (100.0f == f) {
                    DelayTimer timer = this.progressTimer;
                    if (timer != null) {
                        timer.cancel();
                        this.progressTimer = null;
                    }
                    this.progressBar.animateTo(1.0f, 300, new ProgressAnimationListener() {
                        @Override
                        public void onAnimationStart() {
                        }

                        @Override
                        public void onAnimationCancel() {
                        }

                        @Override
                        public void onAnimationEnd() {
                            QYWebviewCorePanel.this.progressBar.setVisibility(4);
                            QYWebviewCorePanel.this.progressBar.setProgress(0.0f);
                        }
                    });
                } else if (this.progressAnimEnabled) {
                    this.progressBar.setVisibility(0);
                    // Intermediate values animate over 1500 ms toward a 0 to 1 fraction, for
                    // example 65% becomes 0.65.
                    this.progressBar.animateTo(f / 100.0f, 1500, null);
                }
            }
        }
    }

    public void onResume() {
        if (this.webDependent != null) {
            this.webDependent.onResume(this);
        }
    }

    public void onPause() {
        if (this.webDependent != null) {
            this.webDependent.onPause(this);
        }
    }

    /**
     * Hands the core to QYWebDependent to tear down and then drops the reference, so getWebCore
     * returns null afterwards.
     */
    public void destroy() {
        if (this.webDependent != null) {
            this.webDependent.destroy(this, getWebCore());
            this.webCore = null;
        }
    }

    public void onStop() {
        if (this.webDependent != null) {
            this.webDependent.onStop(this);
            CoreLog.log("QYWebDependent", this.webDependent);
        }
    }

    public boolean canGoBack() {
        if (this.webCore != null) {
            return this.webCore.canGoBack() && isCanGoBack();
        }
        return false;
    }

    /**
     * Marks the core as possibly redirecting before going back and records the page being left in
     * lastPagerUrl. A failure in goBack is reported and swallowed.
     */
    public void goBack() {
        if (this.webCore != null) {
            getWebCore().setMayBeRedirect(true);
            setLastPagerUrl(getCurrentPagerUrl());
            try {
                this.webCore.goBack();
            } catch (Exception e) {
                ExceptionReporter.report(e);
                CoreLog.debug("", "GoBack: ", e.getMessage());
            }
        }
    }

    /**
     * Refreshes the user agent in "reload" mode before reloading, so the host suffix is present on
     * the reloaded request.
     */
    public void reload() {
        if (this.webCore != null) {
            setUserAgent("reload");
            this.webCore.reload();
        }
    }

    /**
     * Chooses the user-agent action by argument. "virtualApp" appends " virtualApp" to the current
     * UA. "reload" re-adds the host suffix and style marker, but only when a configuration with an
     * empty appUa exists and the suffix is missing. Any other non-empty value replaces the whole
     * UA. Null or empty records the original UA once, then appends the suffix and the dark or
     * light style marker if missing. For example, UA "U" with suffix " S" in light mode becomes "U
     * S QYStyleModel/(light)". The contains check keeps repeated calls from appending twice.
     */
    public void setUserAgent(String str) {
        if (str != null && !"".equals(str)) {
            if (str.equals("virtualApp")) {
                String userAgentString = this.webCore.getSettings().getUserAgentString();
                if (!StringUtils2.isEmpty(userAgentString)) {
                    this.webCore.getSettings().setUserAgentString(userAgentString + " virtualApp");
                    return;
                }
                return;
            } else if ("reload".equals(str)) {
                if (this.webViewConfiguration != null && StringUtils2.isEmpty(this.webViewConfiguration.appUa)) {
                    String userAgentString2 = this.webCore.getSettings().getUserAgentString();
                    if (userAgentString2.contains("") && WebContainerManager.getInstance().getUserAgentSuffix() != null && !userAgentString2.contains(WebContainerManager.getInstance().getUserAgentSuffix())) {
                        this.webCore.getSettings().setUserAgentString(userAgentString2 + WebContainerManager.getInstance().getUserAgentSuffix() + (DarkThemeChecker.isDarkMode(this.hostActivity) ? " QYStyleModel/(dark)" : " QYStyleModel/(light)"));
                        return;
                    }
                    return;
                }
                return;
            } else {
                this.webCore.getSettings().setUserAgentString(str);
                return;
            }
        }
        // Reached only for a null or empty argument, as initWebView passes.
        String userAgentString3 = this.webCore.getSettings().getUserAgentString();
        if (StringUtils2.isEmpty(this.originUserAgent) && !StringUtils2.isEmpty(userAgentString3)) {
            this.originUserAgent = userAgentString3;
            CoreLog.log("", "originUA ", this.originUserAgent);
        }
        if (WebContainerManager.getInstance().getUserAgentSuffix() != null && !userAgentString3.contains(WebContainerManager.getInstance().getUserAgentSuffix())) {
            this.webCore.getSettings().setUserAgentString(userAgentString3 + WebContainerManager.getInstance().getUserAgentSuffix() + (DarkThemeChecker.isDarkMode(this.hostActivity) ? " QYStyleModel/(dark)" : " QYStyleModel/(light)"));
        }
    }

    /**
     * Only Samsung devices on API 18 get a software layer.
     */
    private void disableHardwareAccelerationIfNeeded() {
        if (Build.MANUFACTURER.toLowerCase().contains("samsung") && Build.VERSION.SDK_INT == 18) {
            setHardwareAccelerationDisable(true);
        }
    }

    /**
     * setLayerType 1 is LAYER_TYPE_SOFTWARE. Passing false does nothing; it never restores
     * hardware rendering.
     */
    public void setHardwareAccelerationDisable(boolean z) {
        if (z && getWebCore() != null) {
            getWebCore().setLayerType(1, null);
        }
    }

    /**
     * A tap on the empty page with no network type, or after the core is destroyed, only shows a
     * toast. Otherwise it reloads first and then notifies the delegate's retry listener, if there
     * is one.
     */
    private void setEmptyPageClickListener() {
        if (this.emptyPageView == null) {
            return;
        }
        this.emptyPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WebContainerManager.getInstance().getNetworkType(view.getContext()) == null || QYWebviewCorePanel.this.getWebCore() == null) {
                    ToastHelper.show(QYWebviewCorePanel.this.getContext(), "");
                    return;
                }
                QYWebviewCorePanel.this.reload();
                if (QYWebviewCorePanel.this.uiDelegate == null || QYWebviewCorePanel.this.uiDelegate.getRetryListener() == null) {
                    return;
                }
                QYWebviewCorePanel.this.uiDelegate.getRetryListener().onRetry();
            }
        });
    }

    /**
     * Reads a comma-separated host list, first from the host activity's preference store and then
     * from the app context. It returns true when the web view's current URL contains any entry as
     * a substring. An empty entry, as in "a,,b", matches every URL, because every string contains
     * the empty string.
     */
    final boolean isInBlackList() {
        String hostList = PrefUtil.getString(this.hostActivity.getApplicationContext(), "VIDEO_URL_HOST_BLACK_LIST", "", "");
        if (StringUtils2.isEmpty(hostList)) {
            hostList = PrefUtil.getString(QyContext.getAppContext(), "VIDEO_URL_HOST_BLACK_LIST", "");
            if (StringUtils2.isEmpty(hostList)) {
                return false;
            }
        }
        if (getUrl2() == null) {
            return false;
        }
        String[] split = hostList.split(",");
        for (String str : split) {
            if (getUrl2().contains(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same lookup as isInBlackList, but against the given string instead of the web view's URL; a
     * null or empty argument returns false. The download listener blocks a download only when the
     * page is blacklisted and currentPagerUrl is not whitelisted.
     */
    final boolean isInWhiteList(String str) {
        if (StringUtils2.isEmpty(str)) {
            return false;
        }
        String hostList = PrefUtil.getString(this.hostActivity.getApplicationContext(), "VIDEO_URL_HOST_WHITE_LIST", "", "");
        if (StringUtils2.isEmpty(hostList)) {
            hostList = PrefUtil.getString(QyContext.getAppContext(), "VIDEO_URL_HOST_WHITE_LIST", "");
            if (StringUtils2.isEmpty(hostList)) {
                return false;
            }
        }
        String[] split = hostList.split(",");
        for (String str2 : split) {
            if (str.contains(str2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs once from the constructor after initViews. Besides the user agent and clients, it
     * installs three listeners that share panel state. Key-down sets isValidClick, the download
     * listener reads that flag, and long-press stores imgUrl, which onPermissionsResultHandled
     * later uses to save the image.
     */
    public void initWebView() {
        this.isValidClick = false;
        setUserAgent("");
        setWebViewBothClient();
        setSharePopWindow(this.webDependent.createSharePopWindow(this));
        if (getWebCore() != null) {
            getWebCore().setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String str, String str2, String str3, String str4, long j) {
                    CoreLog.log("CustomWebViewClient", "receive onclick event");
                    if (WebContainerManager.getInstance().getDownloadHandler() != null) {
                        WebContainerManager.getInstance().getDownloadHandler().onDownloadStart(str, str2, str3, str4, j);
                        return;
                    }
                    if (QYWebviewCorePanel.this.isValidClick) {
                        QYWebviewCorePanel.this.setJustDownloadClick(true);
                    }
                    if (WebContainerManager.getInstance().downloadInterceptor != null && WebContainerManager.getInstance().downloadInterceptor.intercept(str, str2, str3, str4, j)) {
                        return;
                    }
                    if (WebViewUtils.isActivityInvalid(QYWebviewCorePanel.this.hostActivity)) {
                        return;
                    }
                    if (QYWebviewCorePanel.this.isInBlackList() && !QYWebviewCorePanel.this.isInWhiteList(QYWebviewCorePanel.this.currentPagerUrl)) {
                        return;
                    }
                    if (QYWebviewCorePanel.this.webViewConfiguration != null && QYWebviewCorePanel.this.webViewConfiguration.forbidDownLoadOrJump) {
                        return;
                    }
                    if (QYWebviewCorePanel.this.isValidClick || Build.MANUFACTURER.toLowerCase().contains("samsung")) {
                        QYWebviewCorePanel.this.webDependent.startDownload(QYWebviewCorePanel.this.getUrl2(), str);
                        CoreLog.debug("CustomWebViewClient", "", str2, "content:", str3, "mime:", str4, "length:", Long.valueOf(j));
                        return;
                    }
                    QYWebviewCorePanel.this.setAutoDownloadClick(true);
                    CoreLog.info("CustomWebViewClient", "user click,but not deal with");
                }
            });
            getWebCore().setOnkeyDownListener(new WebKeyDownListener() {
                @Override
                public void onKeyDown() {
                    CoreLog.log("CustomWebViewClient", "receive click event ");
                    QYWebviewCorePanel.this.isValidClick = true;
                    // Click observers are notified only for jumpType 0 or 11.
                    if (QYWebviewCorePanel.this.webViewConfiguration != null && (QYWebviewCorePanel.this.webViewConfiguration.jumpType == 0 || QYWebviewCorePanel.this.webViewConfiguration.jumpType == 11)) {
                        ClickEventObservable.getInstance().notifyObservers();
                        CoreLog.log("CustomWebViewClient", "nodifyObservers");
                    }
                }
            });
            getWebCore().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so no further long-click handling
                    // happens. It returns true only when interception is on and the hit is an
                    // image. With both hide flags at 1 the callback gets
                    // {"data":{"url":…},"result":1}, or result 0 if building the JSON fails.
                    // Otherwise the image is saved when storage permission is held, or permission
                    // is requested with code 105 and the save continues in
                    // onPermissionsResultHandled.
                    QYWebviewCorePanel.this.setImgUrl(QYWebviewCorePanel.this.extractImageUrl(((WebView) view).getHitTestResult()));
                    if (QYWebviewCorePanel.this.getLongPressedEventArguments() != null && QYWebviewCorePanel.this.getLongPressedEventArguments().optInt("INTERCEPT_LONG_PRESSED") != 0 && !TextUtils.isEmpty(QYWebviewCorePanel.this.getImgUrl())) {
                        if (QYWebviewCorePanel.this.getLongPressedEventArguments().optInt("isHideShare") == 1 && QYWebviewCorePanel.this.getLongPressedEventArguments().optInt("isHideSave") == 1) {
                            if (QYWebviewCorePanel.this.getQYWebviewCoreCallback() != null) {
                                JSONObject jSONObject = new JSONObject();
                                try {
                                    jSONObject.put("url", QYWebviewCorePanel.this.getImgUrl());
                                    QYWebviewCorePanel.this.getQYWebviewCoreCallback().onCallback(QYWebviewCorePanel.this.buildResult(jSONObject, 1), true);
                                } catch (JSONException e) {
                                    CoreLog.log("", e);
                                    QYWebviewCorePanel.this.getQYWebviewCoreCallback().onCallback(QYWebviewCorePanel.this.buildResult(jSONObject, 0), true);
                                }
                            }
                        } else {
                            if (PermissionUtil.hasSelfPermission(QYWebviewCorePanel.this.hostActivity.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                if (QYWebviewCorePanel.this.webDependent != null) {
                                    QYWebviewCorePanel.this.webDependent.saveImage(QYWebviewCorePanel.this, QYWebviewCorePanel.this.getImgUrl());
                                }
                            } else {
                                ActivityCompat.requestPermissions(QYWebviewCorePanel.this.hostActivity, new String[]{}, 105);
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        // Remote debugging of web contents is turned on only in debug builds on API 19 and later.
        if (CoreLog.isDebug() && Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            // Exposed only on API 17 and later, where JavaScript can reach only methods annotated
            // with @JavascriptInterface.
            addJsInterface(new JsCollector(this.hostActivity), "qyJsCollector");
        }
        // The same instance is registered and stored, so getPwaJsInject returns the object the
        // page talks to.
        PwaJsInject jsInject = new PwaJsInject();
        addJsInterface(jsInject, "");
        setPwaJsInject(jsInject);
    }

    /**
     * Gives the bottom bar a generated id so the core can be placed above it with rule 2
     * (RelativeLayout.ABOVE). The bar starts GONE, and applyConfigurationToBottom or
     * setOnlineTryPlay show it later.
     */
    private void initCustomBottom() {
        applyBottomStyle();
        if (Build.VERSION.SDK_INT >= 17) {
            this.customBottom.setId(View.generateViewId());
        }
        addView(this.customBottom);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(2, this.customBottom.getId());
        this.webCore.setLayoutParams(layoutParams);
        this.customBottom.setVisibility(8);
    }

    /**
     * prepareBottomStyle is called before getBottomStyle. When there is no host delegate, or it
     * returns no style, the default style is used. Radii are given in dp and converted to pixels.
     */
    private void applyBottomStyle() {
        BottomButtonStyle style;
        if (WebContainerManager.getInstance().hostDelegate != null) {
            HostDelegate hostDelegate = WebContainerManager.getInstance().hostDelegate;
            hostDelegate.prepareBottomStyle();
            style = hostDelegate.getBottomStyle();
        } else {
            style = null;
        }
        if (style == null) {
            style = BottomButtonStyle.createDefault();
        }
        this.customBottom = new QYWebCustomBottom(this.hostActivity);
        this.customBottom.downloadButton.setBackgroundColor(ColorUtil.parseColor(style.backgroundColor));
        this.customBottom.downloadButton.setBackgroundCoverColor(ColorUtil.parseColor(style.backgroundCoverColor));
        this.customBottom.downloadButton.setTextColor(ColorUtil.parseColor(style.textColor));
        this.customBottom.downloadButton.setTextCoverColor(ColorUtil.parseColor(style.textCoverColor));
        this.customBottom.downloadButton.setButtonRadius(DensityUtils.dip2px(this.hostActivity, style.buttonRadius));
        this.customBottom.tryPlayButton.setButtonRadius(DensityUtils.dip2px(this.hostActivity, style.buttonRadius));
    }

    /**
     * Returns a URL only for hit types 5 (IMAGE_TYPE) and 8 (SRC_IMAGE_ANCHOR_TYPE); any other
     * hit, or a null result, gives null.
     */
    public String extractImageUrl(WebView.HitTestResult hitTestResult) {
        if (hitTestResult != null) {
            if (hitTestResult.getType() == 5 || hitTestResult.getType() == 8) {
                return hitTestResult.getExtra();
            }
            return null;
        }
        return null;
    }

    public boolean isHasReTry() {
        return this.hasReTry;
    }

    public void setHasReTry(boolean z) {
        this.hasReTry = z;
    }

    public void setPwaJsInject(PwaJsInject pwaJsInject) {
        this.pwaJsInject = pwaJsInject;
    }

    public PwaJsInject getPwaJsInject() {
        return this.pwaJsInject;
    }

    public boolean isJustDownloadClick() {
        return this.justDownloadClick;
    }

    public void setJustDownloadClick(boolean z) {
        this.justDownloadClick = z;
    }

    public boolean isAutoDownloadClick() {
        return this.autoDownloadClick;
    }

    public void setAutoDownloadClick(boolean z) {
        this.autoDownloadClick = z;
    }

    /**
     * Repeated calls with the same value do nothing. Showing marks the empty view as a network
     * error, and its tips link routes to the net_error_tips page with the web view's current URL.
     * The flag changes even when no empty view exists.
     */
    public void setEmptyLayout(boolean z) {
        if (z) {
            if (isEmptyLayout()) {
                return;
            }
            setIsEmptyLayout(true);
            if (getEmptyPageView() == null) {
                return;
            }
            getEmptyPageView().setVisibility(0);
            if (getEmptyPageView() instanceof EmptyView) {
                ((EmptyView) getEmptyPageView()).setNetError(true);
                ((EmptyView) getEmptyPageView()).setTipsClickListener(new EmptyView.TipsClickListener() {
                    @Override
                    public void onTipsClick() {
                        QYIntent qYIntent = new QYIntent("iqiyi://router/net_error_tips");
                        qYIntent.withParams("url", QYWebviewCorePanel.this.getUrl2());
                        ActivityRouter.getInstance().start(QYWebviewCorePanel.this.getContext(), qYIntent);
                    }
                });
            }
        } else if (!isEmptyLayout()) {
        } else {
            setIsEmptyLayout(false);
            if (getEmptyPageView() == null) {
                return;
            }
            getEmptyPageView().setVisibility(8);
        }
    }

    /**
     * Setting a share window also turns navigation on when the host activity is a QYWebContainer.
     */
    public void setSharePopWindow(SharePopWindow sharePopWindow) {
        this.sharePopWindow = sharePopWindow;
        if (this.hostActivity instanceof QYWebContainer) {
            ((QYWebContainer) this.hostActivity).setNavEnabled(true);
        }
    }

    public SharePopWindow getSharePopWindow() {
        return this.sharePopWindow;
    }

    public void setWebViewShareItem(WebViewShareItem shareItem) {
        this.webViewShareItem = shareItem;
    }

    public WebViewShareItem getWebViewShareItem() {
        return this.webViewShareItem;
    }

    public void clearWebViewShareItem() {
        this.webViewShareItem = null;
    }

    public void dispatchUrl(String str) {
        WebViewUtils.dispatchUrl(this, str);
    }

    public void setCatchJSError(boolean z) {
        this.catchJsError = z;
    }

    /**
     * A null configuration is ignored and the previous one is kept. Its fields are copied into
     * panel state through setters, and setADAppName and setADAppIconUrl keep their old value when
     * given null. The download URL must be copied before applyConfigurationToBottom, which reads
     * it. A transparent theme clears both backgrounds, hides the head view and turns off
     * scrolling. fitSideScroll is only ever switched on here, never off.
     */
    public void setWebViewConfiguration(CommonWebViewConfiguration commonWebViewConfiguration) {
        if (commonWebViewConfiguration == null) {
            return;
        }
        CoreLog.info("", commonWebViewConfiguration.toString());
        this.webViewConfiguration = commonWebViewConfiguration;
        setFilterToNativePlayer(commonWebViewConfiguration.filterToNativePlayer);
        setADAppName(commonWebViewConfiguration.adAppName);
        setADAppIconUrl(commonWebViewConfiguration.adAppIconUrl);
        setADMonitorExtra(commonWebViewConfiguration.adExtrasInfo);
        setServerId(commonWebViewConfiguration.serverId);
        setPlaysource(commonWebViewConfiguration.playSource);
        setDownLoadApkUrl(commonWebViewConfiguration.downloadUrl);
        setIsCommercial(commonWebViewConfiguration.isCommercial);
        setCatchJSError(commonWebViewConfiguration.isCatchJsError);
        if (commonWebViewConfiguration.themeTransparent) {
            setBackgroundColor(0);
            if (this.webCore != null) {
                this.webCore.setBackgroundColor(0);
            }
            if (this.headView != null) {
                this.headView.setVisibility(8);
            }
            if (getWebCore() != null) {
                getWebCore().setScrollEnable(false);
            }
        }
        applyConfigurationToBottom();
        if (this.webViewConfiguration != null && !StringUtils2.isEmpty(this.webViewConfiguration.delayedAction)) {
            new ConfigurationHandler(this.hostActivity).postDelayed(new ConfigurationRunnable(this, this.webViewConfiguration.delayedAction), 5L);
        }
        if (getWebCore() == null || this.webViewConfiguration == null || !this.webViewConfiguration.fitSideScroll) {
            return;
        }
        getWebCore().setFitSideScrollEnable(this.webViewConfiguration.fitSideScroll);
    }

    private void applyConfigurationToBottom() {
        if (this.webViewConfiguration == null) {
            return;
        }
        // showProgress resets the bar colours to the defaults of a fresh QYWebContainerConf,
        // replacing any colours set by applyContainerConf.
        if (this.webViewConfiguration.showProgress) {
            QYWebContainerConf qYWebContainerConf = new QYWebContainerConf();
            if (this.progressBar != null) {
                this.progressBar.startColor = qYWebContainerConf.progressStartColor;
                this.progressBar.endColor = qYWebContainerConf.progressEndColor;
            }
        }
        if (this.customBottom == null) {
            return;
        }
        // The bar is shown only when there is a download URL or an experience URL. For example, a
        // download URL with no experience URL shows the bar with only the download button. With
        // neither, the button layout is hidden and the bar stays GONE.
        if (StringUtils2.isEmpty(this.downLoadApkUrl) && StringUtils2.isEmpty(this.webViewConfiguration.experienceUrl)) {
            this.customBottom.buttonLayout.setVisibility(8);
            return;
        }
        this.customBottom.setVisibility(0);
        if (!StringUtils2.isEmpty(this.downLoadApkUrl)) {
            this.customBottom.downloadButton.setVisibility(0);
        } else {
            this.customBottom.downloadButton.setVisibility(8);
        }
        if (!StringUtils2.isEmpty(this.webViewConfiguration.experienceUrl)) {
            this.customBottom.tryPlayButton.setVisibility(0);
            this.customBottom.tryPlayButton.setmCurrentText(StringUtils2.isEmpty(this.webViewConfiguration.experienceTitle) ? "" : this.webViewConfiguration.experienceTitle);
        } else {
            this.customBottom.tryPlayButton.setVisibility(8);
        }
        setOnlineTryPlay();
    }

    /**
     * Passes the download APK URL to QYWebDependent only after a page URL has been recorded and
     * when the download URL is not empty.
     */
    private void syncDownloadUrl() {
        if (StringUtils2.isEmpty(this.url) || this.webDependent == null) {
            return;
        }
        if (!StringUtils2.isEmpty(this.downLoadApkUrl)) {
            this.webDependent.handleDownloadApkUrl(this.downLoadApkUrl);
        }
    }

    public void setOnlineTryPlay() {
        // A click opens experienceUrl through the router and then reports it to the ad tracker
        // with the monitor extra, or with "" when the extra is unset.
        if (this.webViewConfiguration != null && !StringUtils2.isEmpty(this.webViewConfiguration.experienceUrl) && this.customBottom != null && this.customBottom.tryPlayButton != null) {
            this.customBottom.setVisibility(0);
            this.customBottom.tryPlayButton.setVisibility(0);
            this.customBottom.tryPlayButton.setmCurrentText(StringUtils2.isEmpty(this.webViewConfiguration.experienceTitle) ? "" : this.webViewConfiguration.experienceTitle);
            this.customBottom.tryPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (QYWebviewCorePanel.this.hostActivity == null) {
                        return;
                    }
                    CoreLog.log("", QYWebviewCorePanel.this.webViewConfiguration.experienceTitle, QYWebviewCorePanel.this.webViewConfiguration.experienceUrl);
                    ActivityRouter.getInstance().start(QYWebviewCorePanel.this.hostActivity, QYWebviewCorePanel.this.webViewConfiguration.experienceUrl);
                    String aDMonitorExtra = StringUtils2.isEmpty(QYWebviewCorePanel.this.getADMonitorExtra()) ? "" : QYWebviewCorePanel.this.getADMonitorExtra();
                    AdTracker adTracker = WebContainerManager.getInstance().getAdTracker();
                    if (adTracker != null) {
                        adTracker.onTryPlayClick(aDMonitorExtra);
                    }
                }
            });
        }
    }

    /**
     * Never returns null. Without a configuration, a new default is built on each call, so changes
     * to the returned object are not kept.
     */
    public CommonWebViewConfiguration getWebViewConfiguration() {
        return this.webViewConfiguration == null ? new CommonWebViewConfigurationBuilder().build() : this.webViewConfiguration;
    }

    /**
     * Rewrites the URL first, then loads it. The offline cache is preferred, and the preload cache
     * is used only when the offline map is empty. The client state is reset, the load goes through
     * QYWebDependent, the URL is recorded with setURL and the download URL is synced. Finally the
     * load time is stamped into the page statistics using pattern yyyy-MM-dd HH:mm:ss.
     */
    public void loadUrl(String str) {
        if (AppConstants.shouldConvertUrl()) {
            str = UrlConverter.convert(str);
        }
        if (WebContainerManager.getInstance().hostDelegate != null && WebContainerManager.getInstance().hostDelegate.getLocalResourceSwitch(this.hostActivity) == 1) {
            HashMap<String, String> resourceMap = OfflineResourceCache.getInstance().getResourceMap();
            if (resourceMap != null && resourceMap.size() > 0) {
                str = applyLocalResource(resourceMap, str);
            } else {
                HashMap<String, String> resourceMap2 = PreloadResourceCache.getInstance().getResourceMap();
                if (resourceMap2 != null && resourceMap2.size() > 0) {
                    str = applyLocalResource(resourceMap2, str);
                }
            }
        }
        this.webViewClient.reset();
        this.webDependent.loadUrl(this, getWebCore(), str);
        setURL(str);
        syncDownloadUrl();
        WebPageStatistics statistics = WebContainerManager.getInstance().getPageStatistics(str);
        if (statistics != null) {
            statistics.loadTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Unlike loadUrl, this does no local-resource rewrite, no client reset and no load-time stamp.
     */
    public void loadUrlInternal(String str) {
        if (AppConstants.shouldConvertUrl()) {
            str = UrlConverter.convert(str);
        }
        this.webDependent.loadUrlInternal(this, str);
        setURL(str);
        syncDownloadUrl();
    }

    /**
     * Each call creates new clients and replaces the old ones, and the getters return the latest
     * pair.
     */
    public void setWebViewBothClient() {
        this.webViewClient = new CustomWebViewClient(this);
        this.webChromeClient = new CommonWebChromeClient(this);
        if (getWebCore() != null) {
            getWebCore().setWebViewClient(this.webViewClient);
            getWebCore().setWebChromeClient(this.webChromeClient);
        }
    }

    public CommonWebChromeClient getWebChromeClient() {
        return this.webChromeClient;
    }

    public CustomWebViewClient getWebViewClient() {
        return this.webViewClient;
    }

    public boolean shouldAddJs() {
        if (WebViewUtils.shouldAddJs(this.currentPagerUrl)) {
            return true;
        }
        return this.shouldAddJs;
    }

    public boolean matchesUrl(String str) {
        return WebViewUtils.isSameUrl(this.url, str);
    }

    public void setIsShouldAddJs(boolean z) {
        this.shouldAddJs = z;
    }

    public boolean isEmptyLayout() {
        return this.emptyLayout;
    }

    public void setIsEmptyLayout(boolean z) {
        this.emptyLayout = z;
    }

    public void setCanGoBack(boolean z) {
        this.canGoBack = z;
    }

    public boolean isCanGoBack() {
        return this.canGoBack;
    }

    /**
     * Records the URL and shows its host in the head view; a URL with no host shows empty text.
     */
    public void setOriginView(String str) {
        String str2;
        setCurrentPagerUrl(str);
        Uri parse = Uri.parse(str);
        if (parse != null) {
            str2 = parse.getHost();
        } else {
            str2 = null;
        }
        getHeadView().setText(TextUtils.isEmpty(str2) ? "" : String.format("", str2));
    }

    public String getCurrentPagerUrl() {
        return this.currentPagerUrl;
    }

    public void setCurrentPagerUrl(String str) {
        this.currentPagerUrl = str;
    }

    public String getLastPagerUrl() {
        return this.lastPagerUrl;
    }

    public void setLastPagerUrl(String str) {
        this.lastPagerUrl = str;
    }

    public void setDownLoadApkUrl(String str) {
        this.downLoadApkUrl = str;
    }

    /**
     * A null URL is ignored. The page's statistics get the first entrance as entry source and
     * "second||class" as entry info; for example "a" and "b" give "a||b". The load URL is recorded
     * in statistics except for the body-clearing javascript: URL.
     */
    public void setURL(String str) {
        if (str != null) {
            WebPageStatistics statistics = WebContainerManager.getInstance().getPageStatistics(str);
            if (statistics != null && this.webViewConfiguration != null) {
                statistics.entrySource = this.webViewConfiguration.firstEntrance;
                statistics.entryInfo = this.webViewConfiguration.secondEntrance + "||" + this.webViewConfiguration.entrancesClass;
            }
            this.url = str;
            if (WebContainerManager.getInstance().getPageStatistics(this.url) != null && !StringUtils2.isEmpty(str) && !str.contains("javascript:try{document.body.innerHTML=\"\";}catch(e){}")) {
                WebContainerManager.getInstance().getPageStatistics(this.url).loadUrl = str;
            }
        }
    }

    public String getUrl() {
        return this.url;
    }

    public void setIsCommercial(int i) {
        this.isCommercialValue = i;
    }

    public int getIsCommercial() {
        return this.isCommercialValue;
    }

    public boolean isValidClick() {
        return this.isValidClick;
    }

    public void setIsValidClick(boolean z) {
        this.isValidClick = z;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String str) {
        this.imgUrl = str;
    }

    public boolean isFilterToNativePlayer() {
        return this.filterToNativePlayer;
    }

    public void setFilterToNativePlayer(boolean z) {
        this.filterToNativePlayer = z;
    }

    public void setShowOrigin(boolean z) {
        if (getWebCore() != null) {
            getWebCore().setScrollEnable(z);
        }
    }

    /**
     * Cross-access between file URLs is set only on API above 15, where those settings exist.
     * Failures are reported and swallowed.
     */
    public void setAllowFileAccess(boolean z) {
        if (getWebCore() != null) {
            getWebCore().getSettings().setAllowFileAccess(z);
            if (Build.VERSION.SDK_INT > 15) {
                try {
                    getWebCore().getSettings().setAllowFileAccessFromFileURLs(z);
                    getWebCore().getSettings().setAllowUniversalAccessFromFileURLs(z);
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                    CoreLog.warn("", e);
                }
            }
        }
    }

    public String getServerId() {
        return this.serverId;
    }

    public void setServerId(String str) {
        this.serverId = str;
    }

    public String getADAppName() {
        return this.adAppName;
    }

    /**
     * Null is ignored so the field keeps its "" default.
     */
    public void setADAppName(String str) {
        if (str != null) {
            this.adAppName = str;
        }
    }

    public void setADAppIconUrl(String str) {
        if (str != null) {
            this.adAppIconUrl = str;
        }
    }

    public String getADMonitorExtra() {
        return this.adMonitorExtra;
    }

    public void setADMonitorExtra(String str) {
        this.adMonitorExtra = str;
    }

    public String getPlaysource() {
        return this.playSource;
    }

    public void setPlaysource(String str) {
        this.playSource = str;
    }

    /**
     * Does nothing once the core has been destroyed.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJsInterface(Object obj, String str) {
        if (getWebCore() != null) {
            getWebCore().addJavascriptInterface(obj, str);
        }
    }

    public JSONObject getLongPressedEventArguments() {
        return this.longPressedEventArguments;
    }

    public void setLongPressedEventArguments(JSONObject jSONObject) {
        this.longPressedEventArguments = jSONObject;
    }

    public void setQYWebviewCoreCallback(QYWebviewCoreCallback callback) {
        this.qyWebviewCoreCallback = callback;
    }

    public QYWebviewCoreCallback getQYWebviewCoreCallback() {
        return this.qyWebviewCoreCallback;
    }

    /**
     * The chrome client and the global dispatcher see every result first. Code 105 comes from the
     * long-press save: a first grant result of 0 (PERMISSION_GRANTED) saves the image URL stored
     * at long-press time. A denial, or an empty result array from a cancelled request, shows a
     * toast instead.
     */
    public void onPermissionsResultHandled(int i, String[] strArr, int[] iArr) {
        getWebChromeClient().onRequestPermissionsResult(i, strArr, iArr);
        PermissionResultDispatcher.getInstance().onRequestPermissionsResult(i, strArr, iArr);
        if (i == 105) {
            if (iArr.length > 0 && iArr[0] == 0) {
                this.webDependent.saveImage(this, getImgUrl());
            } else {
                WebToast.show(this.hostActivity.getApplicationContext(), this.hostActivity.getApplicationContext().getString(org.velreren.webview.R.string.permission_not_grannted_storage));
            }
        }
    }

    public void onActivityResultHandled(int i, int i2, Intent intent) {
        getWebChromeClient().onActivityResult(i, i2, intent);
    }

    /**
     * Produces {"data": jSONObject, "result": i}.
     */
    private JSONObject buildResult(JSONObject jSONObject, int i) {
        return JsonUtils.build(Arrays.asList(new String[]{"data", "result"}), Arrays.asList(new Object[]{jSONObject, Integer.valueOf(i)}));
    }

    private void initTracker() {
        WebContainerManager.getInstance().initTracker();
    }

    public QYWebDownloadBussinessUtil getQYWebDownloadBussinessUtil() {
        return this.downloadBusinessUtil;
    }

    public void setQYWebDownloadBussinessUtil(QYWebDownloadBussinessUtil downloadBusinessUtil) {
        this.downloadBusinessUtil = downloadBusinessUtil;
    }

    public void setStoreAlertDialog(Dialog dialog) {
        this.storeAlertDialog = dialog;
    }

    public Dialog getStoreAlertDialog() {
        return this.storeAlertDialog;
    }

    public void setjumpDialogInterval(long j) {
        this.jumpDialogInterval = j;
    }

    public long getJumpDialogInterval() {
        return this.jumpDialogInterval;
    }

    public long getCloudGameWebViewBack() {
        return this.cloudGameWebViewBack;
    }

    public void setCloudGameWebViewBack(long j) {
        this.cloudGameWebViewBack = j;
    }

    public int getNeedDialog() {
        return this.needDialog;
    }

    public void setNeedDialog(int i) {
        this.needDialog = i;
    }

    public void setH5FeedbackInfo(String str) {
        this.h5FeedbackInfo = str;
    }

    public String getH5FeedbackInfo() {
        return this.h5FeedbackInfo == null ? "" : this.h5FeedbackInfo;
    }

    /**
     * Takes the page URL up to and including ".html" as the cache key; +5 is the length of
     * ".html", so "h/p/a.html?x=1" becomes "h/p/a.html". The preload status prefers prerender over
     * prefetch over preload. When the encoded key maps to a file that exists, "#precache" may be
     * appended and localResource is set in the current page's statistics. Otherwise the URL may
     * get "#preStatus=" with the status, where prefetch is replaced by its report code.
     */
    private String applyLocalResource(HashMap<String, String> hashMap, String str) {
        CoreLog.isDebug();
        String str2 = "";
        int i = PreloadStatus.DEFAULT_STATUS;
        boolean precached = false;
        if (!StringUtils2.isEmpty(str) && str.contains(".html")) {
            str2 = str.substring(0, str.indexOf(".html") + 5);
        }
        if (str.contains("")) {
            if (PreloadStatus.PRELOAD_PAGES.contains(str2)) {
                i = PreloadStatus.PRELOAD_STATUS;
            }
            if (PreloadStatus.PRERENDER_PAGES.contains(str2)) {
                i = PreloadStatus.PRERENDER_STATUS;
            } else if (PreloadStatus.PREFETCH_PAGES.contains(str2)) {
                i = PreloadStatus.PREFETCH_STATUS;
            }
        }
        String str3 = hashMap.get(Uri.encode(str2));
        // a cached local copy of the page exists
        if (!StringUtils2.isEmpty(str3) && new File(str3).exists()) {
            CoreLog.log("CustomWebViewClient", "use local res load " + str);
            if (str.contains("")) {
                str = str + "#precache";
                precached = true;
            }
            if (WebContainerManager.getInstance().getPageStatistics(this.currentPagerUrl) != null) {
                WebContainerManager.getInstance().getPageStatistics(this.currentPagerUrl).localResource = 1L;
            }
        }
        if (str.contains("") && !precached) {
            str = str + "#preStatus=" + (i == PreloadStatus.PREFETCH_STATUS ? PreloadStatus.PREFETCH_REPORT_STATUS : i);
        }
        return str;
    }

    /**
     * The getter returns the live list, so callers read and change the same list this method
     * appends to.
     */
    public void addJsUrl(String str) {
        this.jsUrlList.add(str);
    }

    public List<String> getJsUrlList() {
        return this.jsUrlList;
    }

    /**
     * Uses the themed style instead of the host style. It bolds the try-play text (Typeface style
     * 1), pads the bar by 20 on each side, applies the progress text colour only when the style
     * defines one, and redraws the bar.
     */
    final void applyBottomTheme() {
        BottomButtonStyle style = BottomButtonStyle.createThemed();
        this.customBottom.tryPlayButton.setTypeface(null, 1);
        this.customBottom.setBackgroundColor(ColorUtil.parseColor(""));
        this.customBottom.setPaddingLR(20);
        this.customBottom.downloadButton.setBackgroundColor(ColorUtil.parseColor(style.backgroundColor));
        this.customBottom.downloadButton.setBackgroundCoverColor(ColorUtil.parseColor(style.backgroundCoverColor));
        this.customBottom.downloadButton.setTextColor(ColorUtil.parseColor(style.textColor));
        this.customBottom.downloadButton.setTextCoverColor(ColorUtil.parseColor(style.textCoverColor));
        this.customBottom.downloadButton.setButtonRadius(DensityUtils.dip2px(this.hostActivity, style.buttonRadius));
        if (!StringUtils2.isEmpty(style.progressTextColor)) {
            this.customBottom.downloadButton.setProgressTextColor(ColorUtil.parseColor(style.progressTextColor));
        }
        this.customBottom.tryPlayButton.setButtonRadius(DensityUtils.dip2px(this.hostActivity, style.buttonRadius));
        this.customBottom.invalidate();
    }

    /**
     * Runs only when bubbleType is 1. The popup is measured first so its size is known when its
     * location is computed. It is shown 300 ms later at gravity 48 (Gravity.TOP) relative to the
     * try-play button and plays the GIF through Fresco. setTouchable(false) stops the popup from
     * receiving touches, and a second runnable dismisses it at 5000 ms.
     */
    public void showBubble() {
        if (this.bubbleType != 1L) {
            return;
        }
        final View inflate = LayoutInflater.from(this.hostActivity).inflate(R.layout.webview_bubble, null);
        this.popupWindow = new PopupWindow(inflate, -2, -2, true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setTouchable(false);
        this.popupWindow.setAnimationStyle(R.style.PopupAnimation);
        inflate.measure(-2, -2);
        this.customBottom.tryPlayButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = ViewLocationUtils.calculatePopupLocation(QYWebviewCorePanel.this.customBottom.tryPlayButton, inflate);
                QYWebviewCorePanel.this.popupWindow.showAtLocation(QYWebviewCorePanel.this.customBottom.tryPlayButton, 48, location[0], location[1]);
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) inflate.findViewById(R.id.gif_pop);
                Uri parse = Uri.parse(QYWebviewCorePanel.this.gifUrl);
                if (parse != null) {
                    simpleDraweeView.setController(Fresco.newDraweeControllerBuilder().setUri(parse).setAutoPlayAnimations(true).build());
                }
            }
        }, 300L);
        this.customBottom.tryPlayButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                QYWebviewCorePanel.this.dismissBubble();
            }
        }, 5000L);
    }

    /**
     * Does nothing when no popup was created or it is already hidden, so the 5-second auto-dismiss
     * and a manual dismiss can both run.
     */
    public void dismissBubble() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    public void setHostActivity(Activity activity) {
        this.hostActivity = activity;
    }

    public void setmFullScreenVideoLayout(FrameLayout frameLayout) {
        this.fullScreenVideoLayout = frameLayout;
    }

    public FrameLayout getFullScreenVideoLayout() {
        return this.fullScreenVideoLayout;
    }

    /**
     * Builds the UA from the original UA captured at init rather than the current one, which drops
     * the host suffix and style marker. For example, original "U" and appUa "A" give "U A", and
     * calling it again gives the same string.
     */
    public void setAPPSpecialUA() {
        CoreLog.log("", "webViewConfiguration.mAPPUA ", this.webViewConfiguration != null ? this.webViewConfiguration.appUa : null);
        if (this.webViewConfiguration != null && !StringUtils2.isEmpty(this.webViewConfiguration.appUa) && this.webCore != null) {
            this.webCore.getSettings().setUserAgentString(this.originUserAgent + " " + this.webViewConfiguration.appUa);
            CoreLog.log("", " mWebCore.getSettings().getUserAgentString() ", this.webCore.getSettings().getUserAgentString());
        }
    }
}
