package com.mm.crash.breakpad;

/**
 * Stand-in for the Breakpad native crash catcher (a native library that no registry serves):
 * remembers where dumps would go; without the native part no dump is written.
 */
public class Breakpad {
    private static final Breakpad INSTANCE = new Breakpad();
    private String dumpDir;
    private String filePrefix;

    public static Breakpad getInstance() {
        return INSTANCE;
    }

    public void init(String dumpDir, String filePrefix) {
        this.dumpDir = dumpDir;
        this.filePrefix = filePrefix;
    }
}
