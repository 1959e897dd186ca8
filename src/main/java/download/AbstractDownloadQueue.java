/*
 * Tracks download tasks through five stages held in separate collections: waiting, ready, active,
 * finished and failed. A task is expected to pass through addWaiting, moveToReady and markActive,
 * then markFinished or markFailed, with each call removing it from the stage before. Active tasks
 * also carry a running progress total that addProgress updates. Each list is guarded by its own
 * monitor and the active map is a ConcurrentHashMap; where two list locks are taken together, the
 * order is waiting then ready. Subclasses supply the stored waiting and finished tasks that reload
 * pulls in.
 */
package download;

import com.velreren.game.live.downloader.runnable.DownloadStatus;

import download.task.DownloadTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 抽象下载队列
 */
public abstract class AbstractDownloadQueue implements DownloadQueue{
    private final List<DownloadTask> waitingTasks    = new ArrayList<>();
    private final List<DownloadTask> readyTasks      = new ArrayList<>();
    /**
     * Maps each active task to the sum of the increments passed to addProgress, starting at 0 in
     * markActive.
     */
    private final Map<DownloadTask, Long> activeTasks = new ConcurrentHashMap<>();
    private final List<DownloadTask> finishedTasks   = new ArrayList<>();
    private final List<DownloadTask> failedTasks     = new ArrayList<>();

    @Override
    public void reload() {
        // Loaded tasks are appended to what is already held; nothing is cleared, and a null or
        // empty result changes nothing.
        List<DownloadTask> dl = loadWaitingTasks();
        synchronized (waitingTasks) {
            if (null != dl && !dl.isEmpty()) {
                waitingTasks.addAll(dl);
            }
        }
        List<DownloadTask> ft = loadFinishedTasks();
        synchronized (finishedTasks) {
            if (null != ft && !ft.isEmpty()) {
                finishedTasks.addAll(ft);
            }
        }
    }

    /**
     * 获取处于等待状态的任务列表
     */
    protected abstract List<DownloadTask> loadWaitingTasks();

    /**
     * 获取处于完成状态的任务列表
     */
    protected abstract List<DownloadTask> loadFinishedTasks();

    @Override
    public DownloadTask[] getTasksByStatus(DownloadStatus status) {
        if (null == status) {
            // With no status, the union of every stage is returned; the HashSet drops a task that
            // appears in more than one stage, as judged by DownloadTask's equals and hashCode.
            Set<DownloadTask> allTasks = new HashSet<>();
            synchronized (waitingTasks) {
                allTasks.addAll(waitingTasks);
            }
            synchronized (readyTasks) {
                allTasks.addAll(readyTasks);
            }
            allTasks.addAll(activeTasks.keySet());
            synchronized (finishedTasks) {
                allTasks.addAll(finishedTasks);
            }
            synchronized (failedTasks) {
                allTasks.addAll(failedTasks);
            }
            return allTasks.toArray(new DownloadTask[0]);
        }

        switch (status) {
            case WAITING:
                return waitingTasks.toArray(new DownloadTask[0]);
            case READY:
                return readyTasks.toArray(new DownloadTask[0]);
            // Three statuses share the active map, so the result does not tell them apart.
            case BEGIN:
            case CONNECTING:
            case DOWNLOADING:
                return activeTasks.keySet().toArray(new DownloadTask[0]);
            case FINISH:
                return finishedTasks.toArray(new DownloadTask[0]);
            case ERROR:
                return failedTasks.toArray(new DownloadTask[0]);
        }

        // Any status not listed above yields null rather than an empty array.
        return null;
    }

    @Override
    public void markActive(DownloadTask item) {
        synchronized (readyTasks) {
            readyTasks.remove(item);
            activeTasks.put(item, 0L);
        }
    }

    @Override
    public boolean addWaiting(DownloadTask item) {
        synchronized (waitingTasks) {
            // Returns false when the task is already waiting or ready; active, finished and failed
            // tasks are not checked, so one of those can be queued again.
            if (waitingTasks.contains(item) || readyTasks.contains(item)) {
                return false;
            }
            waitingTasks.add(item);
        }
        return true;
    }

    @Override
    public boolean moveToReady(DownloadTask item) {
        // The lock order, waiting then ready, matches isTracked; taking the two in the reverse
        // order elsewhere could deadlock.
        synchronized (waitingTasks) {
            synchronized (readyTasks) {
                // The task leaves the waiting list even when false is returned because it was
                // already ready.
                waitingTasks.remove(item);
                if (readyTasks.contains(item)) {
                    return false;
                }
                readyTasks.add(item);
            }
        }
        return true;
    }

    @Override
    public void markFinished(DownloadTask item) {
        synchronized (finishedTasks) {
            activeTasks.remove(item);
            // Duplicates are kept out of the finished list here, while markFailed adds without a
            // check.
            if (!finishedTasks.contains(item)) {
                finishedTasks.add(item);
            }
        }
    }

    @Override
    public void markFailed(DownloadTask item) {
        synchronized (failedTasks){
            activeTasks.remove(item);
            failedTasks.add(item);
        }
    }

    @Override
    public void addProgress(DownloadTask item, long increment) {
        // Progress is counted only while the task is active. Example: a task at 100 given an
        // increment of 50 reads 150.
        if (activeTasks.containsKey(item)) {
            Long old = activeTasks.get(item);
            // A task removed between containsKey and get yields null, which is counted as 0.
            if (null == old) {
                old = 0L;
            }
            activeTasks.put(item, (old.longValue() + increment));
        }
    }

    @Override
    public boolean isTracked(DownloadTask item) {
        boolean found = false;
        synchronized (waitingTasks) {
            synchronized (readyTasks) {
                // Finished and failed tasks are not counted as tracked.
                found = waitingTasks.contains(item) || readyTasks.contains(item) || activeTasks.containsKey(item);
            }
        }
        return found;
    }
}
