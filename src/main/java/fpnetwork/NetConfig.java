package fpnetwork;

import com.velreren.security.fingerprint.constants.DfpServerUrlEnum;

/**
 * Where the fingerprint SDK's requests go: the server the host picked, under the scheme and the
 * domain prefix that the host may set (FingerPrintManager.usingHttp / setDomainPrefix).
 */
public class NetConfig {
    public static volatile DfpServerUrlEnum serverUrl = DfpServerUrlEnum.DEFAULT;
    public static volatile boolean useHttp = false;
    public static volatile String scheme = "https://";
    public static volatile String domainPrefix = "";
    public static volatile String baseUrl = "http://" + DfpServerUrlEnum.DEFAULT.getServerUrl();
    /** Whether the server's own device id (smid) is handed out. */
    public static volatile boolean smidEnabled = true;

    public static boolean isSmidEnabled() {
        return smidEnabled;
    }

    /** The url that gives a device its fingerprint, on the given server host. */
    public static String dfpUrl(String host) {
        return scheme + domainPrefix + host + "/security/dfp/sign";
    }

    /** The daily report's url, with the scheme that is in force. */
    public static String reportUrl(String url) {
        return url.startsWith(scheme) ? url : scheme + url.substring(url.indexOf("://") + 3);
    }
}
