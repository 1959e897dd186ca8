package org.velreren.video.module.v2.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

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
}
