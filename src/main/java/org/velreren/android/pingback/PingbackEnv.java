/*
 * Holds the settings a pingback manager is built from for one business key: the key, the Android
 * context, the parameter delegate, a ParameterHelper wrapped around that delegate, a parameter
 * store and an ordered list of interceptors. The constructor reports and logs a null context or
 * delegate but does not throw, so an instance can hold null members. In that case
 * getParameterHelper returns null when the delegate was null. addInterceptor and setCallback
 * return this, so calls can be chained.
 */
package org.velreren.android.pingback;

import android.content.Context;

import java.util.ArrayList;

import config.ParameterDelegate;
import interceptor.Interceptor;
import intercept.PingbackPolicy;
import params.ParameterHelper;
import report.ErrorLogger;
import pingback3.PingbackParams;
import pingback3.PingbackSender;
import log.android.LogFacade;
import org.velreren.android.pingback.exception.PingbackRuntimeException;

class PingbackEnv {

    private String bizKey;
    private Context context;
    private PingbackSender callback;
    private ParameterDelegate parameterDelegate;
    private ParameterHelper parameterHelper;

    private PingbackParams.ParamStore builder;
    private ArrayList<Interceptor> interceptors;

    PingbackEnv(Context context, String bizKey, ParameterDelegate parameterDelegate) {
        this.context = context;
        this.parameterDelegate = parameterDelegate;
        this.bizKey = bizKey;

        if (context == null) {
            ErrorLogger.report("PingbackManager.PingbackEnv", new PingbackRuntimeException("NULL context detected!"));
            LogFacade.logThrowable("PingbackManager.PingbackEnv", new PingbackRuntimeException("NULL context detected!"));
        }
        if (this.parameterDelegate == null) {
            ErrorLogger.report("PingbackManager.PingbackEnv", new PingbackRuntimeException("NULL ParameterDelegate detected!"));
            LogFacade.logThrowable("PingbackManager.PingbackEnv", new PingbackRuntimeException("NULL pingbackContext detected!"));
        } else {
            this.parameterHelper = new ParameterHelper(parameterDelegate);
        }
        // Interceptors keep insertion order; the capacity of 5 is only a sizing hint and the list
        // grows past it.
        this.interceptors = new ArrayList<>(5);
        this.builder = new PingbackParams.ParamStore();
    }

    PingbackEnv addInterceptor(Interceptor interceptor) {
        // Null interceptors are skipped, not stored, so this method never puts a null into the
        // list.
        if (interceptor != null) {
            this.interceptors.add(interceptor);
        }
        return this;
    }

    public String getBizKey() {
        return this.bizKey;
    }

    public Context getContext() {
        return this.context;
    }

    public PingbackParams.ParamStore getBuilder() {
        return this.builder;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller affect this environment.
     */
    ArrayList<Interceptor> getInterceptors() {
        return this.interceptors;
    }

    public PingbackPolicy getDefaultPolicy() {
        // Always returns null; no default policy comes from here.
        return null;
    }

    @Deprecated
    public PingbackSender getCallback() {
        return this.callback;
    }

    public ParameterDelegate getParameterDelegate() {
        return this.parameterDelegate;
    }

    public ParameterHelper getParameterHelper() {
        return this.parameterHelper;
    }

    /**
     * Replaces the sender that getCallback returns; passing null clears it.
     */
    public PingbackEnv setCallback(PingbackSender callback) {
        this.callback = callback;
        return this;
    }
}
