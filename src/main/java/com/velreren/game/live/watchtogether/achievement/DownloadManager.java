/*
 * Sets up the shared DownloadManager2 once, in a static initializer that runs on first use of this
 * class. It adds a listener that ignores progress and status events, installs a
 * SimpleDownloadQueue as task manager and starts the manager. getInstance returns that same
 * controller, so its first call also triggers the setup.
 */
package com.velreren.game.live.watchtogether.achievement;

import com.velreren.game.live.downloader.runnable.DownloadStatus;

import app.download.DownloadController;
import app.download.DownloadManager2;
import app.download.DownloadProgressListener;

import download.SimpleDownloadQueue;

import download.task.DownloadTask;

public class DownloadManager {

    static {
        DownloadManager2.getInstance().addListener(new DownloadProgressListener() {
            @Override
            public void onProgressChange(DownloadTask paramDownloadTask, int paramInt, long paramLong) {
            }

            @Override
            public void onStatusChange(DownloadTask paramDownloadTask, DownloadStatus paramDownloadStatus) {
            }
        });
        DownloadManager2.getInstance().setTaskManager(new SimpleDownloadQueue());
        DownloadManager2.getInstance().start();
    }

    public static DownloadController getInstance() {
        return DownloadManager2.getInstance();
    }
}
