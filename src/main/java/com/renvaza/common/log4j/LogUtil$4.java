/*
 * Background task for upLoadSingalLogFile: gzips and uploads one file.
 */
package com.renvaza.common.log4j;

import java.io.File;

final class LogUtil$4 implements Runnable {
    final File file;

    LogUtil$4(File file) {
        this.file = file;
    }

    public void run() {
        LogUtil.handleZipAndUploadFile(this.file);
    }
}
