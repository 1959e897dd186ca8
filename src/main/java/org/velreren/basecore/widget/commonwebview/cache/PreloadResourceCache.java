package org.velreren.basecore.widget.commonwebview.cache;

import java.util.HashMap;

/** The pages that the app preloaded: encoded page link to the local file. */
public class PreloadResourceCache {
    private static final PreloadResourceCache INSTANCE = new PreloadResourceCache();
    private final HashMap<String, String> resources = new HashMap<>();

    public static PreloadResourceCache getInstance() {
        return INSTANCE;
    }

    public HashMap<String, String> getResourceMap() {
        return resources;
    }
}
