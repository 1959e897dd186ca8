/*
 * Builds, caches and persists a per-device identity record and hands out its qyid and IQID. The
 * first licensed lookup goes through getDeviceInfo, which creates one instance and runs
 * collectDeviceInfo. That method reuses the Base64 JSON saved in files/.config/ids.cfg unless a
 * refresh is flagged; otherwise it derives a new record by hashing device identifiers. It then
 * fills gaps, rewrites the file and schedules follow-up network and OAID work. When
 * PrivacyApi.isLicensed is false, the qyid getters skip this record and return a time-based id
 * kept in IqidStore and the static cachedQyId, all held for the life of the process.
 */
package deviceid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.util.oaid.OaidUtil;
import org.velreren.video.v2.net.IqidNetworkProcessor;

import adid.AdIdProvider;
import codec.HashCodec;
import config.PrivacyApi;
import devicedata.AppInfoProvider;
import devicedata.Base64Utils;
import devicedata.ExecutorHolder;
import devicedata.FileUtils2;
import app.identity.IqidStore;
import log.Logger;
import report.ErrorReporter;

/**
 * 设备标识管理类，此类会保存和管理 设备信息（DeviceInfo2），该对象包含各类标识信息（iqid，qyid，cuid 等）<br/>
 * Class for managing device identities（iqid, qyid, cuid，imei...）<br/>
 * qyid  -> {@link #getQyId}, {@link #getQiyiDeviceId}, {@link #getQyIdSafe}<br/>
 * iqid  -> {@link #getIQID(Context)}<br/>
 * oaid  -> {@link #getOaid}<br/>
 */
public class DeviceIdManager {

    /**
     * Android-id values that generateQyId treats as unusable, on top of those isEmptyId already
     * rejects; filled by the static block below.
     */
    private static final List<String> zeroIds = new ArrayList<>();
    private final Context context;
    private final ExecutorService executor;

    static {
        zeroIds.add("0");
        zeroIds.add("00000000");
        zeroIds.add("0000000000000000");
    }

    /**
     * Result of FileUtils2.isMainProcess, looked up once by shouldRefresh; null means it has not
     * been checked yet.
     */
    private static Boolean shouldRefreshFlag = null;
    /**
     * While true, every collectDeviceInfo run queues an OAID and ad-id load.
     */
    private static boolean needsOaidInit = true;
    /**
     * Passed as-is to IqidNetworkProcessor.fetchIqid on every initNetwork call.
     */
    private static boolean needsNetInit = true;
    /**
     * Tri-state cache for isRefreshNeeded: -1 not yet asked, 1 refresh needed, 0 not needed; once
     * set, IqidStore is not consulted again in this process.
     */
    private static int nightState = -1;

    /**
     * Only getDeviceInfo calls this, and it keeps the instance in a static field; the application
     * context is stored when one exists, otherwise the given context.
     */
    private DeviceIdManager(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        this.executor = ExecutorHolder.getExecutor();
    }

    /**
     * Turns the record into JSON, Base64-encodes it and writes files/.config/ids.cfg; an empty
     * encoding is not written, so the previous file stays. collectDeviceInfo reads the same path
     * back with the reverse steps.
     */
    private void writeDeviceInfo(Context context, DeviceInfo2 deviceInfo2) {
        if (context == null || deviceInfo2 == null) {
            return;
        }
        File configDir = new File(context.getFilesDir(), ".config");
        File deviceConfigFile = new File(configDir, "ids.cfg");
        String data = deviceInfo2.toJson();
        data = Base64Utils.encodeBase64(data);
        if (!TextUtils.isEmpty(data)) {
            FileUtils2.writeFile(context, deviceConfigFile, data);
        }
    }

    /**
     * A write requested on the main thread is handed to the shared executor so the caller does not
     * block; from any other thread the write finishes before this returns.
     */
    private void persistDeviceInfo(final Context context, final DeviceInfo2 deviceInfo2) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    writeDeviceInfo(context, deviceInfo2);
                }
            });
        } else {
            writeDeviceInfo(context, deviceInfo2);
        }
    }

    /**
     * Chooses between the saved record and a fresh one, then normalizes and saves it. The refresh
     * check must come first, because a flagged refresh ignores ids.cfg entirely. fromJson returns
     * null for missing or incomplete data, which also leads to generateDeviceInfo. A reused record
     * gets blank identifier fields refilled and its cloudId replaced from IqidStore; both paths
     * then stamp the current package name and rewrite the file.
     */
    private DeviceInfo2 collectDeviceInfo() {
        boolean isRefresh = false;
        isRefresh = isRefreshNeeded(context);
        if (Logger.isDebug()) {
            Logger.i("QyContext_IQSDK_DeviceId", "collectDeviceInfo_isRefresh:", isRefresh);
        }
        DeviceInfo2 deviceInfo = null;
        File configDir = new File(context.getFilesDir(), ".config");
        File deviceConfigFile = new File(configDir, "ids.cfg");
        if (!isRefresh && deviceConfigFile.exists()) {
            String data = FileUtils2.readFile(context, deviceConfigFile);
            deviceInfo = DeviceInfo2.fromJson(Base64Utils.decodeBase64(data));
            if (Logger.isDebug()) {
                Logger.i("QyContext_IQSDK_DeviceId", "collectDeviceInfo_1pri:", data);
            }
        }

        if (deviceInfo == null) {
            deviceInfo = generateDeviceInfo();
            if (Logger.isDebug()) {
                Logger.i("QyContext_IQSDK_DeviceId", "collectDeviceInfo_4gen:", deviceInfo);
            }
        } else {
            deviceInfo = fillMissingFields(deviceInfo);
            deviceInfo.cloudId = IqidStore.getCloudIqid(context);
        }
        String packageName = context.getPackageName();
        deviceInfo.pkgName = packageName;
        persistDeviceInfo(context, deviceInfo);
        // The network refresh runs only in the main process, 120000 ms (two minutes) after
        // collection.
        if (shouldRefresh()) {
            scheduleRefresh(120_000);
        }
        if (needsOaidInit) {
            initOaidAsync(context);
        }
        return deviceInfo;
    }

    /**
     * Clears both the in-memory and the stored fake qyid, so the next getOrCreateQyId call hashes
     * a new one with a new timestamp.
     */
    public static void clearQyId(Context context) {
        cachedQyId = "";
        IqidStore.saveFakeQyid(context, "");
    }

    /**
     * Asks IqidNetworkProcessor for the IQID and the OAID certificate; scheduleRefresh calls this
     * from its timer thread.
     */
    public static void initNetwork(Context context) {
        IqidNetworkProcessor.getInstance().fetchIqid(context, needsNetInit);
        IqidNetworkProcessor.getInstance().fetchOaidCert(context);
    }

    /**
     * Each call creates its own Timer, which runs the single task on that timer's background
     * thread after timeoutMs.
     */
    private void scheduleRefresh(final long timeoutMs) {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            public void run() {
                initNetwork(context);
            }
        };
        timer.schedule(timerTask, timeoutMs);
    }

    /**
     * Fills only empty fields and keeps any stored value; a timestamp of zero or less becomes the
     * current time. The androidId slot is filled from getImei, the same source generateDeviceInfo
     * uses.
     */
    private DeviceInfo2 fillMissingFields(DeviceInfo2 deviceInfo) {
        if (TextUtils.isEmpty(deviceInfo.imei)) {
            deviceInfo.imei = devicedata.DeviceInfo2.getDeviceIdOrFallback(context);
        }
        if (TextUtils.isEmpty(deviceInfo.macAddr)) {
            deviceInfo.macAddr = devicedata.DeviceInfo2.getMacAddress(context);
        }
        if (TextUtils.isEmpty(deviceInfo.androidId)) {
            deviceInfo.androidId = devicedata.DeviceInfo2.getImei(context);
        }
        if (TextUtils.isEmpty(deviceInfo.serial)) {
            deviceInfo.serial = devicedata.DeviceInfo2.getSerialNumber(context);
        }
        if (TextUtils.isEmpty(deviceInfo.cuid)) {
            deviceInfo.cuid = devicedata.DeviceInfo2.getLegacyId(context);
        }
        if (deviceInfo.timestamp <= 0) {
            deviceInfo.timestamp = System.currentTimeMillis();
        }
        return deviceInfo;
    }

    /**
     * imei and macAddr are stored empty here, so generateQyId and generateDeviceIdBase treat them
     * as "0". Example: with androidId "abc", the hash input is "0_0_abc" and the usable-id bits
     * end at 1.
     */
    private DeviceInfo2 generateDeviceInfo() {
        DeviceInfo2 deviceInfo = new DeviceInfo2();
        String imei = devicedata.DeviceInfo2.getImei(context);
        String sn = devicedata.DeviceInfo2.getSerialNumber(context);
        String cuid = devicedata.DeviceInfo2.getLegacyId(context);
        deviceInfo.imei = "";
        deviceInfo.macAddr = "";
        deviceInfo.androidId = imei;
        deviceInfo.serial = sn;
        deviceInfo.cuid = cuid;
        String qyid = generateQyId(context, deviceInfo.imei, deviceInfo.macAddr, deviceInfo.androidId);
        deviceInfo.deviceId = qyid;
        deviceInfo.deviceIdBase = generateDeviceIdBase(deviceInfo.imei, deviceInfo.macAddr, deviceInfo.androidId);
        String cloudId = IqidStore.getCloudIqid(context);
        deviceInfo.cloudId = cloudId;
        deviceInfo.timestamp = System.currentTimeMillis();
        return deviceInfo;
    }

    // Weighted sum of the characters (weights 2, 7, 1 in turn), reduced to one hex digit
    private static String checksum(String data) {
        int[] keys = new int[]{2, 7, 1};
        long sum = 0L;
        int keyIndex = 0;
        for (int i = 0; i < data.length(); ++i) {
            char c = data.charAt(i);
            int key = keys[keyIndex++];
            if (keyIndex >= 3) {
                keyIndex = 0;
            }
            sum = sum + c * key;
        }
        // sum is never negative, so remain is 0..15, and 15 - remain, the value passed to toHex,
        // is also 0..15. Example: "ab" gives 97*2 + 98*7 = 880, and 880 % 16 = 0, so toHex(15);
        // the weights restart after every third character.
        long remain = sum % 16L;
        String suffix = HashCodec.toHex((int) (15 - remain));
        return suffix;
    }

    /**
     * Builds the qyid as a hash followed by a suffix: a marker of which ids were usable, then one
     * checksum digit of the hash. When all three ids are unusable, it instead hashes time,
     * package, version name, version code and model, uses the fixed marker "020" and reports the
     * id. The time input makes that id different on each call.
     */
    private static String generateQyId(Context context, String imei, String macAddr, String androidId) {
        // Bits record which of imei, mac address and android id were usable
        int lowOrder = 7;
        // lowOrder starts at 7; an empty imei resets it to 3, a bad mac then clears 2, and a bad
        // android id clears 1. Example: only androidId usable gives 1, so the suffix starts with
        // toHex(1) + "10".
        if (isEmptyId(imei)) {
            lowOrder = 3;
            imei = "0";
        }
        if (isEmptyId(macAddr)) {
            lowOrder &= ~2;
            macAddr = "0";
        }
        if (isEmptyId(androidId)) {
            lowOrder &= ~1;
            androidId = "0";
        }
        String qyid = "";
        String dataStr = "";
        // imei and macAddr are "0" by now whenever they were unusable, so this tests the original
        // values. androidId also counts as unusable when it matches a zeroIds entry, even though
        // isEmptyId would accept it.
        if (isEmptyId(imei) && isEmptyId(macAddr) && (isEmptyId(androidId) || zeroIds.contains(androidId))) {
            String model = devicedata.DeviceInfo2.getDeviceModel();
            String pkgName = context.getPackageName();
            String appVersion = AppInfoProvider.getVersionName(context);
            String appversionCode = AppInfoProvider.getVersionCode(context);
            long time = System.currentTimeMillis();
            dataStr = time + "&" + pkgName + "&" + appVersion + "&" + appversionCode + "&" + model;
            String newId = HashCodec.hash(dataStr);
            String cs = checksum(newId);
            String invalidSuffix = "020" + cs;
            qyid = newId + invalidSuffix;
            reportInvalidQyId(qyid);
        } else {
            dataStr = imei + "_" + macAddr + "_" + androidId;
            String newId = HashCodec.hash(dataStr);
            String cs = checksum(newId);
            // lowOrder is at most 7, so % 8 leaves it unchanged and toHex gets a single-digit
            // value.
            String qyidSuffixPrefix = HashCodec.toHex(lowOrder % 8) + "10";
            String qyidSuffix = qyidSuffixPrefix + cs;
            qyid = newId + qyidSuffix;
        }
        return qyid;
    }

    /**
     * Uses the same "0" substitution as generateQyId, so the Base64 of "imei_mac_androidId"
     * matches the qyid hash input except in the zeroIds case.
     */
    private static String generateDeviceIdBase(String imei, String macAddr, String androidId) {
        if (isEmptyId(imei)) {
            imei = "0";
        }
        if (isEmptyId(macAddr)) {
            macAddr = "0";
        }
        if (isEmptyId(androidId)) {
            androidId = "0";
        }
        String strBase = imei + "_" + macAddr + "_" + androidId;
        strBase = Base64Utils.encodeBase64(strBase);
        return strBase;
    }

    /**
     * Hashes imei plus the current time and appends "1zr" plus the checksum digit; because of the
     * time, each call returns a different id.
     */
    @Deprecated
    public static String generateLegacyId(Context context) {
        String imei = devicedata.DeviceInfo2.getImei(context);
        long time = System.currentTimeMillis();
        String dataStr = imei + time;
        String newId = HashCodec.hash(dataStr);
        String cs = checksum(newId);
        String suffix = "1zr" + cs;
        String legacyId = newId + suffix;
        return legacyId;
    }

    /**
     * Unlicensed callers get the time-based fake qyid; licensed callers get deviceId from the
     * cached record, which is built on first use.
     */
    public static String getQyId(Context context) {
        if (!PrivacyApi.isLicensed()) {
            return getOrCreateQyId(context);
        }

        String qyid = getDeviceInfo(context).deviceId;
        return qyid;
    }

    private static String cachedQyId = "";

    /**
     * Synchronized so that concurrent first calls agree on one id. It tries cachedQyId, then the
     * copy saved in IqidStore, and only then generates one: a hash of time, package, version name,
     * version code and model, with suffix "0xf" plus the checksum. The new id is saved to both
     * places, and "" is returned when licensed.
     */
    public static synchronized String getOrCreateQyId(Context context) {
        if (PrivacyApi.isLicensed()) {
            return "";
        }

        if (!TextUtils.isEmpty(cachedQyId)) {
            return cachedQyId;
        }
        // 生成一个qyid + 时间信息
        String rawId = IqidStore.getFakeQyid(context);
        if (!TextUtils.isEmpty(rawId)) {
            cachedQyId = rawId;
            return cachedQyId;
        }

        String model = devicedata.DeviceInfo2.getDeviceModel();
        String pkgName = context.getPackageName();
        String appVersion = AppInfoProvider.getVersionName(context);
        String appVersionCode = AppInfoProvider.getVersionCode(context);
        long time = System.currentTimeMillis();
        String dataStr = time + "_" + pkgName + "_" + appVersion + "_" + appVersionCode + "_" + model;
        String newId = HashCodec.hash(dataStr);
        String cs = checksum(newId);
        String qyidSuffixPrefix = "0xf";
        String qyidSuffix = qyidSuffixPrefix + cs;
        String qyid = newId + qyidSuffix;
        cachedQyId = qyid;
        IqidStore.saveFakeQyid(context, qyid);
        return cachedQyId;
    }

    /**
     * Read-only counterpart of getOrCreateQyId: it never generates and returns "" when neither
     * cache has a value.
     */
    public static String getCachedQyId(Context context) {
        if (!TextUtils.isEmpty(cachedQyId)) {
            return cachedQyId;
        }
        String rawId = IqidStore.getFakeQyid(context);
        if (!TextUtils.isEmpty(rawId)) {
            cachedQyId = rawId;
            return cachedQyId;
        }
        return "";
    }

    /**
     * Unlicensed callers read the stored cloud IQID directly. Licensed callers read it from the
     * cached record; if that is empty, it is reloaded from IqidStore into the record, and an error
     * is reported when it is still empty.
     */
    public static String getIQID(Context context) {
        if (!PrivacyApi.isLicensed()) {
            return IqidStore.getCloudIqid(context);
        }
        DeviceInfo2 deviceInfo = getDeviceInfo(context);
        if (TextUtils.isEmpty(deviceInfo.cloudId)) {
            String cloudId = IqidStore.getCloudIqid(context);
            deviceInfo.cloudId = cloudId;
            if (TextUtils.isEmpty(deviceInfo.cloudId)) {
                ErrorReporter.report(new IOException("IQID-getIQID"), "IQID-getIQID", null);
            }
        }
        return deviceInfo.cloudId;
    }

    /**
     * Gives the same result as getQyId and getQiyiDeviceId.
     */
    public static String getQyIdSafe(Context context) {
        if (!PrivacyApi.isLicensed()) {
            return getOrCreateQyId(context);
        }
        return getDeviceInfo(context).deviceId;
    }

    public static String getOaid(Context context) {
        return OaidUtil.getOaid(context);
    }

    /**
     * Built once by getDeviceInfo; every licensed getter reads this record.
     */
    private static DeviceInfo2 deviceInfoCache;
    private static DeviceIdManager instance;

    /**
     * Double-checked locking: the class lock lets only one thread run collectDeviceInfo, and later
     * calls return the cached record without locking.
     */
    private static DeviceInfo2 getDeviceInfo(Context context) {
        if (deviceInfoCache == null) {
            synchronized (DeviceIdManager.class) {
                if (deviceInfoCache == null) {
                    instance = new DeviceIdManager(context);
                    deviceInfoCache = instance.collectDeviceInfo();
                }
            }
        }
        return deviceInfoCache;
    }

    public static String getQiyiDeviceId(Context context) {
        if (!PrivacyApi.isLicensed()) {
            return getOrCreateQyId(context);
        }
        return getDeviceInfo(context).deviceId;
    }


    public static String getVersion() {
        return "3.5.5";
    }

    /**
     * The stored record. toJson and fromJson must use the same keys ("deviceId_base", "mac_addr",
     * "ver" and so on), or saved files stop loading. compareTo orders records by timestamp.
     */
    private static class DeviceInfo2 implements Comparable<DeviceInfo2> {
        // 注意此处，请勿在此类中使用任何上下文信息
        private String cloudId;
        private String deviceId;
        private String deviceIdBase;
        private String imei;
        private String macAddr;
        private String androidId;
        private String serial;
        private String cuid;
        private int version = 3;
        private String pkgName;

        private long timestamp;

        /**
         * Returns null for empty text, bad JSON, or a missing or empty pkgName, deviceId or
         * deviceIdBase, which makes collectDeviceInfo generate a new record. Missing string keys
         * become "", while a missing "ver" or timestamp becomes 0.
         */
        static DeviceInfo2 fromJson(String data) {
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            try {
                JSONObject json = new JSONObject(data);
                String deviceId = json.optString("deviceId", "");
                String deviceIdBase = json.optString("deviceId_base", "");
                String cloudId = json.optString("cloudId", "");
                String imei = json.optString("imei", "");
                String macAddr = json.optString("mac_addr", "");
                String androidId = json.optString("androidId", "");
                String serial = json.optString("serial", "");
                String cuid = json.optString("cuid", "");
                int version = json.optInt("ver");
                String pkgName = json.optString("pkgName", "");
                long timestamp = json.optLong("timestamp", 0);
                if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceIdBase)) {
                    return null;
                }
                DeviceInfo2 deviceInfo2 = new DeviceInfo2();
                deviceInfo2.deviceId = deviceId;
                deviceInfo2.deviceIdBase = deviceIdBase;
                deviceInfo2.cloudId = cloudId;
                deviceInfo2.imei = imei;
                deviceInfo2.macAddr = macAddr;
                deviceInfo2.androidId = androidId;
                deviceInfo2.serial = serial;
                deviceInfo2.cuid = cuid;
                deviceInfo2.version = version;
                deviceInfo2.pkgName = pkgName;
                deviceInfo2.timestamp = timestamp;
                return deviceInfo2;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String toString() {
            return "[" +
                    "imei: " + imei +
                    ", mac_addr: " + macAddr +
                    ", androidId: " + androidId +
                    ", serial: " + serial +
                    ", cuid: " + cuid +
                    ", deviceId: " + deviceId +
                    ", base64 deviceId: " + deviceIdBase +
                    ", cloudId: " + cloudId +
                    ", version: " + version +
                    ", pkgName: " + pkgName +
                    ", timestamp: " + timestamp +
                    "]";
        }

        @Override
        public int compareTo(DeviceInfo2 deviceInfo2) {
            return Long.compare(this.timestamp, deviceInfo2.timestamp);
        }

        /**
         * In org.json, putting a null value removes the key, so null fields are left out and
         * fromJson reads them back as "".
         */
        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("deviceId", deviceId);
                json.put("deviceId_base", deviceIdBase);
                json.put("cloudId", cloudId);
                json.put("imei", imei);
                json.put("mac_addr", macAddr);
                json.put("androidId", androidId);
                json.put("serial", serial);
                json.put("cuid", cuid);
                json.put("ver", version);
                json.put("pkgName", pkgName);
                json.put("timestamp", timestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }

    /**
     * Empty, "0" and anything longer than 32 characters all count as unusable.
     */
    private static boolean isEmptyId(String id) {
        return TextUtils.isEmpty(id) || TextUtils.equals(id, "0")
                || id.length() > 32;
    }

    /**
     * A null context returns false without caching anything. The first call with a context reads
     * IqidStore.isFetchNeedRefresh and fixes that answer in nightState for the rest of the
     * process.
     */
    public static boolean isRefreshNeeded(Context context) {
        if (context == null) {
            return false;
        }
        if (nightState == 1) {
            return true;
        } else if (nightState == 0) {
            return false;
        }
        boolean refresh = IqidStore.isFetchNeedRefresh(context);
        if (refresh) {
            nightState = 1;
            return true;
        } else {
            nightState = 0;
            return false;
        }
    }

    /**
     * Loads OAID and the ad id on the shared executor; their return values are discarded here.
     */
    private void initOaidAsync(final Context context) {
        ExecutorHolder.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                OaidUtil.getOaid(context);
                AdIdProvider.loadAdId(context);
            }
        });
    }

    /**
     * Sends the report, with the id under "qyid_opt", from the main thread 3000 ms later, outside
     * the caller's id generation.
     */
    private static void reportInvalidQyId(final String qyid) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, String> pairs = new HashMap<>();
                pairs.put("qyid_opt", qyid);
                ErrorReporter.report(new Exception("INVALID_QYID_OPT"), "INVALID_QYID_OPT", pairs);
            }
        }, 3000);
    }

    /**
     * Looks up whether this is the main process on the first call and reuses that answer
     * afterwards.
     */
    private boolean shouldRefresh() {
        if (shouldRefreshFlag == null) {
            shouldRefreshFlag = FileUtils2.isMainProcess(context);
        }
        return shouldRefreshFlag;
    }
}
