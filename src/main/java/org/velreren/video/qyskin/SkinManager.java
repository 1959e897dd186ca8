package org.velreren.video.qyskin;

import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.config.SkinScope;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the skin that is in force for each scope; none means the app's own look. */
public final class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private final Map<SkinScope, SkinConfig> configs = new ConcurrentHashMap<>();

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** The skin in force for scope, or null when none is. */
    public SkinConfig getConfig(SkinScope scope) {
        return configs.get(scope);
    }

    /** Puts config in force for scope; null goes back to the app's own look. */
    public void setConfig(SkinScope scope, SkinConfig config) {
        if (config == null) {
            configs.remove(scope);
        } else {
            configs.put(scope, config);
        }
    }
}
