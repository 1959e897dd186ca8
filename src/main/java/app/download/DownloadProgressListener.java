/*
 * Callback contract for a task's percent-and-speed progress and for its status changes.
 */
package app.download;

import com.velreren.game.live.downloader.runnable.DownloadStatus;

import download.task.DownloadTask;

public interface DownloadProgressListener {
    void onProgressChange(DownloadTask task, int percent, long speed);
    void onStatusChange(DownloadTask task, DownloadStatus status);
}
