package downloader;

import downloadlistener.DownloadListener;

/**
 * A download manager that tells every registered listener of each of its downloads, found by id
 * or by the request's key.
 */
public interface DownloadManager2 {

    void registerListener(DownloadListener listener);

    DownloadInfo getTask(int id);

    /** The download added under this key, or null. */
    DownloadInfo findTask(String key);

    /** Adds and starts the request; a key that is known already is not added twice. False when the manager can't take it now. */
    boolean addTask(DownloadRequest request);

    /** Goes on with a download from where its file ends. */
    void resumeTask(int id);

    /** Starts a download again from its first byte. */
    void restartTask(int id);
}
