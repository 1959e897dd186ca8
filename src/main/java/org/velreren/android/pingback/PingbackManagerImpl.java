package org.velreren.android.pingback;

import java.util.Map;

import config.ParameterDelegate;
import interceptor.Interceptor;
import log.android.LogFacade;
import pingback3.PingbackParams;
import pingback3.PingbackSender;

/**
 * The manager of one business key: it stamps the key's common parameters on each pingback, lets
 * the key's interceptors drop it, and hands it to PingbackManager2, which stores, batches and sends
 * it.
 */
final class PingbackManagerImpl implements PingbackManager {
    private final PingbackEnv env;

    PingbackManagerImpl(PingbackEnv env) {
        this.env = env;
    }

    @Deprecated
    @Override
    public PingbackSender getInterceptor() {
        return env.getCallback();
    }

    @Deprecated
    @Override
    public void setInterceptor(PingbackSender interceptor) {
        env.setCallback(interceptor);
    }

    @Override
    public ParameterDelegate getConfig() {
        return env.getParameterDelegate();
    }

    @Override
    public PingbackParams.ParamStore getNetwork() {
        return env.getBuilder();
    }

    @Override
    public void addInterceptor(Interceptor interceptor) {
        env.addInterceptor(interceptor);
    }

    /** Builds the factory's pingback for this key and sends it. */
    @Override
    public void addCallback(PingbackFactory<Pingback> callback) {
        callback.prepare();
        Pingback pingback = callback.create(env.getBizKey());
        if (pingback != null) {
            send(pingback);
        }
    }

    @Override
    public void setExtraParams(Map<String, String> params) {
        env.getBuilder().putAll(params);
    }

    @Override
    public void send(Pingback pingback) {
        if (pingback == null) {
            return;
        }
        if (pingback.getBizKey() == null) {
            pingback.setBizKey(env.getBizKey());
        }
        for (Interceptor interceptor : env.getInterceptors()) {
            if (interceptor.intercept(pingback)) {
                LogFacade.debug("PingbackManager", "Intercepted: ", pingback);
                return;
            }
        }
        PingbackManager2 delivery = PingbackManager2.getInstance(env.getContext());
        delivery.queryAndSend(3, pingback, System.currentTimeMillis());
    }

    /** Sends what earlier runs left stored and keeps the sweeping alarm going. */
    @Override
    public void start() {
        PingbackManager2 delivery = PingbackManager2.getInstance(env.getContext());
        delivery.onStartup();
        delivery.scheduleAlarm();
    }
}
