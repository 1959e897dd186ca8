/*
 * Collects pingback options through chained setters and turns them into a PingbackManager in
 * initAndGet. The first initAndGet call in the process, across all instances, does one-time setup.
 * Process-wide switches such as compression, debug, batching and cloud control are applied only
 * when this instance's bizKey matches PingbackFacade.getBizKey(). Each call then builds a manager
 * through PingbackManagerRegistry, attaches interceptors and extra params, and marks the facade
 * initialized. Setters only store values, so they must be called before initAndGet to have any
 * effect.
 */
package org.velreren.android.pingback;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

import org.velreren.android.pingback.exception.PingbackRuntimeException;

import config.AppContext;
import config.DelegatingConfig;
import config.MutableParamSource;
import config.ParamSource;
import config.ParamSources;
import config.ParameterDelegate;
import dispatch.BatchDispatcher;
import interceptor.Interceptor;
import log.android.LogFacade;
import provider.NetworkProvider;
import request.RequestConfig;
import pingback3.PingbackSender;
import pingback3.PingbackSenders;
import session.ActivityLifecycleTracker;
import session.SessionTracker;
import log2.LogSink;
import util.GlobalParams;
import util.NetworkTypes;
import org.velreren.context.QyContext;

public final class PingbackInitializer {
    /**
     * Static, so it is shared by every instance; initAndGet reads and clears it under the class
     * lock.
     */
    private static volatile boolean firstInit = true;
    private Map<String, String> extraParams = null;
    private PingbackManager manager;
    private ParameterDelegate paramProvider;
    private Context appContext;
    private String bizKey;
    private PingbackSender pingbackInterceptor;
    private LogSink logListener;
    private NetworkProvider reportListener;
    private ArrayList<Interceptor> interceptors;
    private String userId = null;
    private String deviceId = null;

    private boolean debugEnabled = false;
    private boolean batchEnabled = true;
    private boolean cloudControlEnabled = true;
    private boolean switchEnabled = true;
    private boolean compressEnabled = true;

    private ParamSource defaultProvider;
    /**
     * Static and registered once per process. It is assigned before registerReceiver, so it stays
     * set even if registration throws, and the registration is not retried.
     */
    private static volatile PingbackNetworkChangeReceiver networkChangeReceiver;

    /**
     * The application context is stored, not the given one; a null context fails here with a
     * NullPointerException. defaultProvider starts null and is created in initAndGet only when no
     * provider was given.
     */
    public PingbackInitializer(Context context, String bizKey, ParameterDelegate pingbackParamProvider) {
        this.appContext = context.getApplicationContext();
        this.bizKey = bizKey;
        this.paramProvider = pingbackParamProvider;
        this.defaultProvider = null;
    }

    /**
     * The list is created lazily and keeps insertion order, which is the order the manager
     * receives the interceptors during initAndGet.
     */
    public PingbackInitializer addInterceptor(Interceptor interceptor) {
        if (interceptors == null) {
            interceptors = new ArrayList<Interceptor>(5);
        }
        interceptors.add(interceptor);
        return this;
    }

    public void init() throws PingbackRuntimeException {
        initAndGet();
    }

    /**
     * The method lock serializes calls on one initializer only, so the class lock is what makes
     * reading and clearing firstInit atomic across instances: exactly one caller sees true.
     */
    public synchronized PingbackManager initAndGet() throws PingbackRuntimeException {
        final boolean firstInit;
        synchronized (PingbackInitializer.class) {
            firstInit = PingbackInitializer.firstInit;
            PingbackInitializer.firstInit = false;
        }
        Log.d("PingbackSDK", "initAndGet " + bizKey);
        if (LogFacade.isEnabled()) {
            LogFacade.debug("PingbackSDK", "initAndGet-stack:", Log.getStackTraceString(new Exception("initAndGet")));
        }
        // An existing manager for this bizKey only triggers a warning; initialization continues.
        if (PingbackManagerRegistry.isInitialized(this.bizKey)) {
            Log.w("PingbackSDK", "PingbackManager is already initialized.");
        }
        
        if (this.appContext == null) {
            throw new MissingNecessaryComponentException("Context");
        }

        if (firstInit) {
            // Lifecycle tracking and the connectivity receiver are set up only for an Application
            // context in the main process. A SecurityException or IllegalArgumentException from
            // registration is logged and setup continues.
            if (appContext instanceof Application && QyContext.isMainProcess(appContext)) {
                ((Application) appContext).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
                try {
                    if (networkChangeReceiver == null) {
                        networkChangeReceiver = new PingbackNetworkChangeReceiver();
                        IntentFilter intentFilter = new IntentFilter(
                                "android.net.conn.CONNECTIVITY_CHANGE");
                        appContext.registerReceiver(networkChangeReceiver, intentFilter);
                    }
                } catch (SecurityException e) {
                    LogFacade.logThrowable("EXCEPTION", e);
                    LogFacade.error("EXCEPTION", "mContext = " + appContext + "sNetworkChangeReceiver = " + networkChangeReceiver);
                } catch (IllegalArgumentException e) {
                    LogFacade.logThrowable("EXCEPTION", e);
                    LogFacade.error("EXCEPTION", "mContext = " + appContext + "sNetworkChangeReceiver = " + networkChangeReceiver);
                }
            }

            // These run on the first call whatever the process or context type.
            AppContext.init(appContext);
            SessionTracker.init(appContext);
        }
        // Only the instance whose bizKey equals the facade's key changes these process-wide
        // settings; other instances skip them and keep whatever was set before.
        if (TextUtils.equals(PingbackFacade.getBizKey(), this.bizKey)) {
            if (this.logListener != null) {
                LogFacade.setSink(this.logListener);
            }

            if (this.reportListener != null) {
                NetworkTypes.setReportListener(this.reportListener);
            }

            if (pingbackInterceptor != null) {
                PingbackSenders.setCustomSender(pingbackInterceptor);
            }

            RequestConfig.setCompressEnabled(compressEnabled);
            RequestConfig.setDebugEnabled(debugEnabled);
            CloudControlManager.setEnabled(cloudControlEnabled);
            CloudControlManager.setSwitchRequestEnabled(switchEnabled);
            LogFacade.setDebug(debugEnabled);
            BatchDispatcher.getInstance().setBatchEnabled(batchEnabled);

            GlobalParams.set(null);
        }

        // With no provider given, a default source is created once and wrapped. It is also the
        // only source that later receives userId and deviceId.
        if (this.paramProvider == null) {
            if (defaultProvider == null) {
                defaultProvider = ParamSources.createDefault();
            }
            this.paramProvider = new DelegatingConfig(defaultProvider);
        }
        this.manager = PingbackManagerRegistry.create(bizKey, appContext, paramProvider, pingbackInterceptor);
        // A null manager from the registry is reported as a missing BizKey.
        if (null == manager) {
            throw new MissingNecessaryComponentException("BizKey");
        }
        if (interceptors != null && !interceptors.isEmpty()) {
            for (int i = 0; i < interceptors.size(); i++) {
                this.manager.addInterceptor(interceptors.get(i));
            }
        }
        if (pingbackInterceptor != null) {
            this.manager.setInterceptor(pingbackInterceptor);
        }
        if (extraParams != null) {
            this.manager.setExtraParams(extraParams);
        }

        // Applies only to the default source created above, and only if it supports mutation;
        // empty ids are skipped.
        if (defaultProvider instanceof MutableParamSource) {
            if (!TextUtils.isEmpty(userId)) {
                ((MutableParamSource)defaultProvider).setUserId(userId);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                ((MutableParamSource)defaultProvider).setDeviceId(deviceId);
            }
        }

        // Not reached if any step above throws, so a failed initialization leaves the facade
        // unmarked.
        PingbackFacade.markInitialized();
        
        return this.manager;
    }

    public PingbackInitializer setCloudControlEnabled(boolean enabled) {
        this.cloudControlEnabled = enabled;
        return this;
    }

    public PingbackInitializer setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
        return this;
    }

    public PingbackInitializer setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }

    public PingbackInitializer setLogListener(LogSink logSink) {
        this.logListener = logSink;
        return this;
    }

    public PingbackInitializer setBatchEnabled(boolean batchEnabled) {
        this.batchEnabled = batchEnabled;
        return this;
    }

    public PingbackInitializer setReportListener(NetworkProvider reportListener) {
        this.reportListener = reportListener;
        return this;
    }

    public PingbackInitializer setCompressEnabled(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
        return this;
    }

    /**
     * For example, the type "Context" yields "Failed to initialize PingbackManager, Context is
     * Missing".
     */
    static class MissingNecessaryComponentException extends PingbackRuntimeException {
        public MissingNecessaryComponentException(String type) {
            super(String.format("Failed to initialize PingbackManager, %s is Missing", type));
        }
    }
}
