/*
 * A strategy for fetching one task: execute blocks until the download completes or throws,
 * reporting to the listener given through setListener.
 */
package download.task;

import com.velreren.game.live.downloader.runnable.DownloadException;

import app.download.DownloadEvent;

public interface Downloader {
    void execute(DownloadTask task) throws DownloadException;

    void handleEvent(DownloadEvent event);

    void setListener(DownloadListener listener);
}
