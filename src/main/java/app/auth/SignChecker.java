/*
 * Decides whether a calling app may use this app by comparing the MD5 hex of the caller's first
 * signing certificate with a sign recorded for its package name. Three in-memory tables hold
 * records: general callers, game callers and a richer app list. Each table is persisted as a JSON
 * array encrypted with CipherUtil in shared preferences, and is reloaded from there when found
 * empty. Game callers are appended to the general callers whenever that table is loaded or saved.
 * Every check returns true at once when allowAll is set.
 */
package app.auth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;
import app.userinfo.SpHelper;

import com.iqiyi.passportsdk.interflow.core.CallerInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignChecker {
    private static final String TAG = "SignChecker: ";
    /**
     * When true, every check method returns true before any table or signature is looked at.
     */
    private static boolean allowAll = false;
    /***
     * pkg name, sign
     */
    final static ArrayMap<String, CallerInfo> authorizedCallers = new ArrayMap<>();
    /**
     * Game callers are kept separately for isTrustedGameCaller, and also merged into
     * authorizedCallers on load and save.
     */
    private static final ArrayMap<String, CallerInfo> authorizedCallersForGame = new ArrayMap<>();
    /**
     * 供给外部的应用AppList使用
     */
    private static final LinkedHashMap<String, CallerInfo> authorizedList = new LinkedHashMap<>();

    // 允许所有app调用
    public static void setAllowAll(boolean allow){
        // Affects all later checks process-wide, since the flag is static and never persisted.
        allowAll = allow;
    }

    public static void addCaller(String pkg, String sign, boolean isForGame) {
        // Only apkSign is filled in, so game and general records share the same object for this
        // package.
        CallerInfo callerInfo = new CallerInfo();
        //目前只关注caller的sign
        callerInfo.apkSign = sign;
        authorizedCallers.put(pkg, callerInfo);
        // Rewrites the whole table, encrypted, after each add. A second add for the same package
        // replaces the earlier sign in memory and in storage.
        saveList("INTERFLOW_KEY_AUTHORIZED_CALLERS", callersToJson(authorizedCallers));
        if (isForGame) {
            authorizedCallersForGame.put(pkg, callerInfo);
            saveList("INTERFLOW_KEY_AUTHORIZED_CALLERS_FOR_GAME",
                    callersToJson(authorizedCallersForGame));
        }
    }

    private static JSONArray callersToJson(ArrayMap<String, CallerInfo> map) {
        // Returns null for an empty map, and saveList then skips writing, leaving what was stored
        // before.
        if (com.velreren.baselib.utils.CollectionUtils.isEmpty(map)) {
            return null;
        }
        JSONArray array = new JSONArray();
        Iterator<Map.Entry<String, CallerInfo>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, CallerInfo> item = it.next();
            if (item != null) {
                JSONObject object = new JSONObject();
                CallerInfo info = item.getValue();
                try {
                    object.put("pkgName", item.getKey());
                    // Only pkgName and apkSign are written, so appIcon and other fields are not
                    // persisted from this map.
                    object.put("apkSign", info.apkSign);
                    array.put(object);
                } catch (JSONException e) {
                    PassportLogger.logFormatted(TAG,
                            "callers2JsonArray:%s", e.getMessage());
                }
            }
        }
        return array;
    }

    /**
     * 检验调用者的签名是否正确
     *
     * @param callerAppPackage 调用方
     */
    public static boolean isAuthorizedByList(Context context, final String callerAppPackage) {
        // Checks only the app list, which getAuthorizedList fills from storage or the built-in
        // array. An uninstalled package gets a null sign from getPackageSign, so equals returns
        // false.
        if (isAllowAll()) {
            return true;
        }
        CallerInfo callerInfo = getAuthorizedList().get(callerAppPackage);
        if (callerInfo != null && !StringUtils2.isEmpty(callerInfo.apkSign)) {
            String callerPackageSign = getPackageSign(context, callerAppPackage);
            return callerInfo.apkSign.equals(callerPackageSign);
        } else {
            return false;
        }
    }

    private static boolean isBinderCallerInAuthList(Context context) {
        // The sentinel string makes checkAuthListSign resolve the package from the current binder
        // caller's uid.
        return checkAuthListSign(context, "FLAG_GET_PACKAGE_NAME_FROM_BINDER");
    }

    /**
     * 检验调用者的签名是否正确
     *
     * @param callerPackage 调用方
     */
    private static boolean checkAuthListSign(Context context, String callerPackage) {
        if (context == null) {
            return false;
        }
        if (isAllowAll()) {
            return true;
        }
        // getAuthorizedList itself loads storage and then the built-in array, so this reload and
        // the empty check below change the outcome only when both of those left the list empty.
        if (getAuthorizedList().isEmpty()) {
            PassportLogger.logInfo(TAG, "AUTHORIZED_LISTS is empty, so load cache");
            loadAuthList(null);
        }
        if (getAuthorizedList().isEmpty()) {
            PassportLogger.logInfo(TAG, "checkAuthListSign:empty");
            return false;
        }
        if ("FLAG_GET_PACKAGE_NAME_FROM_BINDER".equals(callerPackage)) {
            // Replaces the sentinel with the package of the current binder caller, which may be
            // null if the uid maps to no package.
            callerPackage = getCallerPackageName(context);
        }
        if (TextUtils.isEmpty(callerPackage)) {
            return false;
        }
        CallerInfo callerInfo = getAuthorizedList().get(callerPackage);

        if (callerInfo == null || StringUtils2.isEmpty(callerInfo.apkSign)) {
            PassportLogger.logInfo(TAG, "callerPackageSign is not in app list");
            return false;
        }

        // The installed package's sign is compared against the recorded one. A null sign from a
        // missing package fails equals.
        String callerPackageSign = getPackageSign(context, callerPackage);
        PassportLogger.logFormatted(TAG, "callerPackageName:%s callerPackageSign:%s", callerPackage,
                callerPackageSign);
        if (callerInfo.apkSign.equals(callerPackageSign)) {
            return true;
        } else {
            PassportLogger.logInfo(TAG, "callerPackageSign is not in app list");
            return false;
        }
    }

    private static boolean isBinderCallerInAuthCallers(Context context) {
        // Passes the sentinel so checkCallerSign looks up the package of the current binder
        // caller.
        return checkCallerSign(context, "FLAG_GET_PACKAGE_NAME_FROM_BINDER");
    }

    /**
     * 检验调用者的签名是否在授权调用方中
     *
     * @param callerPackage 调用方;为包名或特殊名字(eg: FLAG_GET_PACKAGE_NAME_FROM_BINDER)
     */
    public static boolean checkCallerSign(Context context, String callerPackage) {
        if (context == null) {
            return false;
        }
        if (isAllowAll()) {
            return true;
        }
        if (authorizedCallers.isEmpty()) {
            PassportLogger.logInfo(TAG, "AUTHORIZED_CALLERS is empty, so load cache");
            // Loading from storage also appends the stored game callers, so game apps pass this
            // check as well.
            loadAuthorizedCallers();
        }
        if (authorizedCallers.isEmpty()) {
            PassportLogger.logInfo(TAG, "checkCallerPackageSign:empty");
            return false;
        }
        if ("FLAG_GET_PACKAGE_NAME_FROM_BINDER".equals(callerPackage)) {
            callerPackage = getCallerPackageName(context);
        }
        if (TextUtils.isEmpty(callerPackage)) {
            return false;
        }
        String callerPackageSign = getPackageSign(context, callerPackage);
        PassportLogger.logFormatted(TAG, "callerPackageName:%s callerPackageSign:%s", callerPackage,
                callerPackageSign);
        // Rejects packages that are not installed or have no signatures, since getPackageSign
        // returns null for them.
        if (TextUtils.isEmpty(callerPackageSign)) {
            return false;
        }
        CallerInfo callerInfo = authorizedCallers.get(callerPackage);
        // The record's apkSign may be an empty string when the stored JSON lacked it, and a real
        // MD5 hex never equals that.
        if (callerInfo != null && callerPackageSign.equals(callerInfo.apkSign)) {
            return true;
        } else {
            PassportLogger.logInfo(TAG, "callerPackageSign is not in northwind app");
            return false;
        }
    }

    /**
     * Whether callerPackage is one of the game callers (addCaller with isForGame) and is signed
     * as recorded.
     */
    public static boolean isTrustedGameCaller(Context context, String callerPackage) {
        if (context == null || TextUtils.isEmpty(callerPackage)) {
            return false;
        }
        if (isAllowAll()) {
            return true;
        }
        if (authorizedCallersForGame.isEmpty()) {
            // Called for its side effect: with isForGame true, readSavedList refills
            // authorizedCallersForGame. The returned array is ignored.
            readSavedList("INTERFLOW_KEY_AUTHORIZED_CALLERS_FOR_GAME", true);
        }
        CallerInfo callerInfo = authorizedCallersForGame.get(callerPackage);
        String callerPackageSign = getPackageSign(context, callerPackage);
        // Both the record and a non-empty installed sign are required. An unknown package still
        // costs a package manager lookup before returning false.
        return callerInfo != null && !TextUtils.isEmpty(callerPackageSign)
                && callerPackageSign.equals(callerInfo.apkSign);
    }

    public static boolean isCallingAppAuthorized(Context context) {
        // 来自于白名单应用
        boolean authorized1 = isBinderCallerInAuthCallers(context);
        // The app list is checked only if the general callers check failed.
        authorized1 = authorized1 || isBinderCallerInAuthList(context);
        return authorized1;
    }

    /**
     * 依次检查 AUTHORIZED_CALLERS 与 AUTHORIZED_LISTS
     */
    public static boolean isPackageAuthorized(Context context, String callerAppPackage) {
        // 来自于白名单应用
        boolean isAuthorized1 = SignChecker.checkCallerSign(context, callerAppPackage);
        // 是否在免登白名单中
        boolean isAuthorized2 = !isAuthorized1 && SignChecker.checkAuthListSign(context, callerAppPackage);
        return isAuthorized1 || isAuthorized2;
    }

    /***
     * 供给外部调用，不为空
     */
    public static LinkedHashMap<String, CallerInfo> getAuthorizedList() {
        // Fills the list from storage first, then from the built-in array. The live map is
        // returned, so changes by callers change the shared state that checks read.
        if (com.velreren.baselib.utils.CollectionUtils.isNullOrEmpty(authorizedList)) {
            loadAuthList(null);
        }
        // 缓存为空时使用内置列表
        if (com.velreren.baselib.utils.CollectionUtils.isNullOrEmpty(authorizedList)) {
            try {
                // Each entry carries pkgName, appIcon, agenttype, apkSign, appName and
                // miniVersion. Going through loadAuthList persists the array, so later calls find
                // it in storage.
                loadAuthList(new JSONArray("[{\"pkgName\":\"com.qiyi.video\",\"appIcon\":\"http://pic1.northwindpic.example/lequ/20210323/7747e440fbfd4d48968e5ec1c60cb48b.png\",\"agenttype\":21,\"apkSign\":\"846b46b26f2d9572124e4cfd778e8774\",\"appName\":\"北风\",\"miniVersion\":\"12.3.5\"},{\"pkgName\":\"com.iqiyi.passportsdkdemo\",\"appIcon\":\"http://pic0.northwindpic.example/common/20170510/icon_pps_184.png\",\"agenttype\":322,\"apkSign\":\"ef2899855685e0acf8376b0e45cf1958\",\"appName\":\"北风demo\",\"miniVersion\":\"11.9.0\"},{\"pkgName\":\"com.qiyi.video.lite\",\"appIcon\":\"http://pic3.northwindpic.example/lequ/20210319/3e6605dfc08a49968b89c240095bd87b.png\",\"agenttype\":541,\"apkSign\":\"846b46b26f2d9572124e4cfd778e8774\",\"appName\":\"北风极速版\",\"miniVersion\":\"1.4.5\"},{\"pkgName\":\"tv.pps.mobile\",\"appIcon\":\"http://pic3.northwindpic.example/lequ/20210319/42aa4fad26184fe78525ca0742b83c25.png\",\"agenttype\":33,\"apkSign\":\"79a4816c58b11ba96e85524a7d5cf697\",\"appName\":\"北风随刻\",\"miniVersion\":\"10.0\"},{\"pkgName\":\"com.qiyi.video.child\",\"appIcon\":\"http://pic0.northwindpic.example/lequ/20210319/eb25d747bb4d4d65abb1967ba203d85b.jpg\",\"agenttype\":163,\"apkSign\":\"846b46b26f2d9572124e4cfd778e8774\",\"appName\":\"北风奇巴布\",\"miniVersion\":\"11.5.0\"},{\"pkgName\":\"com.iqiyi.acg\",\"appIcon\":\"http://pic1.northwindpic.example/lequ/20210319/9d31046a2775413cb3a4bbb1149450b2.png\",\"agenttype\":204,\"apkSign\":\"a3943198db8677b0b3ae4d3ba8b30540\",\"appName\":\"叭嗒\",\"miniVersion\":\"4.0.5\"},{\"pkgName\":\"com.iqiyi.comic\",\"appIcon\":\"http://pic1.northwindpic.example/lequ/20210319/f074f5eda02245ccab3aea70e12d40d6.png\",\"agenttype\":354,\"apkSign\":\"a3943198db8677b0b3ae4d3ba8b30540\",\"appName\":\"北风漫画\",\"miniVersion\":\"2.0.1\"},{\"pkgName\":\"com.qiyi.video.reader\",\"appIcon\":\"http://pic0.northwindpic.example/lequ/20210319/8764a88ce9dd4ea99d27ef32e1bd8e34.png\",\"agenttype\":257,\"apkSign\":\"62d882bc3ac45d147b9e57755654d80a\",\"appName\":\"北风小说\",\"miniVersion\":\"4.4.5\"},{\"pkgName\":\"com.iqiyi.paopao\",\"appIcon\":\"http://pic3.northwindpic.example/lequ/20210319/90671117fb384ea1a751f738d2fa7f95.png\",\"agenttype\":267,\"apkSign\":\"846b46b26f2d9572124e4cfd778e8774\",\"appName\":\"北风泡泡\",\"miniVersion\":\"1.14.1\"},{\"pkgName\":\"com.iqiyi.mall.fanfan\",\"appIcon\":\"http://pic2.northwindpic.example/lequ/20210319/f0b8605c77314515ae0c7bb12fdcf583.png\",\"agenttype\":346,\"apkSign\":\"a79ad0d0b0c9b34f637c60812aa8c732\",\"appName\":\"饭饭星球\",\"miniVersion\":\"2.2.0\"},{\"pkgName\":\"com.qiyi.game.live\",\"appIcon\":\"http://pic1.northwindpic.example/lequ/20210319/fc66f1fc75604994b30fbe914484d29c.png\",\"agenttype\":240,\"apkSign\":\"0b16ae549f7b4530824d4f0be34801d1\",\"appName\":\"北风播播机\",\"miniVersion\":\"5.5.0\"},{\"pkgName\":\"com.iqiyi.qixiu\",\"appIcon\":\"http://pic0.northwindpic.example/lequ/20210319/61b9a5026e594cdfaceceb5ffc0b6e99.png\",\"agenttype\":122,\"apkSign\":\"3f8c69484903f2ccba384761e720d989\",\"appName\":\"奇秀\",\"miniVersion\":\"6.4\"},{\"pkgName\":\"com.iqiyi.ivrcinema.cb\",\"appIcon\":\"http://pic3.northwindpic.example/lequ/20210319/efbe4ca0fec9434bac8e522f45577f28.png\",\"agenttype\":476,\"apkSign\":\"b64c71265f2a0bcecd97054406121916\",\"appName\":\"北风VR\",\"miniVersion\":\"6.12.2\"},{\"pkgName\":\"tv.tvguo.androidphone\",\"appIcon\":\"http://pic3.northwindpic.example/lequ/20210319/91c6686ca74f4160960988a31a22beef.png\",\"agenttype\":187,\"apkSign\":\"22217eca0a0210a272e0ae8057eaacff\",\"appName\":\"电视果\",\"miniVersion\":\"6.13.0\"},{\"pkgName\":\"com.iqiyi.jiandan\",\"appIcon\":\"http://pic1.northwindpic.example/lequ/20210319/4fbd5b95e8594c48915fd9689c13eb5d.png\",\"agenttype\":454,\"apkSign\":\"499ffebb6b759d7c8b1498f566238bde\",\"appName\":\"随刻创作\",\"miniVersion\":\"2.5.0\"},{\"pkgName\":\"com.qiyi.bianzhi.disney\",\"appIcon\":\"https://pic2.northwindpic.example/lequ/20210525/99390178b67740f3acc170a340ebd537.png\",\"agenttype\":566,\"apkSign\":\"d347dd04c4e99015a7cf2fa15cb41165\",\"appName\":\"北风教育\",\"miniVersion\":\"1.0.0\"}]"));
            } catch (JSONException e) {
                // A parse failure leaves the list empty, and every list-based check then returns
                // false.
                e.printStackTrace();
            }
        }
        return authorizedList;
    }
    public static CallerInfo getAuthorizedCaller(String pkg) {
        // Does not load from storage, so this gives null until something has filled
        // authorizedCallers.
        return authorizedCallers.get(pkg);
    }

    /**
     * 获取调用本应用的组件包名
     */
    public static String getCallerPackageName(Context context) {
        int uid = Binder.getCallingUid();
        // Several packages can share a uid; only the first one returned is used for the checks.
        String[] uidPackages = context.getPackageManager().getPackagesForUid(uid);
        String packageName = null;
        if (uidPackages != null && uidPackages.length > 0) {
            packageName = uidPackages[0];
        }
        PassportLogger.logFormatted(TAG, "getCallerPackageName: %s", packageName);
        return packageName;
    }

    /**
     * 获取包的签名
     */
    public static String getPackageSign(Context context, String callerAppPackage) {
        String pkgSign = null;
        try {
            android.content.pm.PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(callerAppPackage, android.content.pm.PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                Signature sign = packageInfo.signatures[0];
                pkgSign = CipherUtil.md5Hex(sign.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is logged and yields null, which every caller treats
            // as a failed match.
            ExceptionLogger.logErrorWithMessage(TAG, e);
        }
        return pkgSign;
    }

    /**
     * Compares a sign string supplied by the caller instead of asking the package manager, and
     * loads the general table from storage if it is empty.
     */
    public static boolean isCallerSignValid(String callerPackage, String pkgSign) {
        if (StringUtils2.isEmpty(callerPackage) || StringUtils2.isEmpty(pkgSign)) {
            return false;
        } else {
            if (authorizedCallers.isEmpty()) {
                loadAuthorizedCallers();
            }
            CallerInfo callerInfo = authorizedCallers.get(callerPackage);
            return callerInfo != null && pkgSign.equals(callerInfo.apkSign);
        }
    }

    static void loadAuthorizedCallers() {
        String savedCallers = SpHelper.getString("INTERFLOW_KEY_AUTHORIZED_CALLERS", null);
        if (!StringUtils2.isEmpty(savedCallers)) {
            try {
                // A null or empty result, from a missing key or a changed device model or SDK
                // level, leaves the table as it was.
                String decrypt = CipherUtil.decrypt(savedCallers);
                if (!StringUtils2.isEmpty(decrypt)) {
                    JSONArray authorizedCallersJson = new JSONArray(decrypt);
                    JSONArray forGameListInfo = readSavedList("INTERFLOW_KEY_AUTHORIZED_CALLERS_FOR_GAME",
                            true);
                    if (forGameListInfo != null && forGameListInfo.length() > 0) {
                        for (int i = 0; i < forGameListInfo.length(); ++i) {
                            // Game entries are appended after the general ones.
                            // setAuthorizedCallersToMemory puts them in order, so a package
                            // present in both keeps its game record. readSavedList has also just
                            // refreshed the game table.
                            authorizedCallersJson.put(
                                    JsonUtils.getItem(forGameListInfo, i));
                        }
                    }
                    setAuthorizedCallersToMemory(authorizedCallersJson);
                    PassportLogger.logInfo(TAG, "loadAuthorizedCallers success");
                }
            } catch (JSONException e) {
                // A corrupt stored array is only logged; authorizedCallers stays as it was because
                // clearing happens only inside the setter.
                PassportLogger.logFormatted(TAG, "loadAuthorizedCallers:%s", e.getMessage());
            }
        }
    }

    /**
     * Returns null when the key is absent, decryption gives nothing or the JSON cannot be parsed.
     * With isForGame true, it also replaces the game table on success.
     */
    private static JSONArray readSavedList(String SP_KEY, boolean isForGame) {
        String savedCallers = SpHelper.getString(SP_KEY, null);
        if (!StringUtils2.isEmpty(savedCallers)) {
            try {
                String decrypt = CipherUtil.decrypt(savedCallers);
                if (!StringUtils2.isEmpty(decrypt)) {
                    JSONArray authorizedCallersJson = new JSONArray(decrypt);
                    if (isForGame) {
                        setAuthorizedCallersToMemoryForGame(authorizedCallersJson);
                    }
                    PassportLogger.logInfo(TAG, SP_KEY + " load success");
                    return authorizedCallersJson;
                }
            } catch (JSONException e) {
                PassportLogger.logFormatted(TAG, (SP_KEY + " load:%s"), e.getMessage());
            } catch (ExceptionInInitializerError err) {
                // do nothing
            }
        }
        return null;
    }

    private static void saveList(String sp_key, JSONArray authorizedCallers2) {
        if (authorizedCallers2 != null && !StringUtils2.isEmpty(sp_key)) {
            // A null array writes nothing. The stored value is always the CipherUtil ciphertext of
            // the array's JSON text.
            SpHelper.saveStringToSp(sp_key, CipherUtil.encrypt(authorizedCallers2.toString()));
        }
    }

    private static synchronized void setAuthListToMemory(JSONArray jsonArray) {
        // Unlike the callers setter, a null or empty array keeps the current list rather than
        // clearing it.
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }

        authorizedList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                PassportLogger.logFormatted(TAG, "setAuthorizedListToMemory:%s", e.getMessage());
            }
            if (jsonObject == null) {
                continue;
            }

            // optString yields "" for absent keys and turns numbers into text, so an agenttype of
            // 21 is stored as "21".
            String appName = jsonObject.optString("appName");
            String pkgName = jsonObject.optString("pkgName");
            String appIcon = jsonObject.optString("appIcon");
            String apkSign = jsonObject.optString("apkSign");
            String miniVersion = jsonObject.optString("miniVersion");
            String agenttype = jsonObject.optString("agenttype");
            CallerInfo callerInfo = new CallerInfo();
            callerInfo.appIcon = appIcon;
            callerInfo.apkSign = apkSign;
            callerInfo.pkgName = pkgName;
            callerInfo.appName = appName;
            callerInfo.miniVersion = miniVersion;
            callerInfo.agentType = agenttype;
            // A repeated pkgName overwrites the earlier entry but keeps its original place in the
            // LinkedHashMap order.
            authorizedList.put(pkgName, callerInfo);
        }
    }

    public static void saveAuthorizedCallers(JSONArray authorizedCallers2) {
        // Also refreshes the in-memory game table from storage before merging.
        JSONArray forGameListInfo = readSavedList("INTERFLOW_KEY_AUTHORIZED_CALLERS_FOR_GAME",
                true);
        if (forGameListInfo != null && forGameListInfo.length() > 0) {
            for (int i = 0; i < forGameListInfo.length(); ++i) {
                // Appends to the caller's array in place, so the stored general list includes the
                // game entries too.
                authorizedCallers2.put(
                        JsonUtils.getItem(forGameListInfo, i));
            }
        }
        setAuthorizedCallersToMemory(authorizedCallers2);
        saveList("INTERFLOW_KEY_AUTHORIZED_CALLERS", authorizedCallers2);
    }

    private static synchronized void setAuthorizedCallersToMemory(JSONArray callers) {
        // Null keeps the current table, while an empty array clears it. This is how
        // saveAuthorizedCallers can wipe the general callers.
        if (callers == null) {
            return;
        }
        authorizedCallers.clear();
        if (callers.length() == 0) {
            return;
        }

        for (int i = 0; i < callers.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = callers.getJSONObject(i);
            } catch (JSONException e) {
                PassportLogger.logFormatted(TAG, "setAuthorizedCallersToMemory:%s", e.getMessage());
            }
            if (jsonObject == null) {
                continue;
            }

            // Only pkgName, appIcon and apkSign are kept, and absent values become empty strings.
            String pkgName = jsonObject.optString("pkgName");
            String appIcon = jsonObject.optString("appIcon");
            String apkSign = jsonObject.optString("apkSign");

            CallerInfo callerInfo = new CallerInfo();
            callerInfo.appIcon = appIcon;
            callerInfo.apkSign = apkSign;
            authorizedCallers.put(pkgName, callerInfo);
        }
    }

    private static void setAuthorizedCallersToMemoryForGame(JSONArray callers) {
        if (callers == null) {
            return;
        }
        // Mirrors setAuthorizedCallersToMemory but fills the game table.
        authorizedCallersForGame.clear();
        if (callers.length() == 0) {
            return;
        }

        for (int i = 0; i < callers.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = callers.getJSONObject(i);
            } catch (JSONException e) {
                PassportLogger.logFormatted(TAG,
                        "setAuthorizedCallersToMemoryForGame:%s", e.getMessage());
            }
            if (jsonObject == null) {
                continue;
            }

            String pkgName = jsonObject.optString("pkgName");
            String appIcon = jsonObject.optString("appIcon");
            String apkSign = jsonObject.optString("apkSign");

            CallerInfo callerInfo = new CallerInfo();
            callerInfo.appIcon = appIcon;
            callerInfo.apkSign = apkSign;
            authorizedCallersForGame.put(pkgName, callerInfo);
        }
    }

    public static void loadAuthList(JSONArray callers) {
        // A non-empty array is first written to storage. The list is always rebuilt from what
        // storage then decrypts, so memory matches the persisted copy. A null or empty array only
        // reloads.
        if (callers != null && callers.length() > 0) {
            saveList("INTERFLOW_KEY_AUTHORIZED_LIST", callers);
        }
        setAuthListToMemory(readSavedList("INTERFLOW_KEY_AUTHORIZED_LIST", false));
    }

    public static boolean isAllowAll() {
        return allowAll;
    }
}
