package app.task.data;

import java.util.HashMap;

/**
 * Several named values that one task hands on to the tasks after it, spread into their shared
 * data.
 */
public class BundleData {
    private final HashMap<String, Object> data = new HashMap<>();

    public HashMap<String, Object> getData() {
        return data;
    }
}
