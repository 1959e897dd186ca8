package passport.net;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import account.UserInfoManager;
import app.passport.switchlogin.StringUtils2;

/**
 * Adds the parameters every passport request carries (agent type, platform, device id and app
 * version) to a request's parameters or url.
 */
public class NetHelper {

    private static Map<String, String> commonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("agenttype", UserInfoManager.getAppConfig().getAgentType());
        params.put("ptid", UserInfoManager.getAppConfig().getPtid());
        params.put("device_id", StringUtils2.getQyIdV2());
        params.put("app_version", StringUtils2.getVersionInfo());
        return params;
    }

    /** Adds the common parameters that the request does not set itself. */
    public static Map<String, String> signParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : commonParams().entrySet()) {
            if (!params.containsKey(entry.getKey())) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

    /** The url with the common parameters that its query does not hold yet. */
    public static String signUrl(String url) {
        Uri uri = Uri.parse(url);
        StringBuilder builder = new StringBuilder(url);
        char last = url.isEmpty() ? '?' : url.charAt(url.length() - 1);
        boolean hasQuery = url.indexOf('?') >= 0;
        if (!hasQuery) {
            builder.append('?');
        }
        boolean needSeparator = hasQuery && last != '?' && last != '&';
        for (Map.Entry<String, String> entry : commonParams().entrySet()) {
            if (uri.getQueryParameter(entry.getKey()) != null) {
                continue;
            }
            if (needSeparator) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
            needSeparator = true;
        }
        return builder.toString();
    }
}
