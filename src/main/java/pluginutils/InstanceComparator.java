package pluginutils;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

/**
 * Orders two instances of one plugin: by plugin version, then by the build number ver.
 */
public class InstanceComparator {

    public static int compare(OnLineInstance a, OnLineInstance b) {
        int result = PluginCompatUtils.compareVersion(a.plugin_ver, b.plugin_ver);
        return result != 0 ? result : Integer.compare(a.ver, b.ver);
    }
}
