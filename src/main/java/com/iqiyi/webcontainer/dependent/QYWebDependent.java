/*
 * Runs a panel's page work on its WebView core: loading urls, passing resume and pause on, and
 * tearing the core down. Images and page files go to the system DownloadManager through one
 * helper, which accepts only http and https urls, sets the target folder and names the file from
 * the url. The ad app link is only stored here, for later reading.
 */
package com.iqiyi.webcontainer.dependent;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.widget.commonwebview.SharePopWindow;

/**
 * What a panel asks of the system: loading its page, following its activity's life, and the
 * downloads (files and images) that its page starts, which go to the system's DownloadManager.
 */
public class QYWebDependent {
    private String downloadApkUrl;

    /**
     * A null core or url makes this a no-op.
     */
    public void loadUrl(QYWebviewCorePanel panel, QYWebviewCore core, String url) {
        if (core != null && url != null) {
            core.loadUrl(url);
        }
    }

    public void loadUrlInternal(QYWebviewCorePanel panel, String url) {
        loadUrl(panel, panel.getWebCore(), url);
    }

    public void onResume(QYWebviewCorePanel panel) {
        if (panel.getWebCore() != null) {
            panel.getWebCore().onResume();
        }
    }

    public void onPause(QYWebviewCorePanel panel) {
        if (panel.getWebCore() != null) {
            panel.getWebCore().onPause();
        }
    }

    public void onStop(QYWebviewCorePanel panel) {
        // Stop does the same as pause.
        onPause(panel);
    }

    public void destroy(QYWebviewCorePanel panel, QYWebviewCore core) {
        if (core == null) {
            return;
        }
        // The core is detached from its parent before stopLoading and destroy, so the destroyed
        // view leaves the layout.
        if (core.getParent() instanceof ViewGroup) {
            ((ViewGroup) core.getParent()).removeView(core);
        }
        core.stopLoading();
        core.destroy();
    }

    public SharePopWindow createSharePopWindow(QYWebviewCorePanel panel) {
        return new SharePopWindow(panel.hostActivity);
    }

    /** Saves the image at url to the Pictures folder. */
    public void saveImage(QYWebviewCorePanel panel, String url) {
        // Uses the host activity as the context and sends no Referer.
        enqueue(panel.hostActivity, url, null, Environment.DIRECTORY_PICTURES);
    }

    /** Downloads the file that the page at pageUrl offers. */
    public void startDownload(String pageUrl, String url) {
        // Uses the application context and sends the page url as the Referer.
        enqueue(org.velreren.context.QyContext.getAppContext(), url, pageUrl, Environment.DIRECTORY_DOWNLOADS);
    }

    /** The ad page's app link, downloaded by its bottom button. */
    public void handleDownloadApkUrl(String url) {
        // Each call replaces the stored link.
        downloadApkUrl = url;
    }

    public String getDownloadApkUrl() {
        return downloadApkUrl;
    }

    private void enqueue(Context context, String url, String referer, String folder) {
        // isNetworkUrl passes only http and https, so data: or file: urls, like a missing context,
        // start no download.
        if (context == null || url == null || !URLUtil.isNetworkUrl(url)) {
            return;
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            if (referer != null) {
                request.addRequestHeader("Referer", referer);
            }
            // The notification shows while the file downloads and stays after it finishes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(folder, URLUtil.guessFileName(url, null, null));
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager != null) {
                manager.enqueue(request);
            }
        } catch (Exception e) {
            // Any exception while building or queuing the request is logged, and no download
            // starts.
            CoreLog.warn("QYWebDependent", "download not started: ", url, e);
        }
    }
}
