package com.velreren.baselib.utils.resource;

import android.content.Context;

import org.velreren.context.QyContext;

/** Finds the app's resources by name, for code that knows only the name. */
public final class ResourceTool {

    private ResourceTool() {
    }

    /** The id of the string resource with the name, or 0 when there is none. */
    public static int getStringId(String name) {
        Context context = QyContext.getAppContext();
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /** The id of the view id resource with the name, or 0 when there is none. */
    public static int getIdByName(String name) {
        Context context = QyContext.getAppContext();
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
