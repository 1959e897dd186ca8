/*
 * A process-wide observer registry keyed by int id. Delegates register per id. A post looks up
 * that id's list and calls each delegate synchronously on the posting thread with the id and an
 * argument map. The OnUIThread variants wrap the same post in a NoExceptionRunnable and send it
 * through AndroidUtilities, which must already be initialized.
 */
package com.velreren.live.push.utils.support;

import android.util.SparseArray;

import com.velreren.live.push.utils.NoExceptionRunnable;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Map;

public class NotificationCenter {

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Map<String, Object> args);
    }

    /**
     * Wraps one value in a new one-entry ArrayMap, so posters can build args inline.
     */
    public static Map<String, Object> put(String key, Object data) {
        Map<String, Object> map = new ArrayMap<>();
        map.put(key, data);
        return map;
    }

    /**
     * Maps an id to its observer list. Empty lists are removed, so an entry present here always
     * holds at least one observer.
     */
    private SparseArray<ArrayList<Object>> observers = new SparseArray<ArrayList<Object>>();

    private static volatile NotificationCenter Instance = null;

    /**
     * Double-checked locking on the volatile Instance. The local copy means the common path reads
     * the volatile field only once.
     */
    public static NotificationCenter getInstance() {
        NotificationCenter localInstance = Instance;
        if (localInstance == null) {
            synchronized (NotificationCenter.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new NotificationCenter();
                }
            }
        }
        return localInstance;
    }

    public NotificationCenter() {
    }

    public void addObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<Object> observers = this.observers.get(id);
        if (observers == null) {
            this.observers.put(id, observers = new ArrayList<>());
        }
        // Duplicates are ignored, so adding the same observer twice is a no-op and one
        // removeObserver fully unregisters it.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<Object> observers = this.observers.get(id);
        if (observers != null) {
            observers.remove(observer);
            // Drops the list once it empties, keeping the map free of empty entries.
            if (observers.size() == 0) {
                this.observers.remove(id);
            }
        }
    }

    public void postNotificationName(int id) {
        // The cast selects the Map overload, so observers get args == null rather than a map that
        // holds null under the single-parameter key.
        postNotificationName(id, (Map<String, Object>) null);
    }

    public void postNotificationNameOnUIThread(final int id) {
        AndroidUtilities.runOnUIThread(new NoExceptionRunnable() {
            @Override
            public void run2() {
                postNotificationName(id);
            }
        });
    }

    /**
     * Wraps obj under ARGS_KEY_SINGLE_PARAMETER. Posting id 5 with "x" delivers
     * {ARGS_KEY_SINGLE_PARAMETER: "x"} to observers of id 5.
     */
    public void postNotificationName(int id, Object obj) {
        postNotificationName(id, put(NotiCenterConst.ARGS_KEY_SINGLE_PARAMETER, obj));
    }

    public void postNotificationNameOnUIThread(final int id, final Object obj) {
        AndroidUtilities.runOnUIThread(new NoExceptionRunnable() {
            @Override
            public void run2() {
                postNotificationName(id, obj);
            }
        });
    }

    public void postNotificationNameOnUIThread(final int id, final Map<String, Object> args) {
        AndroidUtilities.runOnUIThread(new NoExceptionRunnable() {
            @Override
            public void run2() {
                postNotificationName(id, args);
            }
        });
    }

    public void postNotificationName(int id, Map<String, Object> args) {
        ArrayList<Object> objects = observers.get(id);
        if (objects != null) {
            // Iterates from the end, so an observer that removes itself during its callback only
            // shifts entries already visited. Observers added last are notified first.
            for (int a = objects.size() - 1; a >= 0; a--) {
                ((NotificationCenterDelegate) objects.get(a)).didReceivedNotification(id, args);
            }
        }
    }
}
