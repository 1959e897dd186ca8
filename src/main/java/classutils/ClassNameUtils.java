package classutils;

import android.text.TextUtils;

/**
 * Maps a class name stored with a plugin record to a class of this build: a name that loads is
 * kept; a name from an older package is matched by its simple name against the plugin center's
 * instance and state packages. Returns null when nothing matches.
 */
public class ClassNameUtils {

    private static final String[] PACKAGES = {
            "org.velreren.video.module.plugincenter.exbean.",
            "org.velreren.video.module.plugincenter.exbean.state.",
    };

    public static String parseClassName(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        if (loads(className)) {
            return className;
        }
        String simpleName = className.substring(className.lastIndexOf('.') + 1);
        for (String pkg : PACKAGES) {
            if (loads(pkg + simpleName)) {
                return pkg + simpleName;
            }
        }
        return null;
    }

    private static boolean loads(String className) {
        try {
            Class.forName(className, false, ClassNameUtils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
