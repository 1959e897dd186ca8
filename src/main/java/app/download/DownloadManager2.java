/*
 * Runs download tasks on a small pool of low-priority threads and relays their lifecycle to
 * registered listeners and to an optional task queue. Before start(), submit() only parks tasks in
 * the queue as WAITING. start() sets the running flag and resubmits the queue's waiting tasks,
 * which then become READY and go to the pool. Each DownloadRunnable gets this manager as its
 * DownloadListener, so the on* callbacks update the task in the queue and send the matching status
 * to listeners.
 */
package app.download;

import com.velreren.game.live.downloader.runnable.DownloadException;
import com.velreren.game.live.downloader.runnable.DownloadStatus;
import com.velreren.game.live.downloader.runnable.RetryException;

import download.DownloadQueue;
import download.task.DownloadListener;
import download.task.DownloadRunnable;
import download.task.DownloadTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager2 implements DownloadController, DownloadListener {
	/**
	 * Created eagerly when the class loads, so the executor exists before any caller obtains the
	 * instance.
	 */
	private static DownloadController instance = new DownloadManager2();
	private ThreadPoolExecutor executor;
	private volatile int threadCount = 2;
	private volatile boolean running;
	private volatile DownloadQueue taskManager;
	private final ListenerRegistry listeners = new ListenerRegistry();

	private DownloadManager2() {
		createExecutor();
	}

	public static DownloadController getInstance() {
		return instance;
	}

	private void createExecutor() {
		if (executor == null || executor.isShutdown()) {
			// Core and maximum size are both threadCount (2) and the work queue is unbounded, so
			// extra tasks wait in the queue instead of adding threads.
			executor = new ThreadPoolExecutor(threadCount, threadCount, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				AtomicInteger counter = new AtomicInteger(1);

				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r);
					// Threads are named DownloadThread1, DownloadThread2 and so on, and the count
					// restarts at 1 for each new executor.
					t.setName("DownloadThread" + counter.getAndIncrement());
					t.setPriority(Thread.MIN_PRIORITY);
					return t;
				}
			});
			executor.allowCoreThreadTimeOut(true);
		}
	}

	@Override
	public synchronized void start() {
		createExecutor();
		DownloadManager2.this.running = true;
		if (taskManager != null) {
			taskManager.reload();
			DownloadTask[] waitingTasks = taskManager.getTasksByStatus(DownloadStatus.WAITING);
			if (waitingTasks != null) {
				for (DownloadTask task : waitingTasks) {
					// running is already true here, so each waiting task takes the READY branch of
					// submit.
					this.submit(task);
				}
			}
		}
	}

	@Override
	public void setTaskManager(DownloadQueue taskManager) {
		this.taskManager = taskManager;
	}

	@Override
	public boolean addListener(DownloadProgressListener listener) {
		return listeners.register(listener);
	}

	@Override
	public boolean submit(final DownloadTask task) {
		// Before start, a queue is required and the task is only recorded as waiting; its status
		// changes and listeners hear of it only if the queue accepted it.
		if (!running) {
			if (taskManager == null) {
				throw new IllegalStateException("DownloadMgr is not running, and no ITaskMgr is set.");
			}
			boolean ret = taskManager.addWaiting(task);
			if (ret) {
				DownloadStatus s = DownloadStatus.WAITING;
				task.setStatus(s);
				listeners.notifyStatus(task, s);
			}
			return ret;
		} else {
			// A task the queue reports as tracked is refused with false and is not executed.
			if (taskManager != null && taskManager.isTracked(task)) {
				return false;
			}
			if (taskManager != null) {
				taskManager.moveToReady(task);
			}
			DownloadStatus s = DownloadStatus.READY;
			task.setStatus(s);
			listeners.notifyStatus(task, s);
			DownloadRunnable r = new DownloadRunnable(DownloadManager2.this, task);
			// handleEvent(null) runs on the submitting thread before the runnable is queued.
			r.handleEvent(null);
			executor.execute(r);
			return true;
		}
	}

	@Override
	public void onBegin(DownloadTask task) {
		if (taskManager != null) {
			taskManager.markActive(task);
		}
		listeners.notifyStatus(task, DownloadStatus.BEGIN);
	}

	@Override
	public void onConnecting(DownloadTask task) {
		listeners.notifyStatus(task, DownloadStatus.CONNECTING);
	}

	@Override
	public void onDownloading(DownloadTask task, int percent, long speed) {
		if (taskManager != null) {
			// Only speed goes to the queue; percent reaches only the listeners.
			taskManager.addProgress(task, speed);
		}
		listeners.notifyProgress(task, percent, speed);
	}

	@Override
	public void onException(DownloadTask task, DownloadException e) {
		if (taskManager != null) {
			taskManager.markFailed(task);
		}
		listeners.notifyStatus(task, DownloadStatus.ERROR);
	}

	@Override
	public void onFinish(DownloadTask task) {
		if (taskManager != null) {
			taskManager.markFinished(task);
		}
		listeners.notifyStatus(task, DownloadStatus.FINISH);
	}

	@Override
	public void onRetry(DownloadTask task, RetryException e) {
		// A retry is reported to listeners as BEGIN again and leaves the queue untouched.
		System.out.println("task retry on " + e.getMessage());
		listeners.notifyStatus(task, DownloadStatus.BEGIN);
	}

}
