package com.velreren.game.live;

/**
 * The app as a device runs it. Android calls onTerminate only on emulators; Robolectric calls it
 * after each test, and there the statistics monitor's stop quits the pingback manager, a singleton
 * that refuses all use once quit, for every later test in the same JVM.
 */
public class DeviceLiveApplication extends LiveApplication {
    @Override
    public void onTerminate() {
    }
}
