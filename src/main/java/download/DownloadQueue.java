/*
 * Declares the operations for moving download tasks between the waiting, ready, active, finished
 * and failed stages, for querying tasks by status, and for adding progress to active tasks.
 */
package download;

import com.velreren.game.live.downloader.runnable.DownloadStatus;

import download.task.DownloadTask;

public interface DownloadQueue {
    /**
     * 重新加载数据
     */
    void reload();

    /**
     * 获取不同状态的任务
     */
    DownloadTask[] getTasksByStatus(DownloadStatus status);

    /**
     * 标记为激活状态
     */
    void markActive(DownloadTask item);

    /**
     * 加入等待队列
     */
    boolean addWaiting(DownloadTask item);

    /**
     * 移与等待队列至就绪队列
     */
    boolean moveToReady(DownloadTask item);

    /**
     * 任务完成
     */
    void markFinished(DownloadTask item);

    /**
     * 任务失败
     */
    void markFailed(DownloadTask item);

    /**
     * 增加进度
     */
    void addProgress(DownloadTask item, long increment);

    /**
     * 任务是否正在跟踪
     */
    boolean isTracked(DownloadTask item);
}
