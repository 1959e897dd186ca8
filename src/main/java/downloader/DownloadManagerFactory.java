package downloader;

import android.content.Context;

import com.velreren.live.push.ui.download.GlobalDownloadManager;

import downloadlistener.DownloadListener;

/** Hands out the app's download manager. */
public final class DownloadManagerFactory {

    private DownloadManagerFactory() {
    }

    /** The app's one download manager, with the listener (if any) registered on it. */
    public static DownloadManager2 create(Context context, DownloadListener listener) {
        DownloadManager2 manager = GlobalDownloadManager.getInstance();
        if (listener != null) {
            manager.registerListener(listener);
        }
        return manager;
    }
}
