package org.velreren.android.pingback;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import config.ParameterDelegate;
import pingback3.PingbackSender;

/**
 * The pingback managers of the process, one for each business key. PingbackInitializer creates
 * them; a Pingback, PingbackFacade and the builders find their manager here by key.
 */
public final class PingbackManagerRegistry {
    private static final Map<String, PingbackManager> managers = new HashMap<>();

    private PingbackManagerRegistry() {
    }

    public static synchronized boolean isInitialized(String bizKey) {
        return managers.containsKey(bizKey);
    }

    /**
     * Creates (or replaces) the manager of the key; null when the key or the context is missing.
     */
    public static synchronized PingbackManager create(String bizKey, Context context,
            ParameterDelegate config, PingbackSender sender) {
        if (bizKey == null || bizKey.isEmpty() || context == null) {
            return null;
        }
        PingbackManager manager = new PingbackManagerImpl(new PingbackEnv(context, bizKey, config));
        managers.put(bizKey, manager);
        return manager;
    }

    /** The manager of the key, or null when none was created for it. */
    public static synchronized PingbackManager find(String bizKey) {
        return managers.get(bizKey);
    }

    /**
     * The manager of the key; when the key has none, the manager of the facade's key, so a
     * pingback of an unknown business still goes out with the app's parameters.
     */
    public static synchronized PingbackManager get(String bizKey) {
        PingbackManager manager = managers.get(bizKey);
        if (manager == null) {
            manager = managers.get(PingbackFacade.getBizKey());
        }
        return manager;
    }

    /** The manager of the key, created with the app context when the key has none yet. */
    public static synchronized PingbackManager getOrCreate(String bizKey) {
        PingbackManager manager = managers.get(bizKey);
        if (manager == null) {
            manager = create(bizKey, config.AppContext.get(), null, null);
        }
        return manager;
    }
}
