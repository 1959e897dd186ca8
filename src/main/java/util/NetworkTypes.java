package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import provider.NetworkProvider;

/**
 * The network type and state that pingbacks report, from the app's NetworkProvider when one is
 * set, else from the system.
 */
public final class NetworkTypes {
    private static volatile NetworkProvider provider;

    private NetworkTypes() {
    }

    public static void setReportListener(NetworkProvider networkProvider) {
        provider = networkProvider;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** "1" wifi, "4" mobile, "0" none when no provider is set. */
    public static String getNetworkType(Context context) {
        NetworkProvider p = provider;
        if (p != null) {
            return p.getNetworkTypeCode(context);
        }
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "0";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "4";
    }

    public static boolean isConnected(Context context) {
        NetworkProvider p = provider;
        if (p != null) {
            return p.isConnected(context);
        }
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }
}
