/*
 * Configures the shared download manager once, when this class is first initialised. It registers
 * a listener whose callbacks do nothing, installs a simple queue as task manager, then starts the
 * manager. getDownloadManager returns that same instance, so the first call also runs this setup.
 */
package app.live.ui;

import app.download.DownloadController;
import app.download.DownloadManager2;
import app.download.DownloadProgressListener;
import download.SimpleDownloadQueue;
import download.task.DownloadTask;
import com.velreren.game.live.downloader.runnable.DownloadStatus;

/**
 * Holder of DownloadManager, set up once in the static block.
 */
public class DownloadManagerHolder {

    static {
        DownloadManager2.getInstance().addListener(new DownloadProgressListener() {
            @Override
            public void onProgressChange(DownloadTask task, int progress, long downloaded) {

            }

            @Override
            public void onStatusChange(DownloadTask task, DownloadStatus status) {

            }
        });
        DownloadManager2.getInstance().setTaskManager(new SimpleDownloadQueue());

        DownloadManager2.getInstance().start();
    }

    public static DownloadController getDownloadManager() {
        return DownloadManager2.getInstance();
    }

}
