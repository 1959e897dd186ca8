package com.velreren.baselib.utils.app;

import android.content.Context;
import android.content.res.Resources;

public class ResourcesUtils {
    /** The application's resources, for a context that has none of its own yet. */
    public static Resources getResources(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app.getResources() : Resources.getSystem();
    }
}
