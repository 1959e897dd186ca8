/*
 * Builds and caches device identifiers: imei, mac address, android id, an underscore-joined
 * hex-sanitized string of them, and an MD5-based id. Each getter checks a static in-memory field
 * first, then shared preferences, then a copy in external storage, and finally a system API. A
 * value fetched from the system is written back to preferences and storage, so later lookups stop
 * at an earlier step. "0" stands for "not available" and is cached like any other value. When
 * PrivacyApi.isLicensed is false, getOriginIds and getQyId return QyContext.getQiyiId and read no
 * device data.
 */
package app.device2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import androidx.core.content.ContextCompat;
import bg.ErrorReporter2;
import prefs.PrefUtil;
import com.velreren.baselib.utils.ReusableStringBuilder;
import com.velreren.baselib.utils.StringUtils2;
import config.PrivacyApi;
import config.PrivacyHelper;
import log.Logger;
import org.velreren.basecore.storage.NoPermissionException;
import org.velreren.basecore.storage.StorageUtils;
import org.velreren.context.QyContext;
import util.digest.Md5Utils;

public class DeviceIds {
    /**
     * Plain static caches shared by all callers; an empty value means not loaded yet, so the next
     * call reads preferences or storage again.
     */
    private static String imei;
    private static String macAddress;
    private static String qyId;
    private static String androidId;
    /**
     * Each thread gets its own builder for sanitizeHex and getOriginIds, so calls from different
     * threads do not write into the same buffer.
     */
    private static final ThreadLocal<ReusableStringBuilder> hexBuilderPool = new ThreadLocal<ReusableStringBuilder>() {
        @Override
        protected ReusableStringBuilder initialValue() {
            return new ReusableStringBuilder(32, "getHexString");
        }
    };
    private static final ThreadLocal<ReusableStringBuilder> idBuilderPool = new ThreadLocal<ReusableStringBuilder>() {
        @Override
        protected ReusableStringBuilder initialValue() {
            return new ReusableStringBuilder(64, "getOriginIds");
        }
    };

    /**
     * Asks the system again for the android id when the stored one is "0".
     */
    private static String loadAndroidIdFallback(Context context, String androidId) {
        // A null context returns the input unchanged, since each lookup below needs it.
        if (context == null) {
            return androidId;
        }
        // Only a stored "0" triggers the retry. A new system value is kept only when it is
        // non-empty and not "0", and it then replaces the copies in preferences and in
        // "android.txt".
        if ("0".equals(androidId)) {
            String temp = PrivacyApi.getAndroidId(context);
            if (!TextUtils.isEmpty(temp) && !"0".equals(temp)) {
                androidId = temp;
                PrefUtil.putString(context, "android_id", androidId);
                saveIdToFile(context, androidId, "android.txt");
            }
        }
        return androidId;
    }

    /**
     * Joins sanitizeHex("0"), the android id and the white-listed mac with underscores, hashes the
     * result with MD5 and persists it through saveQyId, which also sets the in-memory qyId. For
     * example, android id "a1b2" and mac "02:00" give "0_a1b2_02Z00" before hashing.
     */
    private static String generateQyId(Context context) {
        String macAddress = PrivacyHelper.getWhiteMacAddress(context);
        String androidId = getAndroidId(context);
        StringBuilder builder = new StringBuilder();
        TextUtils.isEmpty("0");
        // Empty parts become "0", so every segment is present and both underscores stay in place.
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "0";
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = "0";
        }
        macAddress = sanitizeHex("0") + "_" + sanitizeHex(androidId) + "_" + sanitizeHex(macAddress);
        // The builder is fresh and empty, so this hashes exactly the joined string.
        String tempqyid = Md5Utils.md5(builder.append(macAddress).toString());
        saveQyId(context, tempqyid);
        return tempqyid;
    }

    /**
     * Lookup order is memory, then preferences (with one retry when "0" is stored), then the
     * storage file "android.txt", then PrivacyApi.getAndroidId. Only the last step writes back to
     * preferences and storage.
     */
    private static String getAndroidId(Context ctx) {
        String androidId;
        if (!TextUtils.isEmpty(DeviceIds.androidId)) {
            Logger.log("QyContext_DeviceUtils", "getAndroidIdV2 memory:", DeviceIds.androidId);
            return DeviceIds.androidId;
        } else {
            androidId = PrefUtil.getString(ctx, "android_id", "");
            // a stored "0" gets one more try at the system value
            if ("0".equals(androidId)) {
                androidId = loadAndroidIdFallback(ctx, androidId);
            }
            // A stored "0" that the retry could not replace is non-empty, so it is cached and
            // returned as is.
            if (!TextUtils.isEmpty(androidId)) {
                DeviceIds.androidId = androidId;
                Logger.log("QyContext_DeviceUtils", "getAndroidIdV2 sp:", androidId);
                return androidId;
            } else {
                androidId = readIdFromStorage(ctx, "android.txt");
                if (!TextUtils.isEmpty(androidId)) {
                    DeviceIds.androidId = androidId;
                    Logger.log("QyContext_DeviceUtils", "getAndroidIdV2 sd:", androidId);
                    return DeviceIds.androidId;
                } else {
                    // An empty system value is stored as "0". Later calls then find it in memory
                    // or preferences instead of asking the system again; only the retry above can
                    // replace it.
                    androidId = PrivacyApi.getAndroidId(ctx);
                    if (TextUtils.isEmpty(androidId)) {
                        androidId = "0";
                    }

                    DeviceIds.androidId = androidId;
                    PrefUtil.putString(ctx, "android_id", androidId);
                    saveIdToFile(ctx, DeviceIds.androidId, "android.txt");
                    Logger.log("QyContext_DeviceUtils", "getAndroidIdV2 api:", DeviceIds.androidId);
                    return DeviceIds.androidId;
                }
            }
        }
    }

    /**
     * Replaces each char outside 0-9, A-F and a-f with 'Z' and keeps the length. For example,
     * "02:00:00:ab" becomes "02Z00Z00Zab", and an empty string stays empty.
     */
    private static String sanitizeHex(String s) {
        StringBuilder sb = hexBuilderPool.get().obtain();

        for (int i = 0; i < s.length(); ++i) {
            char ch = s.charAt(i);
            if (!('0' <= ch && ch <= '9'
                    || 'A' <= ch && ch <= 'F'
                    || 'a' <= ch && ch <= 'f')) {
                ch = 'Z';
            }

            sb.append(ch);
        }

        return sb.toString();
    }

    /**
     * Follows the same order as getAndroidId, with key "imei", file "imei.txt" and
     * QyContext.getImei as the source, but has no retry for a stored "0".
     */
    private static String getImei(Context ctx) {
        String imei;
        if (!TextUtils.isEmpty(DeviceIds.imei)) {
            Logger.log("QyContext_DeviceUtils", "getImeiV2 memory:", DeviceIds.imei);
            return DeviceIds.imei;
        } else {
            imei = PrefUtil.getString(ctx, "imei", "");
            if (!TextUtils.isEmpty(imei)) {
                DeviceIds.imei = imei;
                Logger.log("QyContext_DeviceUtils", "getImeiV2 sp:", imei);
                return DeviceIds.imei;
            } else {
                imei = readIdFromStorage(ctx, "imei.txt");
                if (!TextUtils.isEmpty(imei)) {
                    DeviceIds.imei = imei;
                    Logger.log("QyContext_DeviceUtils", "getImeiV2 sd:", imei);
                    return DeviceIds.imei;
                } else {
                    imei = QyContext.getImei(ctx);
                    if (TextUtils.isEmpty(imei)) {
                        imei = "0";
                    }

                    DeviceIds.imei = imei;
                    PrefUtil.putString(ctx, "imei", imei);
                    saveIdToFile(ctx, DeviceIds.imei, "imei.txt");
                    Logger.log("QyContext_DeviceUtils", "getImeiV2 api:", DeviceIds.imei);
                    return DeviceIds.imei;
                }
            }
        }
    }

    private static String getMacAddress(Context ctx) {
        String mac;
        // When blocking is on, this returns "" before any cache is read, so even a mac already
        // held in memory is withheld.
        if (PrivacyApi.shouldBlock(ctx)) {
            return "";
        } else if (!TextUtils.isEmpty(DeviceIds.macAddress)) {
            Logger.log("QyContext_DeviceUtils", "getMacAddrV2 memory:", DeviceIds.macAddress);
            return DeviceIds.macAddress;
        } else {
            mac = PrefUtil.getString(ctx, "macaddr", "");
            if (!TextUtils.isEmpty(mac)) {
                DeviceIds.macAddress = mac;
                Logger.log("QyContext_DeviceUtils", "getMacAddrV2 sp:", mac);
                return DeviceIds.macAddress;
            } else {
                mac = readIdFromStorage(ctx, "mac.txt");
                if (!TextUtils.isEmpty(mac)) {
                    DeviceIds.macAddress = mac;
                    Logger.log("QyContext_DeviceUtils", "getMacAddrV2 sd:", mac);
                    return DeviceIds.macAddress;
                } else {
                    mac = QyContext.getMacAddress(ctx);
                    Logger.log("QyContext_DeviceUtils", new Object[]{"apiMacAddr system api:", mac});
                    // Addresses listed in PrivacyApi.invalidMacs count as missing and are stored
                    // as "0", just like an empty result.
                    if (TextUtils.isEmpty(mac) || PrivacyApi.invalidMacs.contains(mac)) {
                        DeviceIds.macAddress = "0";
                        mac = "0";
                    }

                    DeviceIds.macAddress = mac;
                    Logger.log("QyContext_DeviceUtils", "getMacAddrV2 api:", mac);
                    PrefUtil.putString(ctx, "macaddr", DeviceIds.macAddress);
                    saveIdToFile(ctx, mac, "mac.txt");
                    return DeviceIds.macAddress;
                }
            }
        }
    }

    /**
     * Returns imei, android id and mac joined by "_" after hex sanitizing. For example, an empty
     * imei, android id "a1b2" and mac "02:00" give "0_a1b2_02Z00". A mac withheld by shouldBlock
     * shows as "0".
     */
    public static String getOriginIds(Context context) {
        // In debug builds every call reports a RuntimeException to the error reporter, and the
        // method still returns a result.
        if (Logger.isDebug()) {
            ErrorReporter2.report(new RuntimeException("aqyid should NOT use"));
        }
        if (!PrivacyApi.isLicensed()) {
            String fakeQyId = QyContext.getQiyiId(context);
            Logger.debug("QyContext_DeviceUtils", "getOriginIds: fakeQyid: " + fakeQyId);
            return fakeQyId;
        }
        // On a first miss, each of these three lookups can write to preferences and to storage.
        String imei = getImei(context);
        String macAddress = getMacAddress(context);
        String androidId = getAndroidId(context);
        StringBuilder sb = idBuilderPool.get().obtain();

        if (TextUtils.isEmpty(imei)) {
            imei = "0";
        }

        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "0";
        }

        if (TextUtils.isEmpty(androidId)) {
            androidId = "0";
        }

        imei = sanitizeHex(imei) + "_" + sanitizeHex(androidId) + "_" + sanitizeHex(macAddress);
        return sb.append(imei).toString();
    }

    /**
     * Lookup order is memory, then preference "md5_qyid", then file "md5_qyid.txt", then
     * generateQyId. Every value returned from the preference, file and generated steps is
     * upper-cased.
     */
    public static String getQyId(Context ctx) {
        if (!PrivacyApi.isLicensed()) {
            String fakeQyId = QyContext.getQiyiId(ctx);
            Logger.log("QyContext_DeviceUtils", new Object[]{"getQyIdV2:from fakeQyid: ", fakeQyId});
            return fakeQyId;
        }

        String qyId = DeviceIds.qyId;
        if (!TextUtils.isEmpty(qyId)) {
            Logger.info("QyContext_DeviceUtils", "getQyIdV2:from memory...");
            return qyId;
        } else {
            qyId = PrefUtil.getString(ctx, "md5_qyid", "");
            if (!TextUtils.isEmpty(qyId)) {
                Logger.info("QyContext_DeviceUtils", "getQyIdV2:from sp...");
                // The preference keeps the value as found, while the cached and returned copy is
                // upper-cased.
                DeviceIds.qyId = qyId.toUpperCase();
                return DeviceIds.qyId;
            } else {
                qyId = readIdFromStorage(ctx, "md5_qyid.txt");
                if (!TextUtils.isEmpty(qyId)) {
                    Logger.info("QyContext_DeviceUtils", "getQyIdV2:from file...");
                    DeviceIds.qyId = qyId.toUpperCase();
                    // A value recovered from storage is copied back into preferences, so the next
                    // cold start stops at that step.
                    PrefUtil.putString(ctx, "md5_qyid", qyId);
                    return DeviceIds.qyId;
                } else {
                    // generateQyId has already persisted the raw hash through saveQyId. Here only
                    // the returned copy is upper-cased and has one trailing newline removed.
                    qyId = generateQyId(ctx);
                    Logger.info("QyContext_DeviceUtils", "getQyIdV2:generateQyIdBySelf...");
                    qyId = qyId.toUpperCase();
                    if (!TextUtils.isEmpty(qyId) && qyId.endsWith("\n")) {
                        qyId = qyId.substring(0, qyId.length() - 1);
                    }

                    Logger.info("QyContext_DeviceUtils", "getQyIdV2:", qyId);
                    return qyId;
                }
            }
        }
    }

    /**
     * A non-empty result from the shared download file is used first. Because readIdFromDownloads
     * deletes that file, a value other than "0" is re-saved through SecretSaver so it survives the
     * deletion.
     */
    private static String readIdFromStorage(Context ctx, String fileName) {
        // the shared download file first, then the saved copy
        String str = readIdFromDownloads(ctx, fileName);
        if (StringUtils2.isEmpty(str)) {
            str = SecretSaver.readSecretFromSdcard(ctx, fileName);
        } else if (!"0".equals(str)) {
            SecretSaver.saveSecretToSdcard(ctx, fileName, str);
        }

        // Null and empty results both map to "".
        if (!TextUtils.isEmpty(str)) {
            return str;
        }

        return "";
    }

    /**
     * Reads Downloads/.ids/<fileName> only when WRITE_EXTERNAL_STORAGE is granted and storage is
     * not scoped; every failed step returns "".
     */
    private static String readIdFromDownloads(Context ctx, String fileName) {
        if (ContextCompat.checkSelfPermission(ctx, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            File downloadParent;
            try {
                if (!StorageUtils.isScopedStorage()) {
                    downloadParent = StorageUtils.getDirectory(ctx, Environment.DIRECTORY_DOWNLOADS);
                } else {
                    // with scoped storage the shared download file is not read
                    downloadParent = null;
                }
                if (downloadParent == null) return "";
            } catch (NoPermissionException e) {
                return "";
            }

            File downloadDir = new File(downloadParent, ".ids");
            if (!downloadDir.exists()) {
                return "";
            }

            File file = new File(downloadDir, fileName);
            if (!file.exists()) {
                return "";
            }

            String idStr = FileStorage.readFileText(ctx, file);
            // The file is deleted after reading even when its text was empty, so each shared value
            // is picked up at most once.
            file.delete();
            if (!TextUtils.isEmpty(idStr)) {
                return idStr;
            }
        }

        return "";
    }

    /**
     * Ignores empty and "0" values and changes only the in-memory id, not preferences or the file,
     * and does no upper-casing.
     */
    public static void updateQyId(String qyIdV2) {
        if (!TextUtils.isEmpty(qyIdV2) && !TextUtils.equals("0", qyIdV2)) {
            Logger.logVerbose("QyContext_DeviceUtils", "update qyidv2 from " + DeviceIds.qyId + " to " + qyIdV2);
            DeviceIds.qyId = qyIdV2;
        }
    }

    /**
     * Memory gets the upper-cased id, while preferences and the storage file get it exactly as
     * passed; empty ids are ignored.
     */
    public static void saveQyId(Context context, String qyId) {
        if (!TextUtils.isEmpty(qyId)) {
            Logger.info("QyContext_DeviceUtils", "saveQyIdV2:", qyId);
            DeviceIds.qyId = qyId.toUpperCase();
            PrefUtil.putString(context, "md5_qyid", qyId);
            saveIdToFile(context, qyId, "md5_qyid.txt");
        }
    }

    /**
     * Every id file goes through SecretSaver, so the "sd" reads above find what this writes.
     */
    private static void saveIdToFile(Context ctx, String idStr, String fileName) {
        SecretSaver.saveSecretToSdcard(ctx, fileName, idStr);
    }

}
