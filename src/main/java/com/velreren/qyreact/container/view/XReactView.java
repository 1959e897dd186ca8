/*
 * Wraps a ReactRootView and forwards host events to the ReactInstanceManager of whatever host the
 * subclass returns. The host is looked up on every call, so a view can be bound after it is built.
 * Each forwarder does nothing without a host or an Activity context; destroy, results and new
 * intents also need an instance manager that already exists. A resumed flag pairs each pause with
 * an earlier resume, and a defaultBack flag keeps the back key from looping between React and the
 * activity.
 */
package com.velreren.qyreact.container.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.soloader.SoLoader;
import com.velreren.qyreact.base.ReactPage;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A view that runs one React component of a host's ReactInstanceManager in its ReactRootView,
 * and hands the activity's lifecycle, back key, intents, results and permissions to React, as
 * React's own activity delegate does for a whole activity. It loads React's native libraries
 * through SoLoader, which it sets up first (once a process).
 */
public abstract class XReactView extends FrameLayout {
    /**
     * Shared by all views in the process, so each id is distinct: the first view gets
     * "QYReactView_1", the second "QYReactView_2".
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    protected String componentName;
    protected Bundle initialProps;

    private final String uniqueId = "QYReactView_" + SEQUENCE.incrementAndGet();
    private ReactRootView reactRootView;
    private Object owner;
    private boolean resumed;
    private boolean defaultBack;
    private PermissionListener permissionListener;

    /**
     * React calls this when JS does not handle the back key.
     */
    private final DefaultHardwareBackBtnHandler backHandler = new DefaultHardwareBackBtnHandler() {
        @Override
        public void invokeDefaultOnBackPressed() {
            Activity activity = getActivity();
            if (activity != null) {
                // defaultBack is true only during this call. If the activity's back comes round to
                // onBackPressed2, that returns false, so the activity goes back itself instead of
                // handing the key to React again; finally resets the flag even if back throws.
                defaultBack = true;
                try {
                    activity.onBackPressed();
                } finally {
                    defaultBack = false;
                }
            }
        }
    };

    public XReactView(Context context) {
        super(context);
        SoLoader.init(context, false);
    }

    public XReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SoLoader.init(context, false);
    }

    /** The host whose ReactInstanceManager runs this view's component; null until it is bound. */
    public abstract ReactNativeHost getReactNativeHost();

    public String getUniqueId() {
        return uniqueId;
    }

    /** The fragment or other object that owns this view, if not its activity. */
    public Object getOwner() {
        return owner;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    public String getBizId() {
        ReactNativeHost host = getReactNativeHost();
        // Only a ReactPage knows its business; any other host, or no host, gives null.
        return host instanceof ReactPage ? ((ReactPage) host).getBizId() : null;
    }

    public ReactRootView getReactRootView() {
        return reactRootView;
    }

    public ReactInstanceManager getReactInstanceManager2() {
        ReactNativeHost host = getReactNativeHost();
        return host == null ? null : host.getReactInstanceManager();
    }

    protected Activity getActivity() {
        // A view built from a wrapped context, such as a ContextThemeWrapper, gets null here, and
        // the lifecycle forwarders then do nothing.
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    /** Runs the component in a new root view, under whatever this view shows (loading, error). */
    protected void loadComponent(String moduleName, Bundle initProps, boolean debug) {
        componentName = moduleName;
        initialProps = initProps;
        if (reactRootView != null) {
            // The old root view is unmounted before it is removed, so a reload leaves a single
            // root view attached.
            reactRootView.unmountReactApplication();
            removeView(reactRootView);
        }
        reactRootView = new ReactRootView(getContext());
        // Index 0 puts the root view beneath the children added before it.
        addView(reactRootView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ReactInstanceManager manager = getReactInstanceManager2();
        // Without a host, the root view is added but stays empty.
        if (manager != null) {
            startReactApplication2(reactRootView, manager, moduleName, initProps, true);
        }
    }

    /** mustRefresh: this start is the page's first, the one its startup is measured by. */
    protected void startReactApplication2(ReactRootView view, ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProps, boolean mustRefresh) {
        view.startReactApplication(reactInstanceManager, moduleName, initialProps);
    }

    public void onHostResume2() {
        ReactInstanceManager manager = getReactInstanceManager2();
        Activity activity = getActivity();
        if (manager != null && activity != null) {
            manager.onHostResume(activity, backHandler);
            // resumed is set only when React was actually told, and onHostPause checks it.
            resumed = true;
        }
    }

    public void onHostPause() {
        ReactInstanceManager manager = getReactInstanceManager2();
        Activity activity = getActivity();
        // A pause without an earlier resume is not passed on, and resumed is cleared either way,
        // so a second pause does nothing.
        if (resumed && manager != null && activity != null) {
            manager.onHostPause(activity);
        }
        resumed = false;
    }

    public void onHostDestroy2() {
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        ReactNativeHost host = getReactNativeHost();
        Activity activity = getActivity();
        // hasInstance is checked so that destroy does not create an instance manager just to tear
        // it down.
        if (host != null && host.hasInstance() && activity != null) {
            host.getReactInstanceManager().onHostDestroy(activity);
        }
        resumed = false;
    }

    public void onResume() {
        onHostResume2();
    }

    public void onPause() {
        onHostPause();
    }

    public void onDestroy() {
        onHostDestroy2();
    }

    /** Whether React took the back key (it calls the activity's own back when JS doesn't). */
    public boolean onBackPressed2() {
        ReactInstanceManager manager = getReactInstanceManager2();
        // While defaultBack is set, or before the React context is up, React cannot take the key,
        // so the caller handles back.
        if (defaultBack || manager == null || manager.getCurrentReactContext() == null) {
            return false;
        }
        manager.onBackPressed();
        return true;
    }

    public boolean onNewIntent2(Intent intent) {
        ReactNativeHost host = getReactNativeHost();
        // false tells the caller that React had no instance to give the intent to.
        if (host == null || !host.hasInstance()) {
            return false;
        }
        host.getReactInstanceManager().onNewIntent(intent);
        return true;
    }

    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        ReactNativeHost host = getReactNativeHost();
        Activity activity = getActivity();
        if (host != null && host.hasInstance() && activity != null) {
            host.getReactInstanceManager().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        Activity activity = getActivity();
        // Runtime permission requests exist from API 23 on; below that, no request is made and the
        // listener is only stored.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionListener != null
                && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            // The listener is dropped only when it reports the result as handled; otherwise it
            // stays for the next result.
            permissionListener = null;
        }
    }
}
