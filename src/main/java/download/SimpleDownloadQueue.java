/*
 * Download queue with nothing stored: both loaders return null, so reload adds no tasks.
 */
package download;

import download.task.DownloadTask;

import java.util.List;

public class SimpleDownloadQueue extends AbstractDownloadQueue {

    @Override
    protected List<DownloadTask> loadWaitingTasks() {
        return null;
    }

    @Override
    protected List<DownloadTask> loadFinishedTasks() {
        return null;
    }
}
