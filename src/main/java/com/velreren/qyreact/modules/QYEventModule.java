/*
 * Bridges events in both directions between React Native JavaScript and native Android. Calls from
 * JS either act on the current activity directly or are wrapped in ReactAction objects and posted
 * on RnEventBus, and postNativeNotification sends broadcasts limited to the app's own package. In
 * the other direction, the constructor registers a receiver for fixed login, logout, user-info,
 * skin and dark-theme actions, a network callback, and a second receiver for actions JS has asked
 * to observe. sendMessage pushes a named event to JS carrying a fresh user-info map. The set of
 * observed actions is shared state, and every change to it re-registers the second receiver;
 * everything registered here is torn down in onCatalystInstanceDestroy.
 */
package com.velreren.qyreact.modules;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.qyreact.container.activity.RnContainerActivity;
import com.velreren.qyreact.core.BizCoreConfig;
import com.velreren.qyreact.event.ReactAction;
import com.velreren.qyreact.event.RnEventBus;
import com.velreren.qyreact.utils.RnLogger;

import java.util.HashSet;
import java.util.Set;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.exception.ExceptionReporter;
import prefs.PrefUtil;
import org.velreren.context.QyContext;
import org.velreren.context.theme.DarkThemeChecker;

/**
 * 事件模块
 */
@ReactModule(name = QYEventModule.NAME)
public class QYEventModule extends ReactContextBaseJavaModule {

    /**
     * The name JS uses to look up this module; it also serves as the log tag in
     * postNativeNotification.
     */
    public static final String NAME = "QYRNEventModule";
    //JS端接收的事件类型
    public static final String EVENT_USER_LOGOUT = "EventUserLogout";
    /**
     * These are event names JS subscribes to through the device event emitter; sendMessage emits
     * whatever name it is given.
     */
    public static final String EVENT_USER_LOGIN = "EventUserLogin";
    public static final String EVENT_USERINFO_CHANGE = "EventUserInfoChange";
    /**
     * 用来标记 React 页面刷新完成的广播
     */
    public static final String BROADCAST_ACTION_REFRESH_FINISH = "reactRefreshFinish";

    /**
     * This action is part of the fixed filter that registerReceiver builds for mReactReceiver.
     */
    public static final String ACTION_SKIN_CHANGE = "org.velreren.video.action.SKIN_CHANGE";

    //native端接收的消息事件
    public static final String ACTION_LOGIN = "action.login.notify.rn";
    /**
     * These ACTION_* values are broadcast actions the module listens for in registerReceiver; the
     * module does not send them itself.
     */
    public static final String ACTION_LOGOUT = "action.logout.notify.rn";
    public static final String ACTION_DARK_THEME = "action.dark.notify.rn";
    public static final String ACTION_USERINFO_CHANGE = "action.userInfoChange.notify.rn";

    /**
     * Created lazily by the first registerEventReceiver call that has a non-empty set, then
     * reused, so each unregister call targets the same instance that was registered.
     */
    private PromotionTips mEventReceiver;
    /**
     * Actions JS has asked to observe. As a set it ignores duplicates, so adding the same action
     * twice triggers only one re-registration.
     */
    private Set<String> mCustomObserveActions = new HashSet<>();
    /**
     * Receiver for the fixed action filter; it is registered once, in the constructor.
     */
    private TextDic mReactReceiver = new TextDic(this);

    /**
     * This same instance must be passed to unregister, because NetworkChangeReceiver is reached
     * through getInstance.
     */
    private NetworkChangeCallback mNetworkChangeCallback = new NetworkChangeCallback(this);

    public QYEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering in the constructor means the receivers are live from module creation until
        // the catalyst instance is destroyed.
        registerReceiver();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        unregisterReceiver();
    }

    /**
     * Posts a ReactAction keyed by the JS-supplied type. The promise travels with the action, so
     * whichever bus subscriber handles it is the one that settles it; this method never resolves
     * it.
     */
    @ReactMethod
    public void emit(String type, ReadableMap body, Promise promise) {
        ReactAction action = new ReactAction(1);
        action.setUniqueId(type);
        action.setData(body);
        action.setPromise(promise);
        RnEventBus.getInstance().post(action);
    }

    /**
     * Finishes whatever activity is current; when no activity is attached, nothing happens.
     */
    @ReactMethod
    public void emitClose(String uniqueId, Promise promise) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }


    /**
     * Inside an RnContainerActivity the loader is shown directly. Otherwise a ReactAction keyed by
     * uniqueId is posted, and an empty id rejects the promise instead.
     */
    @ReactMethod
    public void emitShowLoading(String uniqueId, final Promise promise) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity instanceof RnContainerActivity) {
            // React methods run off the main thread, so the view work is posted to the UI thread.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((RnContainerActivity) currentActivity).showLoading();
                }
            });
        } else {
            // A null promise is tolerated, and the method simply returns without posting.
            if (TextUtils.isEmpty(uniqueId)) {
                if (promise != null) {
                    promise.reject("emitShowLoading fail", "uniqueID is empty");
                }
                return;
            }
            ReactAction action = new ReactAction(5);
            action.setUniqueId(uniqueId);
            RnEventBus.getInstance().post(action);
        }
    }

    /**
     * Mirrors emitShowLoading but hides the loader and posts action kind 6 instead of 5.
     */
    @ReactMethod
    public void emitHideLoading(String uniqueId, final Promise promise) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity instanceof RnContainerActivity) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((RnContainerActivity) currentActivity).hideLoading();
                }
            });
        } else {
            if (TextUtils.isEmpty(uniqueId)) {
                if (promise != null) {
                    promise.reject("emitHideLoading fail", "uniqueID is empty");
                }
                return;
            }
            ReactAction action = new ReactAction(6);
            action.setUniqueId(uniqueId);
            RnEventBus.getInstance().post(action);
        }
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered with LocalBroadcastManager
     * in this process get it, not the context receivers registered below.
     */
    @ReactMethod
    public void emitRefreshFinish(String memo, Promise promise) {
        //单独发送标记页面刷新完成的广播
        LocalBroadcastManager.getInstance(getReactApplicationContext()).sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_FINISH));
    }

    /**
     * An empty or already-known action changes nothing, but the promise still resolves. For
     * example, adding "a" and then "b" leaves the receiver registered with a filter of {a, b}.
     */
    @ReactMethod
    public void addNativeNotificationObserver(String action, Promise promise) {
        if (!TextUtils.isEmpty(action) && !mCustomObserveActions.contains(action)) {
            mCustomObserveActions.add(action);
            // Unregistering first leaves the receiver with a single registration whose filter
            // holds the full current set.
            unregisterEventReceiver();
            registerEventReceiver();
        }
        if (promise != null) {
            promise.resolve(null);
        }
    }

    /**
     * Removing the last action leaves the set empty, so registerEventReceiver registers nothing
     * and the receiver stays off until another action is added.
     */
    @ReactMethod
    public void removeNativeNotificationObserver(String action, Promise promise) {
        if (!TextUtils.isEmpty(action) && mCustomObserveActions.contains(action)) {
            mCustomObserveActions.remove(action);
            unregisterEventReceiver();
            registerEventReceiver();
        }
        if (promise != null) {
            promise.resolve(null);
        }
    }

    /**
     * Copies only the String entries of data into intent extras. For example, {title: "x", count:
     * 3} yields only the title extra. An empty action rejects the promise; otherwise the promise
     * resolves whether or not a broadcast was sent.
     */
    @ReactMethod
    public void postNativeNotification(String action, ReadableMap data, Promise promise) {
        CoreLog.log(NAME, "postNativeNotification");
        if (!TextUtils.isEmpty(action)) {
            CoreLog.logParts(NAME, "postNativeNotification:", action);
            Intent intent = new Intent();
            ReadableMapKeySetIterator ite = data.keySetIterator();
            while (ite.hasNextKey()) {
                String key = ite.nextKey();
                if (data.getType(key).equals(ReadableType.String)) {
                    intent.putExtra(key, data.getString(key));
                }
            }
            // A non-empty "component" string makes the intent explicit, targeting that class in
            // this app's package; it is also copied as an extra by the loop above.
            if (data.hasKey("component")) {
                String component = data.getString("component");
                if (!TextUtils.isEmpty(component)) {
                    intent.setComponent(new ComponentName(QyContext.getAppContext().getPackageName(), component));
                }
            }
            intent.setAction(action);
            // Restricting the package keeps delivery to receivers inside this app.
            intent.setPackage(QyContext.getAppContext().getPackageName());
            Activity activity = getCurrentActivity();
            // The broadcast is sent through the current activity; with no activity the intent is
            // dropped, yet the promise still resolves below.
            if (activity != null) {
                CoreLog.logParts(NAME, "sendBroadcast:", action);
                activity.sendBroadcast(intent);
            }
            promise.resolve(null);
        } else {
            promise.reject("");
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        filter.addAction(ACTION_USERINFO_CHANGE);
        filter.addAction(ACTION_SKIN_CHANGE);
        filter.addAction(ACTION_DARK_THEME);

        //先存储一份当前的深色模式状态
        boolean isInitDark = DarkThemeChecker.isDarkMode(QyContext.getAppContext());
        // The state is stored on every module construction, so the preference reflects the mode at
        // the time the module was created.
        PrefUtil.putBoolean(QyContext.getAppContext(), "rn_dark_theme", isInitDark);

        // The steps run in order, and an exception at any step skips the ones after it, so a
        // failed first registration also leaves the network callback and the event receiver
        // unregistered.
        try {
            BizCoreConfig.getContext().registerReceiver(mReactReceiver, filter);
            NetworkChangeReceiver.getInstance(getReactApplicationContext()).register(mNetworkChangeCallback);
            registerEventReceiver();
        } catch (Exception e) {
            ExceptionReporter.handle(e);
            RnLogger.error("registerReceiver fail", e);
        }
    }

    private void unregisterReceiver() {
        try {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered; this is caught, but it skips the remaining unregister steps.
            BizCoreConfig.getContext().unregisterReceiver(mReactReceiver);
            NetworkChangeReceiver.getInstance(getReactApplicationContext()).unregister(mNetworkChangeCallback);
            unregisterEventReceiver();
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            ExceptionReporter.handle(e);
            RnLogger.error("unregisterReceiver fail", e);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    private void registerEventReceiver() {
        // The filter is rebuilt from scratch each time from the current set; an empty set means no
        // registration.
        if (mCustomObserveActions.size() > 0) {
            IntentFilter filter = new IntentFilter();
            for (String action : mCustomObserveActions) {
                filter.addAction(action);
            }
            if (mEventReceiver == null) {
                mEventReceiver = new PromotionTips(this);
            }
            try {
                BizCoreConfig.getContext().registerReceiver(mEventReceiver, filter);
            } catch (UnsupportedOperationException | IllegalArgumentException e) {
                ExceptionReporter.handle(e);
                RnLogger.error("registerEventReceiver fail", e);
            }
        }
    }

    private void unregisterEventReceiver() {
        try {
            // After the set has been emptied, the receiver is no longer registered. The next add
            // therefore lands here with a registered-looking object, and the resulting
            // IllegalArgumentException is caught and reported.
            if (mEventReceiver != null) {
                BizCoreConfig.getContext().unregisterReceiver(mEventReceiver);
            }
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            ExceptionReporter.handle(e);
            RnLogger.error("unregisterEventReceiver fail", e);
        }
    }

    /**
     * 给js模块发送消息
     * @param action 事件名
     */
    final void sendMessage(String action) {
        //发送后携带最新的用户信息
        UserModule userModule = getReactApplicationContext().getCatalystInstance().getNativeModule(UserModule.class);
        // Starting with an empty map means JS always receives a map, even when UserModule is not
        // found in the catalyst instance.
        WritableMap writableMap = Arguments.createMap();
        if (userModule != null) {
            writableMap = userModule.createUserInfo();
        }
        // The event is delivered to JS listeners subscribed to this action name on the device
        // event emitter.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(action, writableMap);
    }

}
