/*
 * Static entry points that forward to the PingbackManager registered for the current business key,
 * which falls back to "default" when none was set. Whether the SDK counts as initialized depends
 * on whether the registry holds a manager for that key, not on the initialized flag. That flag
 * only keeps the "Initialized" log line to a single write. The business key can be set once; a
 * later, different key is reported and ignored, while setting the same key again is accepted.
 */
package org.velreren.android.pingback;

import core.SdkInfo;
import config.ParameterDelegate;
import log.android.LogFacade;
import log.android.LogKeys;
import params.ParameterHelper;
import report.ErrorLogger;
import org.velreren.android.pingback.exception.PingbackRuntimeException;

/**
 * Initializing Pingback SDK
 * Static entries for global usage
 */
public class PingbackFacade {

    private static String bizKey;
    private static volatile boolean initialized = false;

    static {
        // Runs once when the class is first loaded, before any static method here executes.
        LogKeys.init();
    }

    private PingbackFacade() {
    }

    public static boolean checkInitialized() {
        // beforeInitCheck has an empty body, so the result comes only from the registry lookup in
        // isInitialized.
        beforeInitCheck();
        if (!isInitialized()) {
            // A missing manager is reported and logged, then signalled only by the false return;
            // nothing is thrown.
            ErrorLogger.report("PingbackManager", new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!"));
            LogFacade.logThrowable("PingbackManager", new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!"));
            return false;
        }
        return true;
    }

    public static void noOp() {
        // Empty impl.
    }

    public static void beforeInitCheck() {
        // Empty impl.
    }

    /**
     * The host that QosPingback sends to at its "/qos" path: the passport's QOS pingbacks (t=11)
     * go to http://pingback.example/qos (PingbackSender.sendMobileLoginFailPingback).
     */
    public static String getSdkVersionName() {
        return "http://pingback.example";
    }

    public static String getSdkVersion() {
        return SdkInfo.getVersion();
    }

    static PingbackManager getManager() {
        // Looks up or creates, through the registry, the manager for the key getBizKey resolves,
        // e.g. "default" before setBizKey has been called.
        return PingbackManagerRegistry.getOrCreate(getBizKey());
    }

    public static String getBizKey() {
        return bizKey != null ? bizKey : "default";
    }

    public static ParameterDelegate getParameterDelegate() {
        return getManager().getConfig();
    }

    public static String getVersion() {
        return SdkInfo.getVersion();
    }

    public static boolean isInitialized() {
        return PingbackManagerRegistry.find(getBizKey()) != null;
    }

    public static boolean isFiltered(Pingback pb) {
        // Always false; no pingback is filtered by this method.
        return false;
    }

    public static void setBizKey(String bizKey) {
        // Example: after setBizKey("a"), setBizKey("a") passes and logs again, while
        // setBizKey("b") is reported and "a" stays. setBizKey(null) after "a" is also rejected,
        // because "a".equals(null) is false.
        if (PingbackFacade.bizKey != null && !PingbackFacade.bizKey.equals(bizKey)) {
            ErrorLogger.report("PingbackManager", new UnsupportedOperationException("DefaultBizKey already set! " + PingbackFacade.bizKey));
            LogKeys.log("setKeyAgain", bizKey);
            return;
        }
        PingbackFacade.bizKey = bizKey;
        LogKeys.log("setKey", bizKey);
    }

    static void markInitialized() {
        // Locking on the class makes the check and the set one step, so the log line is written at
        // most once even with concurrent callers.
        synchronized (PingbackFacade.class) {
            if (!initialized) {
                LogFacade.info("PingbackManager", "Initialized");
                initialized = true;
            }
        }
    }

    /**
     * Set pingback sender into debug mode
     *
     * @param dbg switch on/off
     */
    public static void setDebug(boolean dbg) {
        // Forwards to a static ParameterHelper method; no manager or business key is involved.
        ParameterHelper.setDebugMode(dbg);
    }

    public static void start() {
        // Goes through getManager, so it acts on the business key in effect at the time of the
        // call.
        getManager().start();
    }

}
