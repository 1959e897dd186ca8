/*
 * A DownloadListener with empty callbacks, so subclasses override only what they need. On a finish
 * or an exception it removes itself from the task, so after that it no longer receives that task's
 * events.
 */
package download.task;

import com.velreren.game.live.downloader.runnable.DownloadException;
import com.velreren.game.live.downloader.runnable.RetryException;

public abstract class DownloadListenerAdapter implements DownloadListener {
    public DownloadListenerAdapter() {
    }

    @Override
    public void onBegin(DownloadTask task) {

    }

    @Override
    public void onConnecting(DownloadTask task) {

    }

    @Override
    public void onDownloading(DownloadTask task, int progress, long length) {

    }

    @Override
    public void onException(DownloadTask task, DownloadException exception) {
        // A subclass that overrides onException or onFinish must call super to keep this removal.
        // Removing inside the dispatcher's loop does not disturb that loop, because its list is
        // copy-on-write.
        task.removeListener(this);
    }

    @Override
    public void onFinish(DownloadTask task) {
        task.removeListener(this);
    }

    @Override
    public void onRetry(DownloadTask task, RetryException exception) {

    }
}
