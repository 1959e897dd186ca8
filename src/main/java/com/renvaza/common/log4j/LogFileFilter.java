package com.renvaza.common.log4j;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the log files that may be uploaded: plain files that no tag is writing to now
 * (LogUtil.currentActiveLog) and that are not leftover .gz archives.
 */
class LogFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        if (file == null || !file.isFile() || file.getName().endsWith(".gz")) {
            return false;
        }
        return !LogUtil.currentActiveLog.containsValue(file.getPath())
                && !LogUtil.currentActiveLog.containsValue(file.getAbsolutePath());
    }
}
