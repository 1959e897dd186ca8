/*
 * Keeps a JSON copy of user info in the default KvStore under key_user_info. saveUserInfo
 * serializes a string map into it and getCacheUserInfo parses it back, both through SpHelper's
 * KvStore methods, so the write and the read meet. For lite apps, a PassportPrefs setting can
 * switch reading off.
 */
package app.userinfo;

import android.content.Context;

import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.StringUtils2;

import account.UserInfoManager;
import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import org.velreren.basecore.storage.StorageHelper;

public class UserSpStore {

    /**
     * Resolves the named directory through StorageHelper; nothing here creates or checks it.
     */
    public static File getUserInfoFile(Context context, String name) {
        return StorageHelper.getStorageDir(context, name);
    }

    /**
     * Only a null map is rejected; an empty map is still stored, as the text {}.
     */
    public static void saveUserInfo(HashMap<String, String> userInfoMap) {
        if (userInfoMap == null) {
            PassportLogger.logInfo("PBUserSpStore--->", "userInfoJson is null or size is 0, so return");
            return;
        }
        String userInfoStr = String.valueOf(new JSONObject(userInfoMap));
        PassportLogger.logInfo("PBUserSpStore--->", "saveUserInfo is : " + userInfoStr);
        SpHelper.saveStringToSp("key_user_info", userInfoStr);
    }

    public static JSONObject getCacheUserInfo() {
        // Returns null in three cases: reading is disabled, nothing is stored, or the stored text
        // fails to parse, since jsonObj stays null after the caught JSONException.
        boolean isCheckUserInfoFromSp = isReadUserInfoFromSp();
        if(!isCheckUserInfoFromSp) {
            PassportLogger.logInfo("PBUserSpStore--->", "isReadUserInfoFromSp return false, so not read userinfo from sp");
            return null;
        }

        String userCacheJson = SpHelper.getString("key_user_info", "");
        PassportLogger.logInfo("PBUserSpStore--->", "getCacheUserInfo is : " + userCacheJson);
        JSONObject jsonObj = null;
        if (StringUtils2.isEmpty(userCacheJson)) {
            return null;
        }
        try {
            jsonObj = new JSONObject(userCacheJson);
        } catch (JSONException e) {
            PassportLogger.logInfo("PBUserSpStore--->", "getCacheUserInfo failed");
            ExceptionLogger.logError(e);
        }
        return jsonObj;
    }

    /**
     * 如果isLite是false，从sp读取用户信息
     * 如果isLite是true，由配置决定是否从sp读取
     */
    private static boolean isReadUserInfoFromSp() {
        boolean isLite = StringUtils2.isLiteApp(UserInfoManager.getContext());
        if (isLite) {
            return PassportPrefs.isUserInfoFromSp();
        } else {
            return true;
        }
    }
}
