package app.userinfo;

import android.content.Context;

import account.UserInfoManager;

import kvstore.KvStore;

import prefs.PrefUtil;

/**
 * All accessors resolve the context through UserInfoManager on every call, so none may run before
 * that context is set. String reads, remove and saveStringToSp go to the default KvStore, while
 * the other methods go through PrefUtil, and most of those take an explicit file name.
 */
public class SpHelper {
    /**
     * Reads from KvStore, not PrefUtil, so a value written with saveString or saveStringToSpName is
     * not seen here.
     */
    public static String getString(String spKey, String defaultValue) {
        Context context = UserInfoManager.getContext();
        return KvStore.getInstance(context).getString(spKey, defaultValue);
    }

    public static int getInt(String spKey, int defaultValue, String spName) {
        Context context = UserInfoManager.getContext();
        return PrefUtil.getInt(context, spKey, defaultValue, spName);
    }

    public static long getLong(String spKey, long defaultValue, String spName) {
        Context context = UserInfoManager.getContext();
        return PrefUtil.getLong(context, spKey, defaultValue, spName);
    }

    public static String getStringFromSpName(String spKey, String defaultValue, String spName) {
        Context context = UserInfoManager.getContext();
        return PrefUtil.getString(context, spKey, defaultValue, spName);
    }

    public static boolean getBoolean(String spKey, boolean defaultValue, String spName) {
        Context context = UserInfoManager.getContext();
        return PrefUtil.getBoolean(context, spKey, defaultValue, spName);
    }

    /**
     * Removes from KvStore only, so keys written through PrefUtil stay in place.
     */
    public static void remove(String spKey) {
        Context context = UserInfoManager.getContext();
        KvStore.getInstance(context).remove(spKey);
    }

    /**
     * Writes through PrefUtil with no file name, unlike saveStringToSp, which writes to KvStore. A
     * value saved here is not read back by getString.
     */
    public static void saveString(String spKey, String spValue) {
        Context context = UserInfoManager.getContext();
        PrefUtil.putString(context, spKey, spValue);
    }

    /**
     * This is the write that pairs with getString and remove, since all three use KvStore.
     */
    public static void saveStringToSp(String spKey, String spValue) {
        Context context = UserInfoManager.getContext();
        KvStore.getInstance(context).putString(spKey, spValue);
    }

    public static void saveInt(String spKey, int spValue, String spName) {
        Context context = UserInfoManager.getContext();
        PrefUtil.putInt(context, spKey, spValue, spName, false);
    }

    public static void saveLong(String spKey, long spValue, String spName) {
        Context context = UserInfoManager.getContext();
        PrefUtil.putLong(context, spKey, spValue, spName, false);
    }

    public static void saveStringToSpName(String spKey, String spValue, String spName) {
        Context context = UserInfoManager.getContext();
        PrefUtil.putString(context, spKey, spValue, spName, false);
    }

    public static void saveBoolean(String spKey, boolean spValue, String spName) {
        Context context = UserInfoManager.getContext();
        PrefUtil.putBoolean(context, spKey, spValue, spName, false);
    }
}
