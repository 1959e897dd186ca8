package com.velreren.game.live.manager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's log files: each screen that writes a log file of its own registers it here, once,
 * so that the files can be listed together.
 */
public class LogFileManager {
    private static final LogFileManager INSTANCE = new LogFileManager();

    private final List<File> files = new ArrayList<>();

    public static LogFileManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addFile(File file) {
        if (file != null && !files.contains(file)) {
            files.add(file);
        }
    }
}
