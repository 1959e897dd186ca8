/*
 * Holds one task's listeners in a CopyOnWriteArrayList and passes each event to them in the order
 * they were added. Each loop iterates over a snapshot, so a listener added or removed during a
 * callback, as DownloadListenerAdapter does on finish, does not affect the running loop and takes
 * effect from the next event. Callbacks run on the thread that sends the event, and an exception
 * thrown by one listener stops delivery to the ones after it.
 */
package download.task;

import com.velreren.game.live.downloader.runnable.DownloadException;
import com.velreren.game.live.downloader.runnable.RetryException;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ListenerDispatcher {
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList();

    ListenerDispatcher() {
    }

    /**
     * Rejects null and any listener already present by identity (==), returning false; otherwise
     * it appends the listener and returns true. Removal, by contrast, matches with equals.
     */
    boolean addListener(DownloadListener listener) {
        if (listener == null) {
            return false;
        } else {
            Iterator iterator = this.listeners.iterator();

            DownloadListener existing;
            do {
                if (!iterator.hasNext()) {
                    this.listeners.add(listener);
                    return true;
                }

                existing = (DownloadListener) iterator.next();
            } while (existing != listener);

            return false;
        }
    }


    void notifyBegin(DownloadTask task) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            DownloadListener listener = (DownloadListener) iterator.next();
            if (listener != null) {
                listener.onBegin(task);
            }
        }

    }

    void notifyConnecting(DownloadTask task) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            DownloadListener listener = (DownloadListener) iterator.next();
            if (listener != null) {
                listener.onConnecting(task);
            }
        }

    }

    void notifyDownloading(DownloadTask task, int progress, long length) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            DownloadListener listener = (DownloadListener) iterator.next();
            if (listener != null) {
                listener.onDownloading(task, progress, length);
            }
        }

    }

    void notifyException(DownloadTask task, DownloadException exception) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            DownloadListener listener = (DownloadListener) iterator.next();
            if (listener != null) {
                listener.onException(task, exception);
            }
        }

    }

    void notifyFinish(DownloadTask task) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            DownloadListener listener = (DownloadListener) iterator.next();
            if (listener != null) {
                listener.onFinish(task);
            }
        }

    }

    void notifyRetry(DownloadTask task, RetryException exception) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            DownloadListener listener = (DownloadListener) iterator.next();
            if (listener != null) {
                listener.onRetry(task, exception);
            }
        }

    }

    boolean removeListener(DownloadListener listener) {
        // A null listener gives false. Otherwise List.remove matches with equals and returns
        // whether an entry was removed.
        return listener == null ? false : this.listeners.remove(listener);
    }
}
