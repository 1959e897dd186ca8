/*
 * Background task for uploadLogFileIgnoreNet: uploads the files found in dirPath regardless of
 * network type, honouring deleteSource.
 */
package com.renvaza.common.log4j;

final class LogUtil$1 implements Runnable {
    final String dirPath;
    final boolean deleteSource;

    LogUtil$1(String dirPath, boolean deleteSource) {
        this.dirPath = dirPath;
        this.deleteSource = deleteSource;
    }

    public void run() {
        LogUtil.uploadLogFileInternal(this.dirPath, this.deleteSource);
    }
}
