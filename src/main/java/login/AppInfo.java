package login;

import java.util.Map;

/**
 * What the host app tells the passport SDK about itself (LoginConfig's actions): device
 * fingerprint, signing key, versions, region and language, and extra request parameters.
 */
public interface AppInfo {
    String getFingerprint();

    String getPublicKey();

    String getAppVersion();

    String getClientInfo();

    String getAppVersionCode();

    String getRegion();

    Map<String, String> getExtraParams();

    String getSessionId();

    String getSdkVersion();

    String getLanguage();
}
