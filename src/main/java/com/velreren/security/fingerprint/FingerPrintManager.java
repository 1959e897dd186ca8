/*
 * Provides a singleton device-fingerprint facade. It looks up the fingerprint in memory, then in
 * preferences, then in a file, and posts background server requests when that value is missing or
 * expired, when the daily report is due, or when the account uid changes. Environment info is
 * collected, encoded and written to finger/dev_env_data, and getCachedEnvInfo reads it back or
 * schedules a new collection. Requests and collection run on TaskExecutor only after
 * SensitiveApi.isLicensed() passes. State is shared through static holders such as ValueHolder,
 * LocalDfpProvider, NetConfig and AppContextHolder, and the uid timer does nothing until some
 * entry point has set AppContextHolder.appContext.
 */
package com.velreren.security.fingerprint;

import keep.KeepAnnotation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import app.fingerprint2.DfpRequester;
import app.fingerprint2.EnvInfoCollector;

import encoding.EnvEncoder;

import com.velreren.Protect;
import com.velreren.security.fingerprint.action.Callback;
import com.velreren.security.fingerprint.utils.SensitiveApi;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import config.PrivacyApi;

import fpnetwork.NetConfig;

import fingerprint.FingerprintStore;

import fingerprint.internal.core.common.AppContextHolder;
import fingerprint.internal.core.common.exception.FingerPrintException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import device.fingerprint.FingerprintUtils;
import device.fingerprint.LocalDfpProvider;
import device.fingerprint.ValueHolder;

import env.EnvironmentHolder;

import fptask.TaskExecutor;

import app.fingerprint3.FingerPrintSpHolder;

import org.json.JSONException;
import org.json.JSONObject;

@KeepAnnotation
public class FingerPrintManager {
    /**
     * Milliseconds used as both the initial delay and the repeat period of the uid-watch timer, so
     * the first check runs 10 s after construction.
     */
    public static final int SCHEDULE_PERIOD = 10000; //10S
    public final int maxUploadCount = 3;
    /**
     * Counts uid-change reports sent by the timer; once it reaches maxUploadCount, later uid
     * changes are no longer reported.
     */
    public int currentUploadCount = 0;
    /**
     * One-shot flag: the first fingerprint query on a non-TV session clears it and schedules one
     * delayed forced report.
     */
    public boolean multiReport = true;

    public FingerPrintManager() {
        // Every period, a forced report is sent if the current uid is valid, non-blank and differs
        // from the stored "LastUid" (default ""), up to maxUploadCount times.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                String userId = EnvironmentHolder.AccountSession.getUserId();
                if (AppContextHolder.appContext != null && userId != null && LocalDfpProvider.isValidUid(userId.trim())) {
                    if (userId.trim().isEmpty()) {
                        return;
                    }

                    // The untrimmed uid is compared here, although validity was checked on the
                    // trimmed value.
                    if (!userId.equals(FingerPrintSpHolder.store.get(AppContextHolder.appContext, "LastUid", ""))) {
                        if (currentUploadCount < maxUploadCount) {
                            FpDebugLog.logString("uid" + "已改变，需要上报" + "," + "原uid：" + FingerPrintSpHolder.store.get(AppContextHolder.appContext, "LastUid", "") + "，" + "最新uid：" + userId);
                            currentUploadCount++;
                            doRequestToServer(AppContextHolder.appContext, null, true);
                        }
                    }
                }
            }
        };
        // The Timer runs on its own thread and is never cancelled, so each FingerPrintManager
        // instance keeps polling for the life of the process.
        new Timer().schedule(timerTask, SCHEDULE_PERIOD, SCHEDULE_PERIOD);
    }

    /**
     * Holder idiom: the JVM creates the instance, and therefore starts the timer, when
     * InstanceHolder is first accessed, and does so only once.
     */
    public static class InstanceHolder {
        public static FingerPrintManager instance = new FingerPrintManager();
    }

    public static FingerPrintManager getInstance() {
        return InstanceHolder.instance;
    }

    public String getEnvInfo(Context context, boolean collectAll) {
        return collectEnvInfo(context, collectAll);
    }

    // 设备指纹
    public String getCachedFingerPrint(Context context) {
        String result;
        result = getCachedFingerPrintOrDoRequest(context, null);
        return result;
    }

    /**
     * Returns the cached fingerprint or "" and may start server requests. Any Throwable, including
     * the RuntimeException that realGetCache throws on debuggable builds with outdated libraries,
     * is logged and turned into "".
     */
    public String getCachedFingerPrintOrDoRequest(final Context context, Callback<String> callback) {
        String result;
        try {
            // The flag is cleared before the Handler is built, so the delayed report is attempted
            // at most once even if the Handler constructor throws on a thread without a Looper.
            if (multiReport && !EnvironmentHolder.AccountSession.isTv()) {
                multiReport = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doRequestToServer(context, null, true);
                    }
                }, 1200000);
            }
            result = safeGetCachedFingerPrintOrDoRequest(context, callback);
        } catch (Throwable e) {
            result = "";
            FpDebugLog.log(e);
        }
        return result;
    }

    /**
     * 环境信息
     */
    public String getCachedEnvInfo(Context context) {
        String devEnvInfo = null;
        // When FingerprintUtils.isAbsent(null) holds, the method returns null instead of "", and
        // no collection is scheduled.
        if (FingerprintUtils.isAbsent(null)) {
            return null;
        }
        FingerprintStore fingerprintStore = new FingerprintStore(context);
        if (fingerprintStore.context != null) {
            StringBuilder content = new StringBuilder();
            // The root files dir is tried first, then files/finger, which is where collectEnvInfo
            // writes the data.
            File envInfoDataFile = new File(fingerprintStore.context.getFilesDir(), "dev_env_data");
            boolean fileFound = envInfoDataFile.exists();
            if (!fileFound) {
                envInfoDataFile = new File(fingerprintStore.context.getFilesDir() + File.separator + "finger", "dev_env_data");
                fileFound = envInfoDataFile.exists();
            }
            if (fileFound) {
                FileReader fileReader = null;
                BufferedReader br = null;
                try {
                    fileReader = new FileReader(envInfoDataFile);
                    br = new BufferedReader(fileReader);
                    while (true) {
                        String line = br.readLine();
                        if (line == null) {
                            break;
                        }
                        // Lines are joined without separators, so any line breaks in the file are
                        // dropped.
                        content.append(line);
                    }
                    String value = content.toString();
                    if (!TextUtils.isEmpty(value)) {
                        devEnvInfo = value;
                    }
                } catch (IOException e) {
                    FpDebugLog.log("fpa", e.getMessage());
                } finally {
                    if (fileReader != null) {
                        try {
                            fileReader.close();
                        } catch (IOException e) {
                            FpDebugLog.log("fpa", e.getMessage());
                        }
                    }
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            FpDebugLog.log("fpa", e.getMessage());
                        }
                    }
                }
            }
        }
        // A missing or empty file starts an asynchronous collection, so this call returns "" and a
        // later call can read the freshly written file.
        if (TextUtils.isEmpty(devEnvInfo)) {
            collectDevInfoAsync(context);
        }
        return devEnvInfo != null ? devEnvInfo : "";
    }

    public String getEnvironmentDetails(Context context) {
        try {
            return Protect.getClearDetect(context, false);
        } catch (Throwable th) {
            return "";
        }
    }

    public String getEnvironmentDetailsWithAes(Context context) {
        try {
            return Protect.getClearDetect(context, true);
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Returns the smid only when NetConfig enables it, taking the in-memory value before the
     * stored "SP_KEY_SMID" preference; otherwise it returns "".
     */
    public String getSmDeviceId(Context context) {
        String smid;
        if (AppContextHolder.appContext == null) {
            AppContextHolder.appContext = context.getApplicationContext();
        }
        if (NetConfig.isSmidEnabled()) {
            if (!FingerprintUtils.isEmpty(ValueHolder.smDeviceId)) {
                return ValueHolder.smDeviceId;
            }
            smid = FingerPrintSpHolder.store.get(context, "SP_KEY_SMID", null);
            if (!FingerprintUtils.isEmpty(smid)) {
                return smid;
            }
        }
        return "";
    }

    /**
     * Resets the in-memory fingerprint and clears two preference files (mode 0 is MODE_PRIVATE).
     * It also deletes files/finger/fingerprint, but leaves the dev_env_data file in place.
     */
    public void cleanCache(Context context) {
        String name = new StringBuilder().append("default_").append("sharePreference").toString();
        ValueHolder.cachedFingerPrint = "";
        SharedPreferences.Editor edit = context.getSharedPreferences(name, 0).edit();
        edit.clear();
        // apply() writes asynchronously, so the preferences are cleared in memory at once but may
        // reach disk later.
        edit.apply();
        SharedPreferences.Editor editor = context.getSharedPreferences("msg", 0).edit();
        editor.clear();
        editor.apply();
        FingerprintStore fingerprintStore = new FingerprintStore(context);
        File file = new File(fingerprintStore.context.getFilesDir() + File.separator + "finger", "fingerprint");
        if (file.exists()) {
            file.delete();
        }
    }

    public void setDomainPrefix(String domainPrefix) {
        try {
            JSONObject jsonObject = new JSONObject(domainPrefix);
            // If the key is missing, getString throws before anything is assigned, so NetConfig
            // stays unchanged.
            NetConfig.domainPrefix = jsonObject.getString("domain_prefix");
            NetConfig.baseUrl = NetConfig.baseUrl.replace("http://", "http://" + NetConfig.domainPrefix);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setIsDebug(boolean debug) {
        FpDebugLog.setIsDebug(debug);
    }

    public void usingHttp(boolean b) {
        NetConfig.useHttp = b;
        NetConfig.scheme = b ? "http://" : "https://";
    }

    private String getSPCachedFingerPrint(Context context) throws FingerPrintException {
        FingerprintStore fingerprintStore = new FingerprintStore(context);
        return fingerprintStore.readFromPrefs(true);
    }

    private String getFileCachedFingerPrint(Context context) throws FingerPrintException {
        FingerprintStore fingerprintStore = new FingerprintStore(context);
        return fingerprintStore.readFromFile(true);
    }

    /**
     * The send flag becomes ReportTask.forceReport. When not licensed, the callback fails at once
     * on the caller's thread, and no task is posted.
     */
    private void doRequestToServer(Context context, Callback<String> callback, boolean send) {
        if (SensitiveApi.isLicensed()) {
            ReportTask reportTask = new ReportTask(context, callback, send);
            TaskExecutor.executor.asyncPostRunnable(reportTask);
        } else {
            if (callback != null) {
                callback.onFailed("隐私协议未通过");
            }
            FpDebugLog.log("隐私协议未通过");
        }
    }

    /**
     * Static so that EnvInfoTask can call it without the singleton. Only a non-collectAll result
     * is persisted, so a full collection is returned but never overwrites dev_env_data. Any
     * failure yields "".
     */
    public static String collectEnvInfo(Context context, boolean collectAll) {
        String envInfo = "";
        try {
            EnvInfoCollector collector = new EnvInfoCollector(context);
            collector.prepare(collectAll);
            String envInfoString = collector.buildInfoString(collectAll);
            // The bytes are encoded with flag 2 and turned back into a String using the platform
            // default charset.
            envInfo = new String(EnvEncoder.encode(envInfoString.getBytes(), 2));
            FingerprintStore fingerprintStore = new FingerprintStore(context);
            if (!collectAll && fingerprintStore.context != null && !TextUtils.isEmpty(envInfo)) {
                String dir = fingerprintStore.context.getFilesDir() + File.separator + "finger";
                FingerprintUtils.writeToFile(fingerprintStore.context, dir, "dev_env_data", envInfo, false);
            }
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
            envInfo = "";
        }
        return envInfo;
    }

    private void collectDevInfoAsync(Context context) {
        if (SensitiveApi.isLicensed()) {
            EnvInfoTask task = new EnvInfoTask(context);
            TaskExecutor.executor.asyncPostRunnable(task);
        } else {
            FpDebugLog.log("隐私协议未通过");
        }
    }

    /**
     * Empty cache: a request is posted with the callback, and "" is returned without calling
     * onSuccess. Non-empty cache: the value is returned and onSuccess is called, even when a
     * request carrying the same callback has also been posted.
     */
    private String safeGetCachedFingerPrintOrDoRequest(Context context, Callback<String> callback) {
        if (AppContextHolder.appContext == null) {
            AppContextHolder.appContext = context.getApplicationContext();
        }

        String s = realGetCache(context, callback);
        if (TextUtils.isEmpty(s)) {
            FpDebugLog.log("cache 为空, 请求服务器");
            doRequestToServer(context, callback, false);
            return "";
        } else {
            // A value found only in preferences or a file leaves ValueHolder.cachedFingerPrint
            // empty, so it always counts as expired here. Note that this call passes 0 as the last
            // isExpired argument, while realGetCache passes 3600000.
            boolean isExpired = FingerprintUtils.isEmpty(ValueHolder.cachedFingerPrint)
                    ? true
                    : FingerprintUtils.isExpired(ValueHolder.cacheTime, ValueHolder.expireInterval, ValueHolder.timestamp, 0);
            if (isExpired) {
                FpDebugLog.log("cache 存在, 但是已经过期, 请求服务器");
                doRequestToServer(context, callback, false);
            } else {
                boolean isDailyDfpUploaded;
                // alreadyCheckIsToday is static, so after one same-day result the date check is
                // skipped for the rest of the process.
                if (LocalDfpProvider.alreadyCheckIsToday) {
                    FpDebugLog.logString("alreadyCheckIsToday=true");
                    isDailyDfpUploaded = true;
                } else {
                    String lastDayString;
                    long d;
                    try {
                        Date dateToday = new Date(System.currentTimeMillis());
                        lastDayString = FingerPrintSpHolder.store.get(context, "LastDailyReportDate", null);
                        // Without a stored report date the daily report counts as done, so no
                        // daily report is sent.
                        if (lastDayString == null) {
                            FpDebugLog.logString("lastDayString 为空");
                            isDailyDfpUploaded = true;
                        } else {
                            Date dayLastReported = LocalDfpProvider.dateFormat.parse(lastDayString);
                            // A null parse result gives a difference of 0, which counts as
                            // uploaded. Example: last report 2 h ago gives d = 7,200,000, which is
                            // below 86,400,000, so the flag is set and no report is sent. Last
                            // report 25 h ago gives d = 90,000,000, so a forced report is sent
                            // unless dailyReported is already set.
                            d = dayLastReported != null ? dateToday.getTime() - dayLastReported.getTime() : 0;
                            FpDebugLog.logString("diff < ONE_DAY_MILL" + (d < 86400000L));
                            if (d > 86400000L) {
                                FpDebugLog.logString("lastDayString=" + lastDayString + "," + "diff=" + d);
                            } else {
                                LocalDfpProvider.alreadyCheckIsToday = true;
                            }
                            // At exactly 86,400,000 both branches apply: alreadyCheckIsToday
                            // becomes true, and the report is still treated as due.
                            if (d >= 86400000L) {
                                isDailyDfpUploaded = false;
                            } else {
                                isDailyDfpUploaded = true;
                            }
                        }
                    } catch (Throwable th) {
                        FpDebugLog.log(th);
                        // A parse or storage failure is treated as already uploaded, so a bad date
                        // never triggers a report.
                        isDailyDfpUploaded = true;
                    }
                }

                if (!isDailyDfpUploaded) {
                    if (!LocalDfpProvider.dailyReported) {
                        FpDebugLog.log("今日未上报");
                        doRequestToServer(context, null, true);
                    }
                }
            }
        }
        FpDebugLog.log("返回cache:" + s);
        if (callback != null) {
            callback.onSuccess(s);
        }
        return s;
    }

    /**
     * Runs one DfpRequester call on the executor. Any Throwable is logged and reported to the
     * callback as a failure, so errors are not thrown on the executor thread.
     */
    public static class ReportTask implements Runnable {
        public Context context;
        public Callback<String> callback;
        public boolean forceReport;

        public ReportTask(Context context, Callback<String> callback, boolean forceReport) {
            this.context = context;
            this.callback = callback;
            this.forceReport = forceReport;
        }

        @Override
        public void run() {
            try {
                DfpRequester dfpRequester = new DfpRequester();
                dfpRequester.requestDfp(context, callback, forceReport);
            } catch (Throwable ex) {
                FpDebugLog.log(ex.getMessage());
                if (callback != null) {
                    callback.onFailed("请求失败");
                }
            }
        }
    }

    public static class EnvInfoTask implements Runnable {
        public Context appContext;

        /**
         * The application context is kept so that the task does not hold on to an Activity.
         */
        public EnvInfoTask(Context context) {
            this.appContext = context.getApplicationContext();
        }

        @Override
        public void run() {
            // collectAll is false, so the result is written to finger/dev_env_data for
            // getCachedEnvInfo to read.
            FingerPrintManager.collectEnvInfo(this.appContext, false);
        }
    }

    /**
     * Looks up the fingerprint in three places: the in-memory value, then the preferences store,
     * then the file store. On debuggable builds it first runs version checks that may throw. It
     * never returns null.
     */
    public String realGetCache(Context context, Callback<String> callback) {
        // The version checks run only for debuggable builds. A low native version or an outdated
        // PrivacyApi throws for every package except "com.velreren.video", which only logs.
        if (SensitiveApi.getApplicationInfoDebuggable(context)) {
            int currentVersion = -1;
            try {
                // If the native call fails, the version stays -1, which is below 35 and so counts
                // as low.
                currentVersion = Protect.getFPNativeVersion();
            } catch (Throwable e) {
            }

            boolean isVersionLow = currentVersion < 35;
            String lowVersionTip = "设备指纹检测到protect库版本过低，请升级至：0.32.11 或更高版本";

            if (!EnvironmentHolder.AccountSession.isTv()) {
                // the PrivacyApi library counts as outdated when it lacks getPhWhiteMac
                boolean isPrivacyApiLow = true;
                try {
                    Method[] methods = PrivacyApi.class.getDeclaredMethods();
                    for (Method m : methods) {
                        if (m.getName().equals("getPhWhiteMac")) {
                            isPrivacyApiLow = false;
                            break;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // If reflection fails, the library is assumed to be current, so only the
                    // native version check applies.
                    isPrivacyApiLow = false;
                }

                if (isPrivacyApiLow) {
                    isVersionLow = true;
                    lowVersionTip = "设备指纹检测到PrivacyApi库版本过低，请升级至最新版本";
                }
            }

            if (isVersionLow) {
                if (context.getPackageName().equals("com.velreren.video")) {
                    FpDebugLog.log(lowVersionTip);
                } else {
                    throw new RuntimeException(lowVersionTip);
                }
            }
        }
        String cache = "";
        // The in-memory value is used only if it is non-empty and not expired, with 3600000 passed
        // as the last isExpired argument.
        if (!TextUtils.isEmpty(ValueHolder.cachedFingerPrint) && !FingerprintUtils.isExpired(ValueHolder.cacheTime, ValueHolder.expireInterval, ValueHolder.timestamp, 3600000)) {
            cache = ValueHolder.cachedFingerPrint;
        }
        if (!FingerprintUtils.isEmpty(cache)) {
            return cache;
        }
        try {
            // The preference store is tried first, and the file store only when that result is
            // empty. An exception from either is logged, and whatever value was read before it is
            // kept.
            cache = getSPCachedFingerPrint(context);
            if (TextUtils.isEmpty(cache)) {
                cache = getFileCachedFingerPrint(context);
            }
        } catch (Exception e) {
            FpDebugLog.log(e);
        }

        // A null from the stores is normalized so that callers can rely on TextUtils.isEmpty
        // checks.
        if (cache == null) {
            cache = "";
        }
        return cache;
    }


}
