/*
 * Contract for a download dispatcher: bind a task queue, register progress listeners, start it,
 * and submit tasks.
 */
package app.download;

import download.DownloadQueue;
import download.task.DownloadTask;

public interface DownloadController {
	void start();
	
	/**
	 * 设置任务管理器。
	 */
	void setTaskManager(DownloadQueue queue);
	
	boolean addListener(DownloadProgressListener listener);
	
	boolean submit(DownloadTask task);
}
