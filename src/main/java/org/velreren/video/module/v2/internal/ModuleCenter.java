package org.velreren.video.module.v2.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.ModuleProvider;

/**
 * Which processes each module lives in, as the module registers declare it.
 */
public final class ModuleCenter {

    private static final ModuleCenter INSTANCE = new ModuleCenter();

    private final ConcurrentHashMap<String, List<String>> moduleProcesses = new ConcurrentHashMap<>();

    private ModuleCenter() {
    }

    public static ModuleCenter getInstance() {
        return INSTANCE;
    }

    public void initModuleProcessMap(String moduleName, List<String> processes) {
        moduleProcesses.put(moduleName, Collections.unmodifiableList(new ArrayList<>(processes)));
    }

    /** The processes of the module, empty when it declared none. */
    public List<String> getModuleProcesses(String moduleName) {
        List<String> processes = moduleProcesses.get(moduleName);
        return processes == null ? Collections.<String>emptyList() : processes;
    }

    /**
     * The provider of the named module: it hands out the module registered in this process under
     * that name (ModuleManager.registerModule), or null when there is none.
     */
    public ModuleProvider getModuleProvider(final String moduleName) {
        if (ModuleManager.getModule(moduleName, Object.class) == null) {
            return null;
        }
        return new ModuleProvider() {
            @Override
            public Object createModule(String name) {
                return ModuleManager.getModule(name, Object.class);
            }
        };
    }
}
