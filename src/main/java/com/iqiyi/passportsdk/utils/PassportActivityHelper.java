/*
 * Tracks open activities through weak references, so registration never keeps a finished activity
 * alive. Every method locks on the class.
 */
package com.iqiyi.passportsdk.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Keeps the passport pages that are open, held weakly, while they are registered. */
public final class PassportActivityHelper {

    private static final List<WeakReference<Activity>> sActivities = new ArrayList<>();

    private PassportActivityHelper() {
    }

    public static synchronized void register(Activity activity) {
        if (activity != null) {
            // Duplicates are allowed: registering one activity twice adds two entries.
            sActivities.add(new WeakReference<>(activity));
        }
    }

    public static synchronized void unregister(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = sActivities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            // Removes every entry for this activity and also prunes entries whose activity has
            // been collected.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }
}
