/*
 * Callbacks for one DownloadTask: begin, connecting, progress per written chunk, retry, and a
 * final finish or exception. Progress is a percentage, or -1 when the total size is unknown.
 */
package download.task;

import com.velreren.game.live.downloader.runnable.DownloadException;
import com.velreren.game.live.downloader.runnable.RetryException;

public interface DownloadListener {
    void onBegin(DownloadTask task);

    void onConnecting(DownloadTask task);

    void onDownloading(DownloadTask task, int progress, long length);

    void onException(DownloadTask task, DownloadException exception);

    void onFinish(DownloadTask task);

    void onRetry(DownloadTask task, RetryException exception);
}
