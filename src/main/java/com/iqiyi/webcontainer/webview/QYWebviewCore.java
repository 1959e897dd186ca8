/*
 * Builds on the pull-down WebView by configuring WebSettings in the constructor and registering a
 * NativeCallBridge as a JavaScript interface. Settings errors are reported rather than thrown, so
 * construction completes even if configuration stops partway. Scroll changes are forwarded to an
 * optional ScrollListener. Taps, meaning a press and release with no move beyond 5 px, are
 * reported to an optional KeyDownListener. The public panel field is what
 * QYWebviewCoreChromeClient reads to forward progress and titles.
 */
package com.iqiyi.webcontainer.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;

import com.iqiyi.webcontainer.delegate.ContainerLifecycleDelegate;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.exception.ExceptionReporter;

/**
 * 定制的Webview组件
 */

public class QYWebviewCore extends MyScrollWebView implements ContainerLifecycleDelegate {
    /**
     * 持有Panel的引用（上层）
     */
    public QYWebviewCorePanel panel = null;

    private QYWebviewCoreChromeClient chromeClient = null;// 消息处理
    private NativeCallBridge nativeBridge = null;

    private static String logTag = "QYWebviewCore";

    private float touchStartX;
    private float touchStartY;
    private float touchRawX;
    private float touchRawY;
    private boolean touchMoved;
    private KeyDownListener keyDownListener;
    private ScrollListener scrollCallback;

    public QYWebviewCore(Context context) {
        this(context, null);
    }

    public QYWebviewCore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QYWebviewCore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // If initSettings throws, only the settings applied before the failure stay in effect, and
        // nativeBridge may remain null.
        try{
            initSettings(context);
        }catch(Exception e){
            ExceptionReporter.report(e);
        }
    }

    public void setOnScrollChangedCallback(final ScrollListener callback) {
        this.scrollCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new left and top offsets reach the listener.
        if (this.scrollCallback != null) {
            this.scrollCallback.onScrollChanged(l, t);
        }
    }

    /**
     * 初始化WebSettings
     * 
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings(Context context) throws Exception {
        WebSettings webSettings = getSettings();
        // 设置js是否可用
        try{
            // Wrapped on its own so a failure here does not stop the remaining settings.
            webSettings.setJavaScriptEnabled(true);
        }catch(Exception e){
            ExceptionReporter.report(e);
        }

        // 设置缩放是否可用
        webSettings.setBuiltInZoomControls(true);
        // 设置是否支持缩放
        webSettings.setSupportZoom(false);
        // 缩小内容以适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);

        // 设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 数据库
        webSettings.setDatabaseEnabled(true);

        // 开启DOM Storage
        webSettings.setDomStorageEnabled(true);

        // 保存表单数据
        webSettings.setSaveFormData(true);
        // 扩展
        webSettings.setUseWideViewPort(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 启用插件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }

        // 播放时默认开放继续播放，不需要用户交互
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // 关闭密码保存提醒
        webSettings.setSavePassword(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Before KitKat narrow columns are used; from KitKat on, text autosizing is tried and
        // NORMAL is used if that throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            try {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                ExceptionReporter.report(e);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
        }

        // 注册NativeCall
        nativeBridge = new NativeCallBridge(context,this);
        addJavascriptInterface(nativeBridge, "__$$$_native_call_");

    }

    public void setBridgerBundle(BridgerBundle bundle){
        // Does nothing if construction failed before the bridge was created.
        if(nativeBridge != null) {
            nativeBridge.setBridgerBundle(bundle);
        }
    }

    // 监听触摸事件，未移动的抬起触发回调
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each press resets the moved flag, so tap detection covers one gesture at a time.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = event.getX();
            touchStartY = event.getY();
            CoreLog.debug(logTag, "startX -->" + touchStartX + ", startY -->" + touchStartY);
            touchMoved = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A move of more than 5 px on either axis marks the gesture as moved: dx = 6 counts,
            // dx = 5 does not.
            if ((event.getX() - touchStartX > 5) || (event.getX() - touchStartX < -5) || (event.getY() - touchStartY > 5)
                    || (event.getY() - touchStartY < -5)) {
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();
                touchMoved = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a release without movement fires the listener; ACTION_CANCEL is ignored. The
            // event still goes to super, so the pull-down handling runs as well.
            if (!touchMoved) {
                if (keyDownListener != null) {
                    keyDownListener.onKeyDown();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnkeyDownListener(KeyDownListener listener) {
        keyDownListener = listener;
    }
}
