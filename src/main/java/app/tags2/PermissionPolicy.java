/*
 * Tracks when each permission was last denied, so callers can wait 48 hours before asking again.
 * The lazily created singleton writes every deny time to both PrefUtil and a DenyTimeStore under
 * "key_permission_dnt_<permission>" in "qy_private_policy". Reads try PrefUtil first and use the
 * store only when PrefUtil has no positive value.
 */
package app.tags2;

import android.content.Context;
import android.text.TextUtils;

import prefs.PrefUtil;

import store.DefaultDenyTimeStore;
import store.DenyTimeStore;

import log.Logger;

public class PermissionPolicy {

    private static PermissionPolicy instance;

    private final DenyTimeStore denyTimeStore;

    public static PermissionPolicy getInstance(){
        if(instance == null){
            synchronized (PermissionPolicy.class){
                if(instance == null){
                    instance = new PermissionPolicy();
                }
            }
        }
        return  instance;
    }

    private PermissionPolicy(){
        denyTimeStore = new DefaultDenyTimeStore();
    }

    // 能否再请求，拒绝后两天内不再请求
    public boolean isDenyExpired(Context context, String permission){
        // Missing input counts as not expired, so the caller is told not to ask.
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        long lastDenyTimeStamp = getDenyTime(context, permission);
        long currentTimeStamp = System.currentTimeMillis();
        if (Logger.isDebug()) {
            Logger.debugConcat("PermissionPolicy","permission: ", permission, ", lastDenyTimeStamp: ",lastDenyTimeStamp,
                    ", currentTimeStamp: ",currentTimeStamp, ", result: ", Math.abs(currentTimeStamp - lastDenyTimeStamp) > 172800000L);
        }
        // 172800000 ms is 48 hours. With no stored deny time, getDenyTime returns -2, the
        // difference is about the whole current clock, and the result is true; Math.abs also
        // treats a deny time more than 48 hours in the future as expired.
        return Math.abs(currentTimeStamp - lastDenyTimeStamp) > 172800000L;
    }


    // 获取拒绝时间
    public long getDenyTime(Context context, String permission){
        if (context == null || TextUtils.isEmpty(permission)) {
            return -1L;
        }
        long prefTimeStamp = PrefUtil.getLong(context, "key_permission_dnt_" + permission, 0L, "qy_private_policy");
        if (prefTimeStamp <= 0) {   // PrefUtil取不到，去denyTimeStore取
            prefTimeStamp = denyTimeStore.getLong(context, "qy_private_policy", "key_permission_dnt_" + permission, 0L);
        }
        if(prefTimeStamp <= 0){
            // -1 marks bad input and -2 marks no record.
            return  -2L;
        }
        return prefTimeStamp;
    }

    // 设置拒绝时间
    public void setDenyTime(Context context, String permission, long denyTime){
        if (context == null) {
            return;
        }
        if (Logger.isDebug()) {
            Logger.debugConcat("PermissionPolicy", "setDenyTime permission:", permission,", timeStamp:", denyTime);
        }
        // Both stores get the same value, so either one can answer getDenyTime later.
        PrefUtil.putLong(context, "key_permission_dnt_" + permission, denyTime, "qy_private_policy", true);
        denyTimeStore.putLong(context, "qy_private_policy", "key_permission_dnt_" + permission, denyTime);
    }
}
