/*
 * Receives app-wide foreground and background transitions from AppLifecycleMonitor.
 */
package app.belvaren;

import android.app.Activity;

public interface LifecycleListener {
    void onBackground(Activity activity);

    void onForeground(Activity activity, Boolean isFirst);
}
