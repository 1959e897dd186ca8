/*
 * Declares the manager that PingbackInitializer.initAndGet returns. It receives its interceptors,
 * deprecated single sender and extra params there, and also exposes its parameter config, network
 * params, sending and startup.
 */
package org.velreren.android.pingback;

import java.util.Map;

import config.ParameterDelegate;
import interceptor.Interceptor;
import pingback3.PingbackParams;
import pingback3.PingbackSender;

public interface PingbackManager {
    @Deprecated
    PingbackSender getInterceptor();
    @Deprecated
    void setInterceptor(PingbackSender interceptor);

    ParameterDelegate getConfig();
    
    PingbackParams.ParamStore getNetwork();

    void addInterceptor(Interceptor interceptor);

    void addCallback(PingbackFactory<Pingback> callback);

    void setExtraParams(Map<String, String> params);

    void send(Pingback param);

    void start();
}
