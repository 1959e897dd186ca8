package com.velreren.qyreact.base;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.shell.MainReactPackage;
import com.velreren.qyreact.modules.ReactModules;
import com.velreren.qyreact.utils.BundleInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The React host of one business (biz): it builds the business's ReactInstanceManager from its
 * bundle, with React's main package and the app's own modules and views, and is kept for the
 * business's later pages. A page waits for {@link #init()} until the host's React context is up.
 */
public class ReactPage extends ReactNativeHost {
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZING = 1;
    public static final int STATE_READY = 4;

    private static final String FILE = "file://";

    private final String bizId;
    private final String bundlePath;
    private final boolean debug;
    private final long bundleVersion;
    private final List<HostStatusListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int state = STATE_IDLE;

    public ReactPage(Application application, HostParamsParcel params) {
        super(application);
        bizId = params.getBizId();
        bundlePath = params.getBundlePath();
        debug = params.isDebug();
        BundleInfo info = params.getBundleInfo();
        bundleVersion = info != null ? info.getVersion() : 0;
    }

    public String getBizId() {
        return bizId;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return debug;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.asList(new MainReactPackage(), ReactModules.getPackage());
    }

    /** The bundle's file, or its assets:// path (the builder reads that from the assets). */
    @Override
    protected String getJSBundleFile() {
        if (TextUtils.isEmpty(bundlePath)) {
            return null;
        }
        return bundlePath.startsWith(FILE) ? bundlePath.substring(FILE.length()) : bundlePath;
    }

    /** Whether a page must wait for this host: its React context is not up yet. */
    public boolean needInit() {
        return !hasInstance() || getReactInstanceManager().getCurrentReactContext() == null;
    }

    public int getState() {
        return state;
    }

    /** Starts the host's React context, if no one has yet; the listeners hear STATE_READY. */
    public synchronized void init() {
        if (state == STATE_INITIALIZING) {
            return;
        }
        final ReactInstanceManager manager = getReactInstanceManager();
        if (manager.getCurrentReactContext() != null) {
            setState(STATE_READY);
            return;
        }
        setState(STATE_INITIALIZING);
        manager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                manager.removeReactInstanceEventListener(this);
                setState(STATE_READY);
            }
        });
        if (!manager.hasStartedCreatingInitialContext()) {
            manager.createReactContextInBackground();
        }
    }

    /** Whether the bundle on disk is newer than the one this host was built with. */
    public boolean isNewBundle() {
        if (TextUtils.isEmpty(bundlePath)) {
            return false;
        }
        BundleInfo now = BundleInfo.loadInfo(getApplication(), bundlePath);
        return now != null && now.getVersion() > bundleVersion;
    }

    public void addHostStatusListener(HostStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeHostStatusListener(HostStatusListener listener) {
        listeners.remove(listener);
    }

    private void setState(int newState) {
        state = newState;
        for (HostStatusListener listener : listeners) {
            listener.onHostStatusChange(newState);
        }
    }
}
