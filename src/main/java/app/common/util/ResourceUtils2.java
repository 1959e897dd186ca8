/*
 * Converts resource names into ids within the app's own package. The Resources object and package
 * name are taken from the global Application on first use and kept.
 */
package app.common.util;

import android.content.res.Resources;
import android.text.TextUtils;

/**
 * 取资源的工具类
 *
 */
public class ResourceUtils2 {
    static Resources resources;
    static String packageName;

    private static Object lock = new Object();

    private static void initResources() {
        if (ApplicationHolder.getApplication() == null) {
            return;
        }
        if (resources == null) {
            resources = ApplicationHolder.getApplication().getResources();
        }
        if (packageName == null) {
            packageName = ApplicationHolder.getApplication().getPackageName();
        }
    }

    /**
     * Returns -1 if no Application is held yet or the name is empty. Otherwise it returns
     * getIdentifier's result, which is 0 for an unknown name.
     */
    private static int getResourceId(String idName, String idDef) {
        initResources();
        if (resources == null) {
            // 假如application尚未初始化或执行失败的话，就返回失败值
            return -1;
        }
        if (!TextUtils.isEmpty(idName)) {
            return resources.getIdentifier(idName, idDef, packageName);
        } else {
            // 无法加载空白drawable or color
            return -1;
        }
    }

    /**
     * A null or empty name is swapped for a fallback drawable name, so getResourceId's empty-name
     * branch is never reached from here.
     */
    public static int getDrawableId(String idName) {
        return getResourceId(TextUtils.isEmpty(idName) ? "default_empty_drawable_transparent" : idName, "drawable");
    }

}
