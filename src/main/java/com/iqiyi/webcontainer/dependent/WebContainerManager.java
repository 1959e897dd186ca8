package com.iqiyi.webcontainer.dependent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.DownloadListener;

import com.iqiyi.webcontainer.ad.AdTracker;
import com.iqiyi.webcontainer.model.WebPageStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * The web container's shared state: what the host hands in (host delegate, download handler and
 * interceptor, ad tracker, user-agent suffix) and the statistics of the pages loaded.
 */
public class WebContainerManager {
    private static final WebContainerManager INSTANCE = new WebContainerManager();

    /** Decides whether the container leaves a download to the host. */
    public interface DownloadInterceptor {
        boolean intercept(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
    }

    public HostDelegate hostDelegate;
    public DownloadInterceptor downloadInterceptor;
    private DownloadListener downloadHandler;
    private AdTracker adTracker;
    private String userAgentSuffix = " QYWebContainer";
    private boolean trackerReady;
    private final Map<String, WebPageStatistics> pageStatistics = new HashMap<>();

    public static WebContainerManager getInstance() {
        return INSTANCE;
    }

    public DownloadListener getDownloadHandler() {
        return downloadHandler;
    }

    public void setDownloadHandler(DownloadListener downloadHandler) {
        this.downloadHandler = downloadHandler;
    }

    public AdTracker getAdTracker() {
        return adTracker;
    }

    public void setAdTracker(AdTracker adTracker) {
        this.adTracker = adTracker;
    }

    public String getUserAgentSuffix() {
        return userAgentSuffix;
    }

    /** The name of the active network ("WIFI", "MOBILE"...), or null when offline. */
    public String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : null;
    }

    /** The statistics of the page at url; a page's record starts when it is first asked for. */
    public synchronized WebPageStatistics getPageStatistics(String url) {
        if (url == null) {
            return null;
        }
        WebPageStatistics statistics = pageStatistics.get(url);
        if (statistics == null) {
            statistics = new WebPageStatistics();
            pageStatistics.put(url, statistics);
        }
        return statistics;
    }

    /** Called by each new panel: the first one starts the page statistics afresh. */
    public synchronized void initTracker() {
        if (!trackerReady) {
            trackerReady = true;
            pageStatistics.clear();
        }
    }
}
