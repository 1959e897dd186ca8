package org.velreren.android.coreplayer.bigcore.update;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.coreplayer.bigcore.PlayerCoreManager;

/** The player library packages known for each core build, and which build is in use. */
public class LibUpdateManager {

    private final Map<ApiType, List<LibInfo>> mLibInfos = new EnumMap<>(ApiType.class);

    public ApiType getDefaultApiType() {
        return ApiType.FULL;
    }

    public ApiType getCurrentApiType() {
        return PlayerCoreManager.getInstance().isSimplifiedBigCore() ? ApiType.SIMPLIFIED : ApiType.FULL;
    }

    /** The packages listed for the build, or null when none are known. */
    public synchronized List<LibInfo> getLibInfos(ApiType apiType) {
        return mLibInfos.get(apiType);
    }
}
