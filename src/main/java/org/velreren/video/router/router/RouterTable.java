/*
 * Holds, as one shared instance, the two lookup tables that the router reads on every start.
 */
package org.velreren.video.router.router;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The router's two tables: route url to activity class name, and registry key to route url.
 */
public class RouterTable {

    private static final RouterTable INSTANCE = new RouterTable();

    /**
     * Concurrent maps let the tables be filled on one thread while routes are looked up on
     * another. They accept no null keys or values.
     */
    private final Map<String, String> mRouterTable = new ConcurrentHashMap<>();
    private final Map<String, String> mMappingTable = new ConcurrentHashMap<>();
    private volatile boolean mCacheEnabled;

    public static RouterTable getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getRouterTable() {
        return mRouterTable;
    }

    public Map<String, String> getMappingTable() {
        return mMappingTable;
    }

    public void setCacheEnabled(boolean enabled) {
        mCacheEnabled = enabled;
    }

    public boolean isCacheEnabled() {
        return mCacheEnabled;
    }
}
