/*
 * Describes one download by URL and target path and carries its changing state. The runner and
 * downloader threads write this state directly through package-private fields. Listeners added
 * here are held by a ListenerDispatcher and reached through the package-private notify methods.
 * handleRetry uses up a fixed retry budget and, depending on the cause, raises a timeout or turns
 * off resuming. Equality and hashing use only url and filePath, so two tasks for the same URL and
 * path are equal whatever their state.
 */
package download.task;

import com.velreren.game.live.downloader.runnable.DownloadException;
import com.velreren.game.live.downloader.runnable.DownloadStatus;
import com.velreren.game.live.downloader.runnable.RetryException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadTask {
    /**
     * Volatile so that a write made on one thread is seen by another, for example canceled, which
     * the read loop checks after each chunk.
     */
    volatile DownloadStatus status;
    volatile long downloadedBytes;
    volatile long totalBytes;
    /**
     * Collects the final failure and one wrapped entry for each accepted retry, in the order they
     * happened.
     */
    final List<DownloadException> errors;
    volatile boolean canceled;
    private final ListenerDispatcher dispatcher;
    public final String url;
    public final String filePath;
    private final Map<String, Object> extras;
    public boolean disableResume;

    /**
     * Both timeouts are in milliseconds. They are applied each time a client is built and grow by
     * 5000 with each retry of the matching cause.
     */
    long readTimeout = 10000L;//10s
    long connectTimeout = 10000L;//10s
    private int lifeCount = 5;//文件下载失败时的重试次数

    public DownloadTask(String url, String path) {
        this.url = url;
        this.filePath = path;
        this.dispatcher = new ListenerDispatcher();
        this.extras = new HashMap();
        this.errors = new ArrayList();
    }

    public Object getExtra(String key) {
        return this.extras.get(key);
    }

    public void putExtra(String key, Object value) {
        this.extras.put(key, value);
    }

    public void addListener(DownloadListener listener) {
        this.dispatcher.addListener(listener);
    }

    public void removeListener(DownloadListener listener) {
        this.dispatcher.removeListener(listener);
    }

    void notifyBegin() {
        this.dispatcher.notifyBegin(this);
    }

    void notifyConnecting() {
        this.dispatcher.notifyConnecting(this);
    }

    void notifyDownloading(int progress, long length) {
        this.dispatcher.notifyDownloading(this, progress, length);
    }

    void notifyException(DownloadException exception) {
        this.dispatcher.notifyException(this, exception);
    }

    void notifyFinish() {
        this.dispatcher.notifyFinish(this);
    }

    void notifyRetry(RetryException exception) {
        this.dispatcher.notifyRetry(this, exception);
    }

    /**
     * Decrements before checking. Starting from 5, the fifth retry leaves 0 and is still accepted,
     * while the sixth brings the count to -1 and ends the task with code 4. Cause 1 raises the
     * connect timeout (for example 10000 to 15000), cause 2 raises the read timeout, and cause 3
     * turns resuming off so the next attempt starts from byte 0. Any other cause only uses up a
     * retry.
     */
    void handleRetry(RetryException retryException) throws DownloadException {
        --this.lifeCount;
        if (this.lifeCount < 0) {
            throw new DownloadException("task die.", 4);
        } else {
            switch (retryException.getRetryCause()) {
                case 1:
                    connectTimeout += 5000L;
                    System.out.println("connection timeout set:" + this.connectTimeout);
                    break;
                case 2:
                    readTimeout += 5000L;
                    System.out.println("read timeout set:" + this.readTimeout);
                    break;
                case 3:
                    this.disableResume = true;
                    break;
            }

            // Each accepted retry is recorded with code 5 and wraps the RetryException as its
            // cause.
            this.errors.add(new DownloadException("retry at " + retryException.getMessage(), retryException, 5));
        }
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DownloadTask(url:" + this.url + ";filePath:" + this.filePath + ";status:" + this.status + ";lifeCount:" + this.lifeCount + ";disableResume:" + this.disableResume + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof DownloadTask) {
            DownloadTask that = (DownloadTask) other;
            return (this.url == null ? that.url == null : this.url.equals(that.url)) && (this.filePath == null ? that.filePath == null : this.filePath.equals(that.filePath));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Matches java.util.Arrays.hashCode over {url, filePath}, which keeps it consistent with
        // equals: 31 * (31 + hash(url)) + hash(filePath), with 0 used for a null value.
        Object[] values = new Object[]{this.url, this.filePath};
        int result = 1;

        for (int index = 0; index < 2; ++index) {
            Object value = values[index];
            result = result * 31 + (value == null ? 0 : value.hashCode());
        }

        return result;
    }
}
