package com.iqiyi.webcontainer.plugin;

import com.iqiyi.webcontainer.interactive.WebContainerPlugin;
import com.iqiyi.webcontainer.interactive.WebWndClassFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The container plug-ins by key (QYWebContainerConf.pluginKey): a registered plug-in goes under
 * its class name; a key that names a window class (WebWndClassFactory) gives that class.
 */
public class PluginRegistry {
    private static final PluginRegistry INSTANCE = new PluginRegistry();
    private final Map<String, Class<?>> classes = new HashMap<>();

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(WebContainerPlugin plugin) {
        classes.put(plugin.getClass().getName(), plugin.getClass());
    }

    public synchronized Class<?> getPluginClass(String key) {
        if (key == null) {
            return null;
        }
        Class<?> pluginClass = classes.get(key);
        return pluginClass != null ? pluginClass : WebWndClassFactory.getInstance().getWndClass(key);
    }
}
