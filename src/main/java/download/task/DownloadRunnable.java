/*
 * Runs one DownloadTask on the thread that calls run. It validates the task, obtains a Downloader
 * for the URL from DownloaderFactory, executes it, and reports begin and finish. Each event goes
 * first to the listener passed to the constructor, which the downloader also receives, and then to
 * the task's own listeners. Any DownloadException ends the run with status ERROR, the exception
 * added to task.errors, and onException followed by notifyException.
 */
package download.task;

import com.velreren.game.live.downloader.runnable.DownloadException;
import com.velreren.game.live.downloader.runnable.DownloadStatus;

import app.download.DownloadEvent;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadRunnable implements Runnable {
    private Downloader currentDownloader;
    private DownloadListener listener;
    private final DownloadTask task;

    public void handleEvent(DownloadEvent event) {
    }

    public DownloadRunnable(DownloadListener listener, DownloadTask task) {
        this.listener = listener;
        this.task = task;
    }

    /**
     * The checks run in a fixed order, each with its own error code: 0 for a null task, 6 for a
     * canceled task or a status other than READY, 1 for a missing or malformed URL, and 2 for path
     * problems. Because run moves the status away from READY, a task cannot be run again unless
     * setStatus(READY) is called first.
     */
    private void validateTask() throws DownloadException {
        if (this.task == null) {
            throw new DownloadException("null task!", 0);
        } else if (this.task.canceled) {
            throw new DownloadException("canceled task!", 6);
        } else if (this.task.url == null || this.task.url.length() == 0) {
            throw new DownloadException("null url!", 1);
        } else if (this.task.status != DownloadStatus.READY) {
            throw new DownloadException("task in wrong status:" + this.task.status, 6);
        } else {
            try {
                new URL(this.task.url);
            } catch (MalformedURLException e) {
                throw new DownloadException("url is invalid :" + this.task.url, e, 1);
            }
            // A missing target gets its parent folders and an empty file created. An existing file
            // is left untouched, and HttpDownloader later uses its length as the resume offset.
            if (this.task.filePath != null && this.task.filePath.length() != 0) {
                File file = new File(this.task.filePath);
                if (file.isDirectory()) {
                    throw new DownloadException("path is a directory:" + this.task.filePath, 2);
                } else {
                    if (!file.exists()) {
                        File fileParent = file.getParentFile();

                        boolean fileExsited = fileParent.exists();
                        boolean result;
                        if (fileExsited) {
                            result = fileExsited;
                        } else {
                            result = fileParent.mkdirs();
                        }

                        if (!result) {
                            throw new DownloadException("can not create folder: " + fileParent.toString(), 2);
                        }

                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            throw new DownloadException("can not create file at path:" + this.task.filePath + " causeBy:" + e.getMessage(), e, 2);
                        }
                    }

                }
            } else {
                throw new DownloadException("null file path!", 2);
            }
        }
    }

    private void startDownload() throws DownloadException {
        // The downloader is picked from the URL and gets the same direct listener, so connecting,
        // progress and retry events reach it as well.
        this.currentDownloader = DownloaderFactory.create(this.task.url);
        this.currentDownloader.setListener(this.listener);
        this.currentDownloader.handleEvent(null);
    }

    @Override

    public void run() {
        try {
            this.validateTask();
            this.startDownload();
            // BEGIN is set only after validation and downloader creation succeed, so a task that
            // fails earlier never fires onBegin.
            this.task.status = DownloadStatus.BEGIN;
            if (this.listener != null) {
                this.listener.onBegin(this.task);
            }

            this.task.notifyBegin();
            // Blocks until the download completes or throws. Retries happen inside execute, so
            // returning from it means the data was fully read.
            this.currentDownloader.execute(this.task);
            this.task.status = DownloadStatus.FINISH;
            if (this.listener != null) {
                this.listener.onFinish(this.task);
            }

            this.task.notifyFinish();
        } catch (DownloadException e) {
            this.task.status = DownloadStatus.ERROR;
            this.task.errors.add(e);
            if (this.listener != null) {
                this.listener.onException(this.task, e);
            }

            this.task.notifyException(e);
        }

    }
}
