/*
 * Resolves the device id qyid in a fixed order of priority. An unlicensed privacy state uses
 * DeviceIdManager directly. Otherwise the id comes from the in-memory cache, then a one-time
 * refresh, the qyid_v1 store, the older QIYI_QIYIID preference, and finally a newly obtained id.
 * Empty strings and 0 count as no id throughout, and every successful store updates both the cache
 * and qyid_v1.
 */
package app.device2;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import config.PrivacyApi;
import config2.GlobalConfig;
import prefs.PrefUtil;
import baseutils.SpUtils;
import com.velreren.baselib.utils.StringUtils2;
import deviceid.DeviceIdProxy;
import deviceid.DeviceIdManager;
import org.velreren.context.QyContext;
import pingback.StatEvent;
import log.Logger;

public class QyIdUtils {

    /**
     * Process-wide cache. Once it is non-empty, getQiyiId returns it before any refresh or storage
     * check.
     */
    private static String cachedQiyiId = "";
    /**
     * Set after a successful refresh, so at most one refresh succeeds per process.
     */
    private static boolean refreshed;

    /**
     * 获取唯一设备id， 优先从本地读取
     */
    public static synchronized String getQiyiId(final Context context) {
        if (!PrivacyApi.isLicensed()) {
            String biqid = DeviceIdManager.getOrCreateQyId(context);
            Logger.info("QyContext_QyIdUtils", "getQiyiId:from fakeQyid: ", biqid);
            return biqid;
        }
        String qyid = cachedQiyiId;
        if (!TextUtils.isEmpty(qyid)) {
            Logger.debug("QyContext_QyIdUtils", "getQiyiId:from memory: ", qyid);
            return qyid;
        }
        // A refresh runs only when the cache is empty, no refresh has succeeded yet and
        // DeviceIdManager reports that one is needed. The previous id is copied to pre_u before it
        // is replaced.
        boolean shouldRefreshQyid = !refreshed && DeviceIdManager.isRefreshNeeded(context);
        if (shouldRefreshQyid) {
            String oldQyid = SpUtils.getString(context, "qyid_v1");
            SpUtils.putString(context, "pre_u", oldQyid);
            String newQyid = generateQiyiId(context, "");
            if (Logger.isEnabled()) {
                Logger.verbose("QyContext_QyIdUtils", "getQiyiId: generate newQyid: ", newQyid, " ; oldQyid: ", oldQyid);
            }
            // On success the new id has already been cached and stored by generateQiyiId. The stat
            // event sets repeat to 1 when the new id equals the old one. An empty or 0 result
            // falls through to the stored values.
            if (!TextUtils.isEmpty(newQyid) && !TextUtils.equals("0", newQyid)) {
                refreshed = true;
                Map<String, String> params = new HashMap<>();
                params.put("newQyid", newQyid);
                params.put("oldQyid", oldQyid);
                params.put("process", QyContext.getProcessName(QyContext.getAppContext()));
                params.put("repeat", newQyid.equals(oldQyid) ? "1" : "0");
                StatEvent.send("refreshQyid", params);
                return newQyid;
            }
        }
        String qiyiId = SpUtils.getString(context, "qyid_v1");
        if (!TextUtils.isEmpty(qiyiId) && !TextUtils.equals("0", qiyiId)) {
            Logger.debug("QyContext_QyIdUtils", "getQiyiId:from new sp file: ", qiyiId);
            cachedQiyiId = qiyiId;
            return qiyiId;
        }
        qiyiId = PrefUtil.getString(context, "QIYI_QIYIID", "");
        if (!TextUtils.isEmpty(qiyiId) && !TextUtils.equals("0", qiyiId)) {
            Logger.debug("QyContext_QyIdUtils", "getQiyiId:from old sp file: ", qiyiId);
            cachedQiyiId = qiyiId;
            return qiyiId;
        }
        // Once GlobalConfig is ready, the id comes from DeviceIdManager and is stored; before
        // that, DeviceIdProxy supplies it.
        if (GlobalConfig.isReady()) {
            String biqid = DeviceIdManager.getQyId(context);
            Logger.debug("QyContext_QyIdUtils", "getQiyiId: apply new user algorithm: ", biqid);
            storeQiyiId(context, biqid);
            return biqid;
        } else {
            return generateQiyiId(context, qiyiId);
        }
    }

    /**
     * 生成一个qyid
     */
    private static String generateQiyiId(final Context context, final String qiyiId) {
        String biqid = DeviceIdProxy.getQyId(context);
        Logger.debug("QyContext_QyIdUtils", "getQiyiId: use iqsdk biqid: ", biqid);
        saveQiyiId(context, biqid);
        return biqid;
    }

    /**
     * 更新qyid
     */
    public static void updateQiyiId(String newQyid) {
        // Changes only the in-memory cache, not qyid_v1, so a new process reads the stored id
        // again.
        if (!TextUtils.isEmpty(newQyid) && !TextUtils.equals("0", newQyid)) {
            Logger.warn("QyContext_QyIdUtils", "update qyid from " + cachedQiyiId + " to " + newQyid);
            cachedQiyiId = newQyid;
        }
    }

    /**
     * 存储qyid
     */
    private static void saveQiyiId(final Context mContext, String qiyiId) {
        if (!StringUtils2.isEmpty(qiyiId) && !TextUtils.equals("0", qiyiId)) {
            storeQiyiId(mContext, qiyiId);
            Logger.debug("QyContext_QyIdUtils", "saveQiyiId: ", qiyiId);
        }
    }

    private static void storeQiyiId(final Context mContext, String qiyiId) {
        // Both save paths end here. An empty or 0 id is ignored, which leaves the cache and
        // storage as they were.
        if (!StringUtils2.isEmpty(qiyiId) && !TextUtils.equals("0", qiyiId)) {
            cachedQiyiId = qiyiId;
            SpUtils.putString(mContext, "qyid_v1", qiyiId);
        }
    }
}
