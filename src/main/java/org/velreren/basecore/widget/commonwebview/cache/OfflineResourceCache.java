package org.velreren.basecore.widget.commonwebview.cache;

import java.util.HashMap;

/** The pages that the app keeps offline: encoded page link to the local file. */
public class OfflineResourceCache {
    private static final OfflineResourceCache INSTANCE = new OfflineResourceCache();
    private final HashMap<String, String> resources = new HashMap<>();

    public static OfflineResourceCache getInstance() {
        return INSTANCE;
    }

    public HashMap<String, String> getResourceMap() {
        return resources;
    }
}
