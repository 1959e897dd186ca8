/*
 * Answers each common parameter of the fingerprint SDK's pingbacks from one of three sources: a
 * fixed string, the host's account session in EnvironmentHolder, or the app context in
 * AppContextHolder. Getters that need the context or the session check for them first and fall
 * back to "", and valueOf turns a null from the host into "".
 */
package delegate;

import android.content.Context;

import com.velreren.security.fingerprint.FingerPrintManager;
import com.velreren.security.fingerprint.pingback.FingerPrintPingBackManager;
import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;

import config.ParameterDelegate;
import env.EnvironmentHolder;
import fingerprint.internal.core.common.AppContextHolder;

/**
 * The common parameters of the fingerprint SDK's own pingbacks (when the host has set up no
 * pingback of its own): the SDK's platform and version, and the device and user that the host
 * told it about. What the SDK doesn't know is "".
 */
public class VerifyParameterDelegate implements ParameterDelegate {

    /**
     * Null becomes "", so a host that returns null for an id never puts a null into a parameter.
     */
    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    private static Context context() {
        return AppContextHolder.appContext;
    }

    @Override
    public String getP1() {
        return "7_72_105";
    }

    @Override
    public String getUserId() {
        return valueOf(EnvironmentHolder.AccountSession.getUserId());
    }

    @Override
    public String getPu() {
        // The pu parameter carries the same user id as getUserId, "" included.
        return getUserId();
    }

    @Override
    public String getVersion() {
        return "2.2.9";
    }

    @Override
    public String getHu() {
        return "";
    }

    @Override
    public String getMkey() {
        return "";
    }

    @Override
    public String getMod() {
        return "";
    }

    @Override
    public String getDfp() {
        Context context = context();
        // With no context this is "" and FingerPrintManager is not called; otherwise the value is
        // whatever realGetCache returns for this context.
        return context == null ? "" : FingerPrintManager.getInstance().realGetCache(context, null);
    }

    @Override
    public String getDeviceId() {
        IFingerPrintInfo host = EnvironmentHolder.accountSession;
        // Both the host session and a context are needed; with either one missing the device id is
        // "". getQyid follows the same rule.
        return host == null || context() == null ? "" : valueOf(host.getDeviceId(context()));
    }

    @Override
    public String getHwt() {
        return "";
    }

    @Override
    public String getGrayVersion() {
        return "";
    }

    @Override
    public String getPlatformId() {
        return "ANDROID";
    }

    @Override
    public String getQyid() {
        IFingerPrintInfo host = EnvironmentHolder.accountSession;
        return host == null || context() == null ? "" : valueOf(host.getIqid(context()));
    }

    @Override
    public String getAppKey() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return FingerPrintPingBackManager.getVersionName();
    }
}
