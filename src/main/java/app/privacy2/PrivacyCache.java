/*
 * Serves privacy values from three levels: the PrivacyItem itself, an in-process
 * ConcurrentHashMap, and the qy_private_policy preference file. getValue reads through them in
 * that order, drops a stored value when isCacheExpired finds the recorded environment has changed,
 * and copies a surviving value back onto the item. putValue writes the file and the map, then
 * stamps the entry with saveCacheFlag. The stamp joins install time, version name plus code, and
 * the URL-encoded build fingerprint, so a reinstall, upgrade or new system build makes older
 * entries unusable. Reads and writes are gated separately by PrivacyController.
 */
package app.privacy2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import base.ErrorReporter2;
import prefs.PrefUtil;

import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;

import app.crypto.CryptoFacade;
import config.PrivacyApi;
import config.PrivacyController;

import model.PrivacyItem;

import log.Logger;

/**
 * 隐私数据内存缓存和SP磁盘缓存
 */
public final class PrivacyCache {
    /**
     * key: 隐私数据的key + subId
     * value：明文字符串
     */
    private static ConcurrentHashMap<String, String> cacheMap = new ConcurrentHashMap<>();

    //应用安装时间
    private static long cachedInstallTime = -1;
    //应用appVersion
    private static String appVersionName;
    /**
     * URL-encoded Build.FINGERPRINT, or the release string when that is empty; filled lazily by
     * getFingerprint and left null if encoding fails, so the next call tries again.
     */
    private static String fingerprint;

    //获取应用版本号
    private static String getAppVersionName(Context context) {
        // Memoised once non-empty. The value is versionName followed directly by versionCode, e.g.
        // "2.3" and 15 give "2.315"; with no PackageInfo the field stays unset and null is
        // returned.
        if (!TextUtils.isEmpty(appVersionName)) {
            return appVersionName;
        }
        PackageInfo packageInfo = PrivacyApi.getInstalledPackageInfo(context, context.getPackageName(), 0);
        if (packageInfo != null) {
            appVersionName = packageInfo.versionName + packageInfo.versionCode;
        }
        return appVersionName;
    }

    private static String getFingerprint() {
        if (!TextUtils.isEmpty(fingerprint)) {
            return fingerprint;
        }
        // Any encoding failure is reported and leaves the field null, which the stamp then carries
        // as text.
        try {
            String finger = Build.FINGERPRINT;
            if (TextUtils.isEmpty(finger)) {
                finger = Build.VERSION.RELEASE;
            }
            fingerprint = URLEncoder.encode(finger, "UTF-8");
        } catch (Exception e) {
            ErrorReporter2.printStackTrace(e);
        }
        return fingerprint;
    }

    /**
     * Returns the field when it is not -1; otherwise asks the package manager for
     * firstInstallTime, giving -2 when no PackageInfo comes back, so a stamp written then holds
     * "-2".
     */
    private static long getCachedInstallTime(Context hostContext) {
        if (cachedInstallTime != -1) {
            return cachedInstallTime;
        }
        PackageInfo packageInfo = PrivacyApi.getInstalledPackageInfo(hostContext, hostContext.getPackageName(), 0);
        long installTime = -2;
        if (null != packageInfo) {
            installTime = packageInfo.firstInstallTime;
        }
        return installTime;
    }

    /**
     * An empty string stands for "not cached": it is returned for a null context, an empty key,
     * reads refused by PrivacyController, or any exception.
     */
    private static String getCachedValue(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        if (!PrivacyController.isGetAllowed()) {
            return "";
        }
        try {
            // A non-empty map entry wins; an empty or missing one falls through to the preference
            // file.
            if (cacheMap.containsKey(key)) {
                String value = cacheMap.get(key);
                if (!TextUtils.isEmpty(value)) {
                    //先从内存缓存中读，读不到再从本地SP缓存中读
                    return value;
                }
            }
            // The stored string goes through CryptoFacade.encrypt before being returned and
            // memoised, the reverse of putValue, which stores the decrypt output on disk.
            String value = CryptoFacade.encrypt(context, PrefUtil.getString(context, key, "", "qy_private_policy"));
            if (Logger.isDebug()) {
                Logger.log("PrivacyApi", "getValueFromSp, k=", key, " v=", value);
            }
            if (!TextUtils.isEmpty(value)) {
                cacheMap.put(key, value);
            }
            return value;
        } catch (Exception e) {
            ErrorReporter2.printStackTrace(e);
        }
        return "";
    }

    //缓存是否需要刷新，需要刷新时要调用原方法重新获取硬件信息
    private static boolean isCacheExpired(Context context, String subId, String key) {
        // The stamp key must match saveCacheFlag's: key, then subId, then "_cache_flag".
        if (!TextUtils.isEmpty(subId)) {
            key += subId;
        }
        //上次缓存是在什么样的环境条件下缓存的
        String flag = PrefUtil.getString(context, key + "_cache_flag", "", "qy_private_policy");
        //上次没有缓存，那么肯定是需要的
        if (TextUtils.isEmpty(flag)) {
            return true;
        }
        if (Logger.isDebug()) {
            Logger.log("PrivacyApi", "isNeedRefreshCache#", key, ": ", flag);
        }
        // A usable stamp splits into exactly three parts, e.g. "1700_2.315_abc"; any other count,
        // including one caused by an underscore inside the version or fingerprint (URLEncoder
        // keeps underscores), counts as expired.
        String[] split = flag.split("_");
        //判断操作条件是否发生了变化，就需要清理掉原有的缓存
        boolean needClear = true;
        if (split.length == 3) {
            String lastAppInstallTime = split[0];
            String lastAppVersion = split[1];
            String lastFingerPrint = split[2];
            String realAppInstallTime = "" + getCachedInstallTime(context);
            String realAppVersion = getAppVersionName(context);
            String realFingerPrint = getFingerprint();
            if (Logger.isDebug()) {
                Logger.log("PrivacyApi", key, " realAppInstallTime:", realAppInstallTime, " realAppVersion:", realAppVersion,
                        " realFingerPrint:", realFingerPrint);
            }
            // The entry is kept only when all three current values match the stored ones.
            if (TextUtils.equals(lastAppInstallTime, realAppInstallTime)
                    && TextUtils.equals(lastAppVersion, realAppVersion)
                    && TextUtils.equals(lastFingerPrint, realFingerPrint)) {
                needClear = false;
            }
        }
        if (Logger.isDebug()) {
            Logger.log("PrivacyApi", "isNeedRefreshCache#", key, ":", flag, " result:", needClear);
        }
        return needClear;
    }

    //从sp、内存中获取隐私数据的值
    public static String getValue(Context context, PrivacyItem privacyCache, String subId, String key) {
        // An empty string means no usable value was found at any level.
        if (context == null || privacyCache == null || TextUtils.isEmpty(key)) {
            return "";
        }
        boolean hasSubInfo = !TextUtils.isEmpty(subId);
        String result = hasSubInfo ? privacyCache.getSubValue(subId) : privacyCache.getValue();
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        // Storage keys join key and subId with no separator, e.g. key "a" and subId "1" give "a1".
        String k = hasSubInfo ? key + subId : key;
        String cacheValue = getCachedValue(context, k);
        //对象中没有数据，缓存中有数据，看是否处于缓存刷新时刻
        if (!TextUtils.isEmpty(cacheValue) && isCacheExpired(context, subId, key)) {
            // An expired value is only hidden here, not removed from the map or file; the check
            // repeats on each lookup that reaches the cache.
            cacheValue = "";
        }
        if (Logger.isDebug()) {
            Logger.log("PrivacyApi", "readAndSaveCacheValueIfNeed#", key, "#", subId, " = ", cacheValue,
                    " canGetCache:", PrivacyController.isGetAllowed());
        }
        // Back-filling the item lets later lookups return at the first step.
        if (!TextUtils.isEmpty(cacheValue)) {
            if (hasSubInfo) {
                privacyCache.setSubValue(subId, cacheValue);
            } else {
                privacyCache.setValue(cacheValue);
            }
        }
        return cacheValue;
    }

    //缓存的数据，关联上当前app信息，如appVersion、appInstallTime、Finger_Print.
    private static void saveCacheFlag(Context context, String subInfo, String key) {
        // Builds the same three-part, underscore-joined stamp that isCacheExpired splits; subInfo
        // is appended to the key only when non-empty.
        String currentAppInstallTime = "" + getCachedInstallTime(context);
        String currentAppVersion = getAppVersionName(context);
        String currentFingerPrint = getFingerprint();
        StringBuilder stringBuilder = new StringBuilder();
        //保存当前app的安装时间
        stringBuilder.append(currentAppInstallTime);
        stringBuilder.append("_");
        //保存当前app版本号
        stringBuilder.append(currentAppVersion);
        stringBuilder.append("_");
        //保存当前系统指纹
        stringBuilder.append(currentFingerPrint);
        if (TextUtils.isEmpty(subInfo)) {
            PrefUtil.putString(context, key + "_cache_flag", stringBuilder.toString(), "qy_private_policy", true);
            if (Logger.isDebug()) {
                Logger.log("PrivacyApi", "saveCacheIntervalFlag#", key, ":", stringBuilder);
            }
        } else {
            PrefUtil.putString(context, key + subInfo + "_cache_flag", stringBuilder.toString(), "qy_private_policy", true);
            if (Logger.isDebug()) {
                Logger.log("PrivacyApi", "saveCacheIntervalFlag#", key + subInfo, ":", stringBuilder);
            }
        }
    }

    //更新隐私数据到sp、内存中
    public static void putValue(Context context, String subId, String key, String value) {
        if (Logger.isDebug()) {
            Logger.log("PrivacyApi", "setValueToSp#", key, "#", subId, " = ", value,
                    " canSetCache:", PrivacyController.isSetAllowed());
        }
        // Empty values are ignored, so putValue cannot clear an entry.
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        if (!PrivacyController.isSetAllowed()) {
            return;
        }
        String spKey = key;
        try {
            if (!TextUtils.isEmpty(subId)) {
                spKey = key + subId;
            }
            // If decryption yields nothing, the early return skips both stores and the stamp.
            String decrypt = CryptoFacade.decrypt(context, value);
            if (TextUtils.isEmpty(decrypt)) {
                return;
            }
            // The file receives the decrypted text while the map keeps the value as passed in.
            PrefUtil.putString(context, spKey, decrypt, "qy_private_policy", true);
            cacheMap.put(spKey, value);
        } catch (Exception e) {
            ErrorReporter2.printStackTrace(e);
        }
        // Runs after the try block, so the stamp is still written when the preference write or map
        // update throws.
        saveCacheFlag(context, subId, key);
    }

    private PrivacyCache() {

    }
}
