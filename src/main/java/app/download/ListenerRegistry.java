/*
 * Holds the progress listeners and sends each progress or status event to all of them in
 * registration order.
 */
package app.download;

import com.velreren.game.live.downloader.runnable.DownloadStatus;

import download.task.DownloadTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ListenerRegistry {
	/**
	 * Copy-on-write, so each notification iterates a snapshot, and a listener added during one
	 * only receives later events.
	 */
	final private List<DownloadProgressListener> listeners = new CopyOnWriteArrayList<DownloadProgressListener>();

	boolean register(DownloadProgressListener listener) {
		if (listener == null) return false;
		for (DownloadProgressListener l : listeners) {
			// Duplicates are found by identity, not equals, and return false, as does null.
			if (l == listener) {
				return false;
			}
		}
		listeners.add(listener);
		return true;
	}
	
	void notifyProgress(DownloadTask task, int percent, long speed) {
		for (DownloadProgressListener l : listeners) {
			if (l != null) {
				l.onProgressChange(task, percent, speed);
			}
		}
	}
	
	void notifyStatus(DownloadTask task, DownloadStatus status) {
		for (DownloadProgressListener l : listeners) {
			if (l != null) {
				l.onStatusChange(task, status);
			}
		}
	}
}
