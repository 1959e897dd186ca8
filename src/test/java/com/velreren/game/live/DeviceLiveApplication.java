package com.velreren.game.live;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * The app as a device runs it. Before the app starts, the host's part that Robolectric leaves out:
 * the directory of the app's native libraries (Fresco's SoLoader reads it) and an active network
 * with internet. Android calls onTerminate only on emulators; Robolectric calls it after each
 * test, and there the statistics monitor's stop quits the pingback manager, a singleton that
 * refuses all use once quit, for every later test in the same JVM.
 */
public class DeviceLiveApplication extends LiveApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getPath();
        ConnectivityManager connectivity = getSystemService(ConnectivityManager.class);
        NetworkCapabilities active = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(),
                shadowOf(active).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}
