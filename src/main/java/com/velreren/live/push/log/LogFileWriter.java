/*
 * Appends text records to size-capped log files in one directory. Each write reuses the cached
 * current file until it reaches the cap, then rescans the directory. The rescan sorts the matching
 * log files oldest first by modification time and deletes the oldest once more than five exist. It
 * then reuses the newest file if it is still under the cap, or otherwise creates a new timestamped
 * file.
 */
package com.velreren.live.push.log;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class LogFileWriter {
    /**
     * 512 * 1024 = 524288 bytes; a file at or above this size is never chosen for further writes.
     */
    private final static long MAX_FILE_SIZE_IN_BYTE = 512 * 1024;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-HH-mm-ss");
    private File currentFile;
    private String directory;
    private String tag;
    private FileFilter logFileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String name = file.getName().toLowerCase();
            // Lowercasing lets files created as "Log" + tag + timestamp + ".txt" match the
            // lowercase prefix.
            return name.startsWith("log") && name.endsWith(".txt");
        }
    };

    LogFileWriter(String logDir, String tag) {
        directory = logDir;
        this.tag = tag;
    }

    private File createLogFile() {
        return FileUtils.createFile(directory + "/Log" + tag + dateFormat.format(new Date()) + ".txt");
    }

    private File getWritableLogFile() {
        File[] files = new File(directory).listFiles(logFileFilter);
        if (files == null || files.length == 0) {
            return createLogFile();
        } else {
            List<File> fileList = sortByModifiedTime(files);
            //remove older log
            if (files.length > 5) {
                FileUtils.delete(fileList.get(0));
            }
            File lastLog = fileList.get(fileList.size() - 1);
            if (lastLog.length() < MAX_FILE_SIZE_IN_BYTE) {
                return lastLog;
            } else {
                return createLogFile();
            }
        }
    }

    private List<File> sortByModifiedTime(File[] files) {
        List<File> list = Arrays.asList(files);
        Collections.sort(list, new ModifiedTimeComparator());
        return list;
    }

    public File getLatestLogFile() {
        File[] files = new File(directory).listFiles(logFileFilter);
        if (files == null || files.length == 0) {
            return null;
        } else {
            List<File> fileList = sortByModifiedTime(files);
            // fileList has the same size as files and is sorted oldest first, so the last index is
            // the most recently modified log.
            return fileList.get(files.length - 1);
        }
    }

    public void write(String record) {
        // A null file on the first write, or a file filled to the cap, forces a directory rescan;
        // otherwise no listing happens.
        if (currentFile == null || currentFile.length() >= MAX_FILE_SIZE_IN_BYTE) {
            currentFile = getWritableLogFile();
        }
        FileUtils.writeToFile(record, currentFile.getPath());
    }

    private class ModifiedTimeComparator implements Comparator<File> {
        @Override
        public int compare(File file1, File file2) {
            return file1.lastModified() < file2.lastModified() ? -1 : 1;
        }
    }
}
