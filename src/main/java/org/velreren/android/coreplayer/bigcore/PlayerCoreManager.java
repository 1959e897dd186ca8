/*
 * Keeps one process-wide record of which playback core id is current, starting at the system core.
 * updateCoreState and the three is* checks synchronize on the one instance, so each check sees the
 * latest id set. The instance also holds the single LibUpdateManager, whose getCurrentApiType
 * reads isSimplifiedBigCore back from this class.
 */
package org.velreren.android.coreplayer.bigcore;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.coreplayer.bigcore.update.LibUpdateManager;

/**
 * Which playback core is in use: the system player until the big core's libraries have been
 * downloaded and loaded (updateCoreState).
 */
public final class PlayerCoreManager {

    /**
     * These are the ids that updateCoreState stores and the is* checks compare with; any other id
     * makes all three checks return false.
     */
    public static final int CORE_SYSTEM = 0;
    public static final int CORE_BIG = 1;
    public static final int CORE_SIMPLIFIED_BIG = 2;

    /** The core in use and the libraries it loaded. */
    public static class CoreInfo {
        public int id;
        public List<String> loadedLibs = new ArrayList<>();
    }

    private static final PlayerCoreManager INSTANCE = new PlayerCoreManager();

    private final CoreInfo mCurrentCoreInfo = new CoreInfo();
    private final LibUpdateManager mLibUpdateManager = new LibUpdateManager();

    private PlayerCoreManager() {
        // isSystemCore stays true until the first updateCoreState call.
        mCurrentCoreInfo.id = CORE_SYSTEM;
    }

    public static PlayerCoreManager getInstance() {
        return INSTANCE;
    }

    /**
     * coreId is stored as given, with no range check.
     */
    public synchronized void updateCoreState(int coreId) {
        mCurrentCoreInfo.id = coreId;
    }

    public synchronized boolean isSystemCore() {
        return mCurrentCoreInfo.id == CORE_SYSTEM;
    }

    public synchronized boolean isBigCore() {
        return mCurrentCoreInfo.id == CORE_BIG;
    }

    public synchronized boolean isSimplifiedBigCore() {
        return mCurrentCoreInfo.id == CORE_SIMPLIFIED_BIG;
    }

    /**
     * Returns the held object itself, not a copy, so its id is the same field the synchronized
     * methods read and write.
     */
    public CoreInfo getCurrentCoreInfo() {
        return mCurrentCoreInfo;
    }

    public LibUpdateManager getLibUpdateManager() {
        return mLibUpdateManager;
    }
}
