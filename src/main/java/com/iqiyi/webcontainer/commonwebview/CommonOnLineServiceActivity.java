/*
 * Shows an online-service web page in a CommonWebView activity. onCreate takes the URL from the
 * launching intent, falling back to a fixed help page. setupWebView then adds request parameters
 * and a locale, loads the page, attaches a web-window delegate looked up by name, installs a file
 * helper and hooks the back button. The screen is locked to portrait, and several base-class setup
 * hooks are overridden as no-ops.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.iqiyi.webcontainer.commonwebview.file.WebFileHelper;
import com.iqiyi.webcontainer.interactive.WebWndClassFactory;
import com.iqiyi.webcontainer.interactive.WebWndDelegate;
import com.iqiyi.webcontainer.utils.WebParamsUtils;
import com.velreren.baselib.utils.StringUtils2;
import com.velreren.baselib.utils.app.IntentUtils;

import org.velreren.android.video.QYVideoLib;
import org.velreren.basecore.storage.StorageHelper;
import org.velreren.basecore.widget.commonwebview.BackClickListener;
import org.velreren.context.mode.RunModeUtil;
import org.velreren.context.theme.DarkThemeChecker;
import org.velreren.context.utils.UrlUtils;

public class CommonOnLineServiceActivity extends CommonWebView {

    private String onlineServiceUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to true so parameters are appended even when there is no intent.
        boolean isNeedAutoAdd = true;
        Intent intent = getIntent();
        if (intent != null) {
            onlineServiceUrl = IntentUtils.getStringExtra(intent, "ONLINE_SERVICE_URL");
            isNeedAutoAdd = IntentUtils.getBooleanExtra(intent, "APPEND_EXTRA_PARAM", true);
            // Any data URI on the intent overrides the ONLINE_SERVICE_URL extra and selects the
            // fixed page without the entry query.
            if (IntentUtils.getData(intent) != null) {
                onlineServiceUrl = "http://cserver.example/mobile/app.html";
            }
        }
        // Covers no intent, a missing extra, or an empty one.
        if (StringUtils2.isEmpty(onlineServiceUrl)) {
            onlineServiceUrl = "http://cserver.example/mobile/app.html?entry=apphelp";
        }

        setupWebView(isNeedAutoAdd);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DarkThemeChecker.check(this);
    }

    @Override
    public void applyOrientation() {
        initConfig();
    }

    private void setupWebView(boolean isNeedAutoAdd) {
        // Without a WebView nothing is loaded and no delegate or back listener is installed.
        if (getWebView() == null)
            return;

        if (isNeedAutoAdd) {
            onlineServiceUrl = WebParamsUtils.appendParams(this, onlineServiceUrl);
        }

        // The locale is zh-tw in Taiwan mode and zh-cn otherwise, and it is appended even when
        // isNeedAutoAdd is false.
        String locale = RunModeUtil.isTaiwanMode() ? "zh-tw" : "zh-cn";
        onlineServiceUrl = UrlUtils.appendParam(onlineServiceUrl, "locale", locale);

        setWebViewDelegate(getWebViewCore());
        getWebView().getWebChromeClient().setIsNeedSupportUploadForKitKat(true);
        setHardwareLayer(false);
        setScrollEnabled(false);
        getWebView().loadUrl(onlineServiceUrl);

        // The delegate implementation is resolved by name at runtime
        Class webWndClass = WebWndClassFactory.getInstance().getWndClass("QYWebWndClassImpleAll");
        if (webWndClass != null) {
            Object object = null;
            try {
                // Reflection failures are swallowed, leaving object null so no delegate is created
                // here.
                object = webWndClass.newInstance();
            } catch (IllegalAccessException | InstantiationException ignored) {
            }
            if (object instanceof WebWndDelegate) {
                pluginDelegate = (WebWndDelegate) object;
                pluginDelegate.activity = this;
                pluginDelegate.webContainer = this;
            }
        }

        // pluginDelegate is inherited, so attach also runs for a delegate set earlier when the
        // lookup found none.
        if (pluginDelegate != null) {
            pluginDelegate.attach(this);
        }

        // The file helper, rooted at the "web" storage directory, is only installed from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWebView().getWebViewClient().setFileHelper(
                    new WebFileHelper(this, StorageHelper.getStorageDir(this, "web").getAbsolutePath()));
        }

        setBackClickListener(new BackClickListener() {
            @Override
            public boolean onBackClick(boolean isClickBack) {
                // The pingback is sent only when isClickBack is false; the listener always returns
                // false.
                if (!isClickBack) {
                    QYVideoLib.sendClickPingback(CommonOnLineServiceActivity.this, "20", "WD", "", "WD_feedback_back");
                }
                return false;
            }
        });
    }

    /**
     * These base-class hooks are left empty here; this activity's WebView setup runs through
     * setupWebView instead.
     */
    @Override
    public void initViews() {

    }

    @Override
    public void initWebView() {

    }

    @Override
    protected void prepareUrl() {

    }

    @Override
    public void applyImmersiveStyle() {

    }

    @Override
    public void unregisterWeixinReceiver() {

    }
}
