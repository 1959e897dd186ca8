package downloadlistener;

import downloader.DownloadInfo;

/**
 * The states of one download of GlobalDownloadManager, each told with the download's id.
 */
public interface DownloadListener {
    void onAdd(DownloadInfo info);

    void onWait(int id);

    void onStarting(int id);

    void onStart(int id);

    void onProgress(int id, int progress);

    void onSpeedUpdated(int id, long speedBytePerSec);

    void onPauseing(int id);

    void onPaused(int id);

    void onStop(int id);

    void onRemove(int id);

    void onComplete(int id);

    void onError(int id, int errorCode, String reason);
}
