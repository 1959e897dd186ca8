/*
 * Background task for uploadLogFile: reads the network type from NetTypeUtils and uploads the log
 * files in dirPath only for types 1 and 3.
 */
package com.renvaza.common.log4j;

import android.content.Context;
import android.util.Log;

import com.renvaza.common.utils.NetTypeUtils;

final class LogUtil$2 implements Runnable {
    final Context context;
    final String dirPath;
    final boolean deleteSource;

    LogUtil$2(Context context, String dirPath, boolean deleteSource) {
        this.context = context;
        this.dirPath = dirPath;
        this.deleteSource = deleteSource;
    }

    public void run() {
        int netType = NetTypeUtils.GetNetType(this.context);
        // Any other value, including types this code does not list, logs the skip warning and
        // uploads nothing.
        if (netType == 1 || netType == 3) {
            LogUtil.uploadLogFileInternal(this.dirPath, this.deleteSource);
        } else {
            Log.w("LogUtil", "Non-Wifi or Non-Ethernet network, skip upload");
        }
    }
}
