/*
 * Supplies process-wide base fields for analytics records and queues feature-timing and
 * feature-failure reports. init must run before reporting. It loads or creates a persisted device
 * id, records the start time, app version and package name in static fields, then starts the
 * upload loop in ReportManager. The report methods build FeatureReport or ErrorReport objects,
 * stamp them through fillBaseRecord, and add them to the report2 caches, which the uploader later
 * serializes.
 */
package com.iqiyi.iig.shai.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.message.ErrorReport;
import com.iqiyi.iig.shai.message.FeatureReport;
import com.iqiyi.iig.shai.message.ReportBase;
import com.iqiyi.iig.shai.report2.ErrorReportCache;
import com.iqiyi.iig.shai.report2.FeatureReportCache;
import com.iqiyi.iig.shai.util.ContextPathUtil;
import com.iqiyi.iig.shai.util.DeviceIdGenerator;

import java.util.Set;

public class ReportInfo {
    private static final ReportInfo INSTANCE = new ReportInfo();


    public static ReportInfo getInstance() {
        return INSTANCE;
    }

    private static String deviceId = "";
    private static String startTime = "";
    private static String appId = "";
    private static String userId = "";
    private static String packageName = "";
    private static String deviceInfo = "";
    private static boolean initialized = false;

    private ReportInfo() {
    }

    private String loadDeviceId(Context context) {
        String tmpDeviceId;

        // The id lives in private preferences so it stays stable across launches. A new one is
        // generated only when none is stored, and commit writes it synchronously before the method
        // returns.
        SharedPreferences sharedPreferences = context.getSharedPreferences("QYAR_LOG", Context.MODE_PRIVATE);
        tmpDeviceId = sharedPreferences.getString("deviceId", "");

        if (TextUtils.isEmpty(tmpDeviceId)) {
            tmpDeviceId = DeviceIdGenerator.createDeviceId(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("deviceId", tmpDeviceId);
            editor.commit();
        }

        return tmpDeviceId;
    }

    public void init(Context context) {
        // The flag is static, so repeat calls from any caller of the singleton return here.
        if (initialized) {
            return;
        }

        deviceId = loadDeviceId(context);
        startTime = System.currentTimeMillis() + "";
        deviceInfo = ContextPathUtil.getAppVersion(context);
        packageName = context.getPackageName();
        // This runs after the fields that fillBaseRecord reads are filled, and before initialized
        // is set.
        ReportManager.getInstance().start(context);

        initialized = true;
    }

    private void fillBaseRecord(ReportBase record) {
        // Values cross over as written: the record's userId receives the stored device id, and its
        // deviceId receives the start time captured in init.
        record.userId = deviceId;
        // runId is in milliseconds while startTime below is in whole seconds; for example, 12345
        // ms gives runId "12345" and startTime "12".
        record.runId = System.currentTimeMillis() + "";
        record.appVersion = deviceInfo;
        record.deviceId = startTime;
        record.startTime = (System.currentTimeMillis() / 1000) + "";
        record.osVersion = "android" + " " + android.os.Build.VERSION.SDK_INT;
        record.model = android.os.Build.MODEL + "_" + android.os.Build.BRAND;
        record.resolution = "1024*768";
    }

    public static void setUserId(String userId) {
        ReportInfo.userId = userId;
    }

    public void reportDetection(DetectionFeature feature, int spend) {
        // A null feature or a spend of 0 or less is dropped without queuing anything.
        if (feature == null || spend <= 0) {
            return;
        }

        FeatureReport report = new FeatureReport();
        fillBaseRecord(report);

        report.timestamp = "9";
        report.time = "0";
        report.costTime = spend;
        report.feature = feature;
        FeatureReportCache.getInstance().add(report);
    }


    /**
     * 总体特征失败信息上报
     */
    public void reportFeatures(Set<DetectionFeature> features, String errMsg, boolean isDetect) {
        // Queues one ErrorReport per feature; a null or empty set queues nothing.
        if (features != null && features.size() > 0) {
            for (DetectionFeature feature : features) {
                ErrorReport report = new ErrorReport();
                fillBaseRecord(report);

                report.className = packageName;
                report.timestamp = "3";
                report.time = "0";
                report.featureName = feature.getName();
                if (!isDetect) {
                    report.failureReason = errMsg;
                } else {
                    report.failureReason = "0";
                }
                report.failureReason = getAppId();
                ErrorReportCache.getInstance().add(report);
            }

        }
    }

    public static void setAppId(String appId) {
        ReportInfo.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

}
