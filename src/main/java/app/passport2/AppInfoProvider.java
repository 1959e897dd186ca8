/*
 * Supplies fixed client values (version, region, language, SDK version, client info and a numeric
 * key string) plus two runtime values. The fingerprint comes from the module registered under the
 * name "fingerprint", and the extra parameters come from PlayerParams for the app context.
 */
package app.passport2;

import android.annotation.SuppressLint;

import app.device2.PlayerParams;
import fingerprint2.FingerprintModule;
import login.AppInfo;

import java.util.Map;

import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 提供应用相关的信息，以便调用SDK
 */
public class AppInfoProvider implements AppInfo {

    /**
     * The module is looked up again on every call rather than cached.
     */
    private FingerprintModule getFingerprintModule() {
        return (FingerprintModule) ModuleManager.getInstance().getModule("fingerprint", false);
    }

    @Override
    public String getFingerprint() {
        return fetchFingerprint();
    }

    @Override
    public String getPublicKey() {
        return "8983556970082806072261113298370959076142893170423488416059191100210358114802049032983889493302173157165863643606239492524847800665553743035328512591065037";
    }

    @Override
    public String getAppVersion() {
        return "240";
    }

    @Override
    public String getClientInfo() {
        // Joins fixed segments in order, giving the 20-character string 02023231010000000000.
        return new StringBuilder().append("02").append("02").append("323").append("101").append("00").append("00")
                .append("000000").toString();
    }

    @Override
    public String getAppVersionCode() {
        // Returns the same value as getAppVersion, so both report 240.
        return getAppVersion();
    }

    @Override
    public String getRegion() {
        return "cn";
    }

    @SuppressLint("RestrictedApi")
    @Override
    public Map<String, String> getExtraParams() {
        return PlayerParams.getWscParams(QyContext.getAppContext());
    }

    @Override
    public String getSessionId() {
        // No session id is supplied, so callers receive null.
        return null;
    }

    @Override
    public String getSdkVersion() {
        return "2_22_240";
    }

    @Override
    public String getLanguage() {
        return "zh_CN";
    }

    @SuppressLint("RestrictedApi")
    public String fetchFingerprint() {
        // getFingerprint forwards here, so both go through a fresh module lookup.
        return getFingerprintModule().getFingerprint();
    }

}
