/*
 * Hosts a React Native module for one business id inside an Android view: it starts the module,
 * shows loading and error overlays, passes bridge actions to native listeners, and sends lifecycle
 * and configuration changes to JavaScript as device events. startWithParams stores the
 * HostParamsParcel, sorts the startup into cache, preload or nocache, registers the view with the
 * event register and BizCoreConfig, and loads the component. startReactApplication2 then starts
 * the root view at once, or waits for onHostStatusChange to report status 4. hostParams is the
 * shared key: getReactHost finds the ReactPage through its business id, so events are skipped
 * until params are set. releaseReact undoes the bindings and drops the delegate.
 */
package com.velreren.qyreact.container.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.velreren.baselib.utils.color.ColorUtil;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.base.HostStatusListener;
import com.velreren.qyreact.base.ReactPage;
import com.velreren.qyreact.base.ReactPreloadState;
import com.velreren.qyreact.biz.host.BizDataSender;
import com.velreren.qyreact.container.EventAwareListener;
import com.velreren.qyreact.container.activity.ReactActivityCallback;
import com.velreren.qyreact.core.BizCoreConfig;
import com.velreren.qyreact.event.ReactAction;
import com.velreren.qyreact.event.ReactActionListener;
import com.velreren.qyreact.event.ReactEventRegister;
import com.velreren.qyreact.exception.BizErrorReporter;
import com.velreren.qyreact.modules.ReactModules;
import com.velreren.qyreact.utils.BundleChecker;
import com.velreren.qyreact.utils.BundleVersionUtils;
import com.velreren.qyreact.utils.ReactStatistics;
import com.velreren.qyreact.utils.ReactUrlUtils;
import com.velreren.qyreact.utils.RnLogger;
import com.velreren.video.ReactTraceTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.exception.ExceptionReporter;
import prefs.PrefUtil;
import org.velreren.context.QyContext;
import org.velreren.context.theme.DarkThemeChecker;

/**
 * Receives actions from ReactEventRegister under its unique id, status changes from the ReactPage
 * during init, and native calls that it passes on to a listener, its context or its owner.
 */
public class QYReactView extends XReactView implements ReactActionListener, HostStatusListener, EventAwareListener {
    private HostParamsParcel hostParams;
    /**
     * When false, the first child added to the root view does not send lifecycle state 1.
     */
    boolean userVisible = true;   //页面是否对用户可见
    private View loadingView;
    ReactViewDelegate delegate;
    View errorView;  //加载失败页面
    /**
     * Updated only by onHostPause and onHostResume2; startWithParams resumes the host only while
     * this is false.
     */
    private boolean paused = false;  //标记是否暂停
    /**
     * When true, createDevMenuView returns false, so the loading and error views keep their light
     * colors even in dark mode.
     */
    private boolean forbidDark = false;  //禁止夜间模式
    private ReactEventRegister eventRegister;
    /**
     * When set, forwardNativeCall hands every call to this listener alone and skips the context
     * and owner.
     */
    private EventAwareListener eventAwareListener;

    //启动统计
    private String traceTag;
    /**
     * Set by initStartupTrace from the start type, for example "rn#RN-Core-Cache_" plus the
     * business id plus "#Startup".
     */
    private String startupTraceName;
    /**
     * Zero means no startup is being timed; reportStartup resets it to zero, so each startup is
     * reported at most once.
     */
    private long startTime;  //startup开始时间
    /**
     * Set only by the deprecated three-argument setReactArguments; initStartupTrace uses it once
     * and then clears it.
     */
    private long reactArgumentsTime; //setReactArguments被调用的时间戳
    /**
     * For example, arguments set at 1000 ms and startup at 1250 ms give 250; it stays 0 when the
     * deprecated setter was not used.
     */
    private long readyDuration;  //setReactArguments到startup的时间
    /**
     * Never cleared, so a second initStartupTrace call on the same view keeps the first
     * classification.
     */
    private String startType;// ="nocache" ,"cache", "preload", *_new

    @Override
    public ReactNativeHost getReactNativeHost() {
        return getReactHost();
    }

    public QYReactView(Context context) {
        super(context);
        // 初始化内部组件
        ReactModules.init();

        // Both constructors cast the context to Activity, so a non-Activity context throws
        // ClassCastException here.
        delegate = new ReactViewDelegate((Activity) getContext());
    }

    public QYReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ReactModules.init();
        delegate = new ReactViewDelegate((Activity) getContext());
    }

    /**
     * Order matters: params and trace first, then event and view registration, then resume, and
     * only then loadComponent, so the page is bound before the module starts.
     */
    void startWithParams(HostParamsParcel params, String reactTag) {
        hostParams = params;
        initStartupTrace(params.getBizId());
        // Created lazily unless one was injected through setReactEventRegister.
        if (eventRegister == null) {
            eventRegister = new ReactEventRegister();
        }
        // A missing props bundle is replaced so the keys below can always be written.
        Bundle initProps = params.getInitProps();
        if (initProps == null) {
            initProps = new Bundle();
        }
        // Business id, theme name and bundle version are added only when a business id exists; the
        // theme is read from the app context at start and not updated later.
        if (params.getBizId() != null) {
            initProps.putString("", params.getBizId());
            initProps.putString("themeName", DarkThemeChecker.isDarkMode(QyContext.getAppContext()) ? "dark" : "light");
            //获取Bundle版本号
            initProps.putString("__bundleVersion", BundleVersionUtils.getBundleVersion(getContext(), params.getBundlePath()));
        }
        // Top-channel props are sent only when the flag is on; the height comes from
        // params.getFlags().
        if (params.isEnabled()) {
            initProps.putBoolean("transparentTopChannel", params.isEnabled());
            initProps.putInt("topChannelHeight", params.getFlags());
        }
        eventRegister.register(getUniqueId(), this);
        BizCoreConfig.bindView(getContext(), params, reactTag, getUniqueId());
        onHostAttached(getReactHost());
        // A host paused before startup stays paused; onHostStart or onFragmentResume resume it
        // later.
        if (!paused) {
            onHostResume2();
        }

        loadComponent(params.getModuleName(), initProps, params.isDebug());
        // An empty string is reported when the params carry no bundle info.
        String bVersion = hostParams.getBundleInfo() != null ? String.valueOf(hostParams.getBundleInfo().getVersion()) : "";
        ReactStatistics.reportBundleVersion(getContext(), hostParams.getBizId(), bVersion);
    }

    /**
     * Hook for subclasses, called with the page after binding and before resume; does nothing
     * here.
     */
    protected void onHostAttached(ReactPage reactPage) {
        //空实现
    }

    @Deprecated
    public void setReactArguments(String componentName, Bundle initialProps, HostParamsParcel params) {
        // Only this overload stamps the time, so readyDuration is measured only for callers using
        // it.
        reactArgumentsTime = System.currentTimeMillis();
        params.setModuleName(componentName);
        params.setInitProps(initialProps);
        setReactArguments(params);
    }

    @Deprecated
    public void setReactArguments(String componentName, Bundle initialProps, HostParamsParcel params, boolean debugMode) {
        params.setModuleName(componentName);
        params.setInitProps(initialProps);
        params.setDebug(debugMode);
        setReactArguments(params);
    }

    /**
     * In debug builds, params not already marked debug take their debug flag from the
     * "setting_rn_debug" preference; the delegate is then bound to this view.
     */
    public void setReactArguments(HostParamsParcel params) {
        if (CoreLog.isDebug() && !params.isDebug()) {
            boolean debug = PrefUtil.getBoolean(getContext(), "setting_rn_debug", false);
            params.setDebug(debug);
        }
        hostParams = params;
        delegate.bind(this, hostParams);
    }

    /**
     * The first params win: later params are ignored if hostParams is already set, but the loading
     * view is still shown.
     */
    public void applyParams(HostParamsParcel params) {
        if (hostParams == null)
            hostParams = params;
        setupView();
    }

    /**
     * Creates a LoadingView only when no loading view was set, tints it only when
     * createDevMenuView is true, and re-adds it so it sits on top as a single child.
     */
    public void setupView() {
        if (loadingView == null) {
            loadingView = new LoadingView(getContext());
        }
        if (createDevMenuView()) {
            if (loadingView instanceof LoadingView) {
                ((LoadingView) loadingView).setLoadingColor(DarkThemeChecker.isDarkMode(getContext()) ? ColorUtil.parseColor("") : 0xFFFFFFFF);
            }
        }
        // Removing first stops addView from failing when the view already has a parent, and moves
        // it above the other children.
        removeView(loadingView);
        addView(loadingView);
    }


    /**
     * Returns false when dark mode is forbidden; otherwise it reports whether the app context is
     * in dark mode.
     */
    public boolean createDevMenuView() {
        if (forbidDark) return false;
        boolean dev = DarkThemeChecker.isDarkMode(QyContext.getAppContext());
        return dev;
    }


    public void setForbidenDark(boolean forbiden) {
        this.forbidDark = forbiden;
    }

    public void removeLoadingView() {
        if (loadingView != null) {
            removeView(loadingView);
        }
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    /**
     * The error view and its click handler are created once and reused; a tap removes the error,
     * shows loading, marks the reason "retry" and asks the delegate for the bundle again.
     */
    void showErrorView() {
        if (errorView == null) {
            errorView = createErrorView();
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView(errorView);
                    setupView();    //失败页面删除，loading状态显示
                    delegate.setReason("retry");
                    delegate.requestBundle(1);
                }
            });
        }
        // Loading is removed directly and again on the UI thread; the second path also tells a
        // ReactActivityCallback context that loading is hidden.
        removeLoadingView(); //移除之前的loading
        removeLoadingOnUi();//移除之前的loading
        removeView(errorView);//移除之前的error
        addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds a full-screen FrameLayout with centered text and an image above it; -2 is
     * WRAP_CONTENT.
     */
    protected View createErrorView() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setText(com.velreren.qyreact.R.string.rn_phone_loading_data_fail);
        tv.setGravity(Gravity.CENTER);
        //设置文字行间距
        tv.setLineSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 2f, getResources().getDisplayMetrics()), 1.0f);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.velreren.qyreact.R.drawable.phone_empty_data_img), null, null);
        tv.setTextColor(getResources().getColor(com.velreren.qyreact.R.color.load_fail_text));
        FrameLayout.LayoutParams f = new FrameLayout.LayoutParams(-2, -2);
        f.gravity = Gravity.CENTER;
        frameLayout.addView(tv, f);
        // Uses the same dark check as the loading view.
        frameLayout.setBackgroundColor(createDevMenuView() ? ColorUtil.parseColor("") : 0xFFFFFFFF);
        // A clickable view takes the touches itself, so taps do not reach the React content
        // beneath it.
        frameLayout.setClickable(true);
        return frameLayout;
    }

    //Bridge相关
    @Override
    public void forwardNativeCall(String action, ReadableMap actionInfo, Promise callback) {
        // An explicit listener takes priority and ends the call here.
        if (eventAwareListener != null) {
            eventAwareListener.forwardNativeCall(action, actionInfo, callback);
            return;
        }
        // Without a listener, the context and getOwner() each receive the call if they implement
        // the interface; both can receive it, and the first argument passed is the view's unique
        // id.
        if (getContext() instanceof EventAwareListener) {
            ((EventAwareListener) getContext()).forwardNativeCall(getUniqueId(), actionInfo, callback);
        }
        if (getOwner() instanceof EventAwareListener) {
            ((EventAwareListener) getOwner()).forwardNativeCall(getUniqueId(), actionInfo, callback);
        }
    }

    public void setReactEventRegister(ReactEventRegister eventRegister) {
        this.eventRegister = eventRegister;
    }

    /**
     * The listener is set before the app starts so the first rendered child can be seen; it fires
     * once and then removes itself.
     */
    @Override
    protected void startReactApplication2(ReactRootView view, ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProps, boolean mustRefresh) {
        //需检测当View被add进树状结构后才算startup成功，才能结束上报startup 所以添加这个监听
        view.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // When mustRefresh is false, startup is not reported from here.
                if (userVisible)
                    sendLifeCycleEvent(1);
                //结束startup计时
                if (mustRefresh)
                    reportStartup();
                view.setOnHierarchyChangeListener(null);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        ReactPage page = getReactHost();
        // Without a bound page nothing starts, and the listener stays in place.
        if (page == null) return;
        //判断是否需要Init
        if (page.needInit()) {
            // State 4 allows an immediate start; otherwise the view waits for
            // onHostStatusChange(4), which starts the root view with the stored component name and
            // props.
            if (page.getState() == 4) {
                view.startReactApplication(reactInstanceManager, moduleName, initialProps);
            } else {
                //执行Init
                page.addHostStatusListener(this);
                page.init();
            }
            return;
        }
        view.startReactApplication(reactInstanceManager, moduleName, initialProps);
    }

    /**
     * 初始化traceName并打点
     */
    private void initStartupTrace(String bizId) {
        ReactPage page = getReactHost();
        if (page != null) {
            ReactInstanceManager instanceManager = page.getReactInstanceManager();
            if (instanceManager != null && instanceManager.hasStartedCreatingInitialContext()) {
                startType = "cache";
                if (page.isNewBundle()) { //缓存+新包
                    startType = "cache_new";
                }
                startupTraceName = "rn#RN-Core-Cache_" + bizId + "#Startup";
                traceTag = "";
            }
        }
        if (startType == null || "".equals(startType)) {
            if (ReactPreloadState.isPreloaded()) {
                startType = "preload";
                if (ReactPreloadState.isNewBundle()) { //预缓存+新包
                    startType = "preload_new";
                }
                startupTraceName = "rn#RN-Core-Preload_" + bizId + "#Startup";
                traceTag = "";
            } else {
                startType = "nocache";
                if (BundleChecker.hasNewBundle()) {
                    startType = "nocache_new";
                }
                startupTraceName = "rn#RN-Core-NoCache_" + bizId + "#Startup";
                traceTag = "";
            }
        }
        startTime = System.currentTimeMillis();
        // Used once: the timestamp is cleared so a later startup does not reuse it.
        if (reactArgumentsTime != 0) {
            readyDuration = startTime - reactArgumentsTime;
            reactArgumentsTime = 0;
        }

        //打点调试
        if ("kaleidoscope".equals(bizId)) {
            traceDataUrl();
        }
    }

    /**
     * 打点debug日志
     */
    private void traceDataUrl() {
        // Reads "dataUrl" from the init props, extracts its debug part, and traces and logs it
        // only when both are non-empty.
        Bundle bundle = hostParams.getInitProps();
        if (bundle != null) {
            String dataUrl = bundle.getString("dataUrl");
            if (!TextUtils.isEmpty(dataUrl)) {
                String debug = ReactUrlUtils.extractDebugInfo(dataUrl);
                if (!TextUtils.isEmpty(debug)) {
                    String traceTag = "" + debug;
                    ReactTraceTracker.trace(traceTag);
                    CoreLog.log(traceTag, "traceEnter");
                }
            }
        }
    }

    /**
     * 在RootView添加子View后调用，按1%采样上报启动耗时
     */
    final void reportStartup() {
        // Returns when nothing is being timed; otherwise startTime is cleared at the end whether
        // or not the sample was taken.
        if (startTime == 0) return;
        // nextInt(100) == 0 keeps about 1 in 100 startups.
        if (startType != null && new Random().nextInt(100) == 0) {
            long offset = (System.currentTimeMillis() - startTime);
            // A zero or negative elapsed time, as after a clock change, is not reported.
            if (offset <= 0) {
                return;
            }
            int embedded = -1;
            HostParamsParcel hostParams = this.hostParams;
            if (hostParams != null) {
                String bundlePath = hostParams.getBundlePath();
                if (!TextUtils.isEmpty(bundlePath) && bundlePath.contains("assets://"))
                    embedded = 1;
                else if (!TextUtils.isEmpty(bundlePath) && bundlePath.contains("file://"))
                    embedded = 0;
            }
            Map<String, String> errorInfo = new HashMap<>();
            errorInfo.put("groupname", "rn_bundle_startup");
            errorInfo.put("", hostParams.getBizId());
            errorInfo.put("type", startType);
            errorInfo.put("embedded", embedded + "");
            errorInfo.put("bundleVersion",
                    hostParams.getBundleInfo() != null ? String.valueOf(hostParams.getBundleInfo().getVersion()) : "");
            // Both durations are in milliseconds, from System.currentTimeMillis.
            errorInfo.put("duration_int", String.valueOf(offset));
            errorInfo.put("readyDuration_int", String.valueOf(readyDuration));
            String status = "";
            BizErrorReporter.report(status, errorInfo);
        }
        startTime = 0;
    }

    @Override
    public void handleAction(ReactAction action) {
        if (action != null) {
            switch (action.getType()) {
                case 1:// 直接转发给native处理
                    forwardNativeCall(action.getAction(), action.getActionInfo(), action.getPromise());
                    break;
                case 4:// 通知biz业务消息
                    ReadableMap actionInfo = action.getActionInfo();
                    BizDataSender.send(getContext(), actionInfo, this);
                    break;
                case 5:
                    showLoadingViewOnUi();
                    break;
                case 6:
                    removeLoadingOnUi();
                    break;
                case 3:
                    //释放资源
                    releaseReact();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs setupView through the Activity's UI thread; with a non-Activity context nothing
     * happens.
     */
    private void showLoadingViewOnUi() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupView();
                }
            });
        }
    }

    /**
     * The Activity callback is told first, then the loading view is removed; with a non-Activity
     * context nothing happens.
     */
    private void removeLoadingOnUi() {
        final Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (context instanceof ReactActivityCallback) {
                        ((ReactActivityCallback) context).onLoadingHidden();
                    }
                    removeLoadingView();
                }
            });
        }
    }

    /**
     * Looked up on every call from the business id, so this returns null until params are set and
     * follows any rebinding in BizCoreConfig.
     */
    public ReactPage getReactHost() {
        return hostParams != null ? BizCoreConfig.getReactPage(hostParams.getBizId()) : null;
    }

    //Lifecycle相关
    public void onHostStart() {
        // Resumes the host before telling JavaScript, so the event reaches a running instance.
        onHostResume2();
        sendLifeCycleEvent(1);
    }

    public void onHostStop() {
        onHostPause();
        sendLifeCycleEvent(2);
    }

    /**
     * Sends state 4 only; the host itself is not resumed here.
     */
    public void onActivityResume() {
        sendActivityLifecycleEvent(4, "onResume");
    }

    public void onFragmentResume() {
        onHostResume2();
        sendActivityLifecycleEvent(1, "onResume");
    }

    public void onFragmentPause() {
        onHostPause();
        sendActivityLifecycleEvent(2, "onPause");
    }

    /**
     * paused is set after the parent pause, so startWithParams sees it on a later start.
     */
    @Override
    public void onHostPause() {
        super.onHostPause();
        this.paused = true;
    }

    @Override
    public void onHostResume2() {
        super.onHostResume2();
        this.paused = false;
    }

    /**
     * Releases first, then unregisters, so the id still matches during release.
     */
    @Override
    public void onHostDestroy2() {
        releaseReact();
        if (eventRegister != null) {
            eventRegister.unregister(getUniqueId(), this);
        }
    }

    /**
     * The parent destroy, listener removal and unbind run before the state 3 event; that event
     * still reaches JavaScript because hostParams stays set and sendEvent finds the page through
     * it.
     */
    private void releaseReact() {
        super.onHostDestroy2();
        ReactPage page = getReactHost();
        if (page != null) {
            page.removeHostStatusListener(this);
        }
        HostParamsParcel hostParams = this.hostParams;
        if (hostParams != null) {
            BizCoreConfig.unbindView(hostParams.getBizId(), getUniqueId());
        }
        sendLifeCycleEvent(3);

        // The delegate is cleared so a second release does not release it again.
        if (delegate != null) {
            delegate.release();
            delegate = null;
        }
    }

    /**
     * Builds the map inside try because only an ExceptionInInitializerError from building it is
     * caught and printed; failures in sending are handled inside sendEvent.
     */
    public void sendLifeCycleEvent(int state) {
        RnLogger.debug("sendLifeCycleEvent:", state);
        try {
            WritableMap writableMap = new WritableNativeMap();
            writableMap.putInt("state", state); //1-onResume;2-onPause;3-onDestroy;
            writableMap.putString("uniqueID", getUniqueId());
            sendEvent("lifecycle", writableMap);
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds whether the screen is on, read from PowerManager, so JavaScript can tell a screen-off
     * pause from a navigation pause.
     */
    private void sendActivityLifecycleEvent(int state, String lifeCycleState) {
        boolean isScreenOn = ((PowerManager) getContext().getSystemService(Context.POWER_SERVICE)).isScreenOn();
        RnLogger.debug("sendLifeCycleEvent:", state, ",", lifeCycleState, ",isScreenOn:", isScreenOn);
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putInt("state", state); //1-onResume;2-onPause;4-activity onResume;
        writableMap.putString("activityLifecycle", lifeCycleState);
        writableMap.putString("uniqueID", getUniqueId());
        writableMap.putBoolean("isScreenOn", isScreenOn);
        sendEvent("lifecycle", writableMap);
    }


    /**
     * Sends the raw orientation constant with the view's id to JavaScript.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putInt("orientation", newConfig.orientation); //1-portrait
        writableMap.putString("uniqueID", getUniqueId());
        sendEvent("configurationChange", writableMap);
    }

    /**
     * Skips sending when no page is bound; a null payload becomes a map holding only uniqueID, and
     * a writable map without uniqueID gets one, so each event can be matched to its view.
     */
    public void sendEvent(String eventName, ReadableMap paramsWrapper) {
        try {
            if (getReactHost() == null) {
                return;
            }
            if (paramsWrapper == null) {
                paramsWrapper = new WritableNativeMap();
                ((WritableNativeMap) paramsWrapper).putString("uniqueID", getUniqueId());
            } else if (!paramsWrapper.hasKey("uniqueID") && paramsWrapper instanceof WritableMap) {
                ((WritableMap) paramsWrapper).putString("uniqueID", getUniqueId());
            }
            // Events sent before the React context exists are dropped, not queued.
            if (getReactHost().getReactInstanceManager().getCurrentReactContext() != null) {
                getReactHost().getReactInstanceManager().getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(eventName, paramsWrapper);
            }
        } catch (RuntimeException e) {
            ExceptionReporter.report(e);
            RnLogger.error("sendEvent error:", e.getMessage());
        }

    }

    //HostStatusListener Router回调相关
    @Override
    public void onHostStatusChange(int hostStatus) {
        // The context hears every status first; at status 4 the deferred start from
        // startReactApplication2 runs if the root view and instance manager exist.
        RnLogger.debug("onHostStatusChange:", hostStatus);
        if (getContext() instanceof HostStatusListener) {
            ((HostStatusListener) getContext()).onHostStatusChange(hostStatus);
        }
        if (hostStatus == 4) {
            if (getReactRootView() != null && getReactInstanceManager2() != null)
                getReactRootView().startReactApplication(getReactInstanceManager2(), componentName, initialProps);
        }
    }

    /**
     * A view set here stops setupView from creating a LoadingView; dark tinting applies only to
     * LoadingView instances.
     */
    public void setLoadingView(final View loadingView) {
        this.loadingView = loadingView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    /**
     * Once set, this listener receives every forwarded native call in place of the context and
     * owner.
     */
    public void setEventAwareListener(EventAwareListener eventAwareListener) {
        this.eventAwareListener = eventAwareListener;
    }


}
