package com.renvaza.qos;

import android.content.Context;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.utils.Cons;

import java.io.File;

/**
 * Uploads the call-quality (QoS) logs kept under the app's log root, through LogUtil's upload.
 */
public class QoSLogUploader {

    /** With wifiOnly the upload waits for a wifi or ethernet network, else it runs on any. */
    public static void upload(Context context, String logRootdir, boolean wifiOnly) {
        String dir = Cons.ROOT_STORAGE_DIR + File.separator + logRootdir + File.separator + "qos_log";
        if (wifiOnly) {
            LogUtil.uploadLogFile(context, dir, true);
        } else {
            LogUtil.uploadLogFileIgnoreNet(dir, true);
        }
    }
}
