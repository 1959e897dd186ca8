/*
 * Orders files by last-modified time, oldest first, for sortFileAscByDate.
 */
package com.renvaza.common.log4j;

import java.io.File;
import java.util.Comparator;

final class LogUtil$3 implements Comparator<File> {
    LogUtil$3() {
    }

    public int compare(File file, File t1) {
        long data2;
        long data1 = -1;
        // A null file counts as -1, so nulls sort before any real file; e.g. times 5 and 3 compare
        // as 1.
        if (file != null) {
            data1 = file.lastModified();
        }
        if (t1 != null) {
            data2 = t1.lastModified();
        } else {
            data2 = -1;
        }
        if (data1 > data2) {
            return 1;
        }
        return data1 < data2 ? -1 : 0;
    }
}
