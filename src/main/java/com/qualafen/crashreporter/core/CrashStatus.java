package com.qualafen.crashreporter.core;

/**
 * The crash counts of the current day as NativeCrashManager keeps them: crashes reported by
 * type, and the Java and native crashes that came within the launch time of the main process.
 */
public final class CrashStatus {
    public final int javaCount;
    public final int nativeCount;
    public final int anrCount;
    public final int launchJavaCount;
    public final int launchNativeCount;

    CrashStatus(int javaCount, int nativeCount, int anrCount, int launchJavaCount, int launchNativeCount) {
        this.javaCount = javaCount;
        this.nativeCount = nativeCount;
        this.anrCount = anrCount;
        this.launchJavaCount = launchJavaCount;
        this.launchNativeCount = launchNativeCount;
    }
}
