package app.task;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Names of the named tasks by id, kept while they live; cleanUp drops those that have finished.
 */
public final class TaskRegistry {
    private static final Map<Integer, String> names = new ConcurrentHashMap<>();
    private static final Map<Integer, Boolean> finished = new ConcurrentHashMap<>();

    private TaskRegistry() {
    }

    public static void register(int id, String name) {
        names.put(id, name == null ? "" : name);
    }

    static void finish(int id) {
        if (names.containsKey(id)) {
            finished.put(id, Boolean.TRUE);
        }
    }

    /** Removes the finished tasks; true when there was something to remove. */
    public static boolean cleanUp() {
        boolean removed = false;
        for (Iterator<Integer> it = finished.keySet().iterator(); it.hasNext(); ) {
            Integer id = it.next();
            names.remove(id);
            it.remove();
            removed = true;
        }
        return removed;
    }
}
