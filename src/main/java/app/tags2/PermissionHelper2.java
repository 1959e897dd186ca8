/*
 * Decides whether a page tag may use a privacy-sensitive permission, builds the localized text for
 * permission prompts, and opens a screen where the user can change the app's permissions. Checks
 * run checkWithNames → checkAll → checkOne: toPermissionGroup folds each Android permission string
 * into one of six groups, the group picks which PageTagRegistry set the tag must belong to, an
 * event is always sent, and isValidBiz then requires a whitelisted biz_name. getSceneContent,
 * getPopupTitle and getPermissionName use the same group names to pick string resources, and
 * content stored in prefs overrides the built-in popup text. gotoPermissionSettings picks a route
 * from the device brand; the Huawei, Meizu and MIUI routes fall back to the standard app details
 * screen when their intent cannot be resolved or started, and the Oppo route opens that details
 * screen directly.
 */
package app.tags2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import base.ErrorReporter2;
import prefs.PrefUtil;

import com.velreren.baselib.privacy.R;

import config.PrivacyApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pingback.StatEvent;
import log.Logger;

/**
 * Holds no fields and every method is static, so nothing here must be set up before a call and no
 * call depends on an earlier one.
 */
public class PermissionHelper2 {
    
    // 通过权限名称检查
    public static boolean checkWithNames(String tag, String bizName, String moduleName, String[] permissionNames) {
        // Builds the two entries isValidBiz later demands, so a null or empty bizName or
        // moduleName, or a bizName missing from BizWhitelist, makes the result false whatever the
        // tag; the same map is passed along with the event that checkOne sends.
        Map<String, String> defaultConfigMap = new HashMap<>(2);
        defaultConfigMap.put("biz_name", bizName);
        defaultConfigMap.put("module_name", moduleName);
        return checkAll(tag, defaultConfigMap, permissionNames);
    }

    // msg 随打点一起上报
    public static boolean checkAll(String tag, Map<String, String> msg, String[] permisssionNames) {
        // A null array still runs one check with no permission, so checkOne only asks whether the
        // tag is in PageTagRegistry.allTags.
        if (permisssionNames == null) {
            return checkOne(tag, msg, null);
        }
        // 多个逻辑与执行，存在false，不再执行
        boolean res = true;
        // Every permission must pass, and the loop stops at the first false, so later permissions
        // are neither checked nor reported. Example: {CAMERA, RECORD_AUDIO, CALENDAR} for a tag
        // that passes containsBasicTag but not containsSearchTag, with a whitelisted biz, gives
        // true, then false, then breaks before CALENDAR. An empty array skips the loop and returns
        // true without calling checkOne.
        for (String str : permisssionNames) {
            if (res) {
                res = res && checkOne(tag, msg, str);
            } else {
                break;
            }
        }
        return res;
    }

    /**
     * Checks one permission for a tag. Each group accepts only tags from its own PageTagRegistry
     * set: CAMERA uses basic tags, LOCATION channel tags, RECORD_AUDIO search tags, CONTACTS
     * create center tags, STORAGE community tags and CALENDAR reserve tags.
     */
    public static boolean checkOne(String tag, Map<String, String> msg, String permissionGroup) {
        boolean res;
        String group;
        // Null and "" both take this branch; the group is reported as "empty", and any tag
        // registered in allTags passes.
        if (TextUtils.isEmpty(permissionGroup)) {
            group = "empty";
            res = PageTagRegistry.allTags.contains(tag);
        } else {
            // Example: android.permission.READ_CONTACTS becomes "CONTACTS", so the tag must be a
            // create center tag.
            group = PermissionHelper2.toPermissionGroup(permissionGroup);
            if ("CAMERA".equals(group)) {
                res = PageTagRegistry.containsBasicTag(tag);
            } else if ("LOCATION".equals(group)) {
                res = PageTagRegistry.containsChannelTag(tag);
            } else if ("RECORD_AUDIO".equals(group)) {
                res = PageTagRegistry.containsSearchTag(tag);
            } else if ("CONTACTS".equals(group)) {
                res = PageTagRegistry.containsCreateCenterTag(tag);
            } else if ("STORAGE".equals(group)) {   // permission_group: STORAGE
                res = PageTagRegistry.containsCommunityTag(tag);
            } else if ("CALENDAR".equals(group)) {
                res = PageTagRegistry.containsReserveTag(tag);
            } else {
                // Any permission outside the six groups is refused but still reported below. For
                // example, android.permission.READ_PHONE_STATE maps to "unkown_permission".
                res = false;
            }
        }
        // 统一打点
        StatEvent.send("PrivacyPermission_" + group + "_" + tag,  msg);
        // && runs isValidBiz only when the tag passed. Example: android.permission.CAMERA, a basic
        // tag and biz_name "biz_scan" with a non-empty module_name gives true; the same call with
        // biz_name "biz_foo" gives false.
        return res && isValidBiz(msg);
    }

    /**
     * Despite the names, scene takes the Android permission string, because it goes through
     * toPermissionGroup, and permissionGroup takes the scene name such as "scan". A group name
     * like "CAMERA" passed in scene would become "unkown_permission".
     */
    public static String getSceneContent(Context context, String scene, String permissionGroup) {
        String permission_group = toPermissionGroup(scene);
        // Prefs content wins when present. For scene "android.permission.CAMERA" and
        // permissionGroup "scan", the key is "scene_content_CAMERA#scan" in the
        // "qy_private_policy" prefs, read with "" as default.
        String content = PrefUtil.getString(
                context,"scene_content_" + permission_group + "#" + permissionGroup, "", "qy_private_policy");
        // 未配置时使用默认场景内容
        if (TextUtils.isEmpty(content)) {
            // Falls back to the built-in text. getPopupText takes the scene name first and the
            // group second, which this argument order matches; an unknown pair yields "".
            content = getPopupText(context, permissionGroup, permission_group);
        }
        return content;
    }

    /**
     * Here permission is the Android permission string and scene is the scene name; the title
     * resource is filled with the scene text and the permission's display name.
     */
    public static String getPopupTitle(Context context, String permission, String scene) {
        // Used below as a String.format pattern, with sceneText as the first argument and
        // permissionName as the second.
        String popTitle = context.getResources().getString(R.string.scene_title);
        String sceneText = "";
        String permissionName = PermissionHelper2.getPermissionName(context,
                PermissionHelper2.toPermissionGroup(permission));
        String permissionGroup = PermissionHelper2.toPermissionGroup(permission);
        if ("CAMERA".equals(permissionGroup)) {
            // Java throws NullPointerException when a switch gets a null String, so scene must be
            // non-null whenever the group is one of the six. A scene not listed for the group
            // leaves sceneText as "", e.g. CAMERA with "weather".
            switch (scene) {
                case "taodou_world":
                    sceneText = context.getResources().getString(R.string.scene_taodou_world);
                    break;
                case "avatar":
                    sceneText = context.getResources().getString(R.string.scene_avatar);
                    break;
                case "together":
                    sceneText = context.getResources().getString(R.string.scene_together);
                    break;
                case "wallet":
                    sceneText = context.getResources().getString(R.string.scene_wallet);
                    break;
                case "person_info":
                    sceneText = context.getResources().getString(R.string.scene_person_info);
                    break;
                case "person_space":
                    sceneText = context.getResources().getString(R.string.scene_person_space);
                    break;
                case "im":
                    sceneText = context.getResources().getString(R.string.scene_im);
                    break;
                case "auth":
                    sceneText = context.getResources().getString(R.string.scene_auth);
                    break;
                case "scan":
                    sceneText = context.getResources().getString(R.string.scene_scan);
                    break;
                case "comment":
                    sceneText = context.getResources().getString(R.string.scene_comment);
                    break;
                case "create_center":
                    sceneText = context.getResources().getString(R.string.scene_create_center);
                    break;
            }
        } else if ("LOCATION".equals(permissionGroup)) {
            // The scene list for each group matches getPopupText's list for that group; title and
            // body stay in step only while both lists agree.
            switch (scene) {
                case "cinema":
                    sceneText = context.getResources().getString(R.string.scene_cinema);
                    break;
                case "mini_app":
                    sceneText = context.getResources().getString(R.string.scene_mini_app);
                    break;
                case "wallet":
                    sceneText = context.getResources().getString(R.string.scene_wallet);
                    break;
                case "recommend":
                    sceneText = context.getResources().getString(R.string.scene_recommend);
                    break;
                case "weather":
                    sceneText = context.getResources().getString(R.string.scene_weather);
                    break;
                case "create_center":
                    sceneText = context.getResources().getString(R.string.scene_create_center);
                    break;
                case "car_transfer":
                    sceneText = context.getResources().getString(R.string.scene_car_transfer);
                    break;
            }
        } else if ("RECORD_AUDIO".equals(permissionGroup)) {
            switch (scene) {
                case "ai_npc":
                    sceneText = context.getResources().getString(R.string.scene_ai_npc);
                    break;
                case "together":
                    sceneText = context.getResources().getString(R.string.scene_together);
                    break;
                case "player":
                    sceneText = context.getResources().getString(R.string.scene_player);
                    break;
                case "search":
                    sceneText = context.getResources().getString(R.string.scene_search);
                    break;
                case "im":
                    sceneText = context.getResources().getString(R.string.scene_im);
                    break;
                case "create_center":
                    sceneText = context.getResources().getString(R.string.scene_create_center);
                    break;
            }
        } else if ("CONTACTS".equals(permissionGroup)) {
            // CONTACTS has a single scene, create_center; every other scene gives an empty scene
            // text.
            switch (scene) {
                case "create_center":
                    sceneText = context.getResources().getString(R.string.scene_create_center);
                    break;
            }
        } else if ("STORAGE".equals(permissionGroup)) {
            switch (scene) {
                case "together":
                    sceneText = context.getResources().getString(R.string.scene_together);
                    break;
                case "wallet":
                    sceneText = context.getResources().getString(R.string.scene_wallet);
                    break;
                case "person_space":
                    sceneText = context.getResources().getString(R.string.scene_person_space);
                    break;
                case "im":
                    sceneText = context.getResources().getString(R.string.scene_im);
                    break;
                case "comment":
                    sceneText = context.getResources().getString(R.string.scene_comment);
                    break;
                case "wallpaper":
                    sceneText = context.getResources().getString(R.string.scene_wallpaper);
                    break;
                case "store_pic" :
                    sceneText = context.getResources().getString(R.string.scene_store_pic);
                    break;
                case "create_center":
                    sceneText = context.getResources().getString(R.string.scene_create_center);
                    break;
            }
        } else if ("CALENDAR".equals(permissionGroup)) {
            switch (scene) {
                case "shake":
                    sceneText = context.getResources().getString(R.string.scene_shake);
                    break;
                case "reserve":
                    sceneText = context.getResources().getString(R.string.scene_reserve);
                    break;
            }
        }
        // With an unknown permission no branch runs and getPermissionName returns "", so both
        // arguments are empty and only the pattern's fixed text remains.
        return String.format(popTitle, sceneText, permissionName);
    }

    /**
     * Maps Android permission strings to the six group names used by the other methods here. Null
     * or any other value returns "unkown_permission", including a group name that is already
     * folded such as "CAMERA", because each test calls equals on the constant.
     */
    public static String toPermissionGroup(String permission) {
        if ("android.permission.WRITE_CONTACTS".equals(permission)
                || "android.permission.READ_CONTACTS".equals(permission)) {
            return "CONTACTS";
        } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission)
                || "android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)
                || "android.permission.READ_MEDIA_IMAGES".equals(permission)
                || "android.permission.READ_MEDIA_VIDEO".equals(permission)
                || "android.permission.READ_MEDIA_AUDIO".equals(permission)
                || "android.permission.READ_MEDIA_VISUAL_USER_SELECTED".equals(permission)) {
            // The media read permissions join the external storage ones, so all of them are
            // checked against community tags and share the storage prompt texts.
            return "STORAGE";
        } else if ("android.permission.ACCESS_FINE_LOCATION".equals(permission)
                || "android.permission.ACCESS_COARSE_LOCATION".equals(permission)) {
            return "LOCATION";
        } else if ("android.permission.CAMERA".equals(permission)) {
            return "CAMERA";
        } else if ("android.permission.RECORD_AUDIO".equals(permission)) {
            return "RECORD_AUDIO";
        } else if ("android.permission.WRITE_CALENDAR".equals(permission)
                || "android.permission.READ_CALENDAR".equals(permission)) {
            return "CALENDAR";
        } else {
            // This exact spelling flows into event names and into getSceneContent's pref key, so
            // renaming it changes both.
            return "unkown_permission";
        }
    }

    /**
     * Called only from getSceneContent, with the parameters used the other way round from their
     * names: scene holds the group (e.g. "CAMERA") and permission holds the scene (e.g. "scan").
     * That pair yields the scene_pop_camera_scan text; any pair not listed returns "".
     */
    private static String getPopupText(Context context, String permission, String scene) {
        String popupText = "";
        if ("CAMERA".equals(scene)) {
            // As in getPopupTitle, a null permission throws NullPointerException once the group
            // matches.
            switch (permission) {
                case "taodou_world":
                    popupText = context.getResources().getString(R.string.scene_pop_camera_taodou_world);
                    break;
                case "avatar":
                    popupText = context.getResources().getString(R.string.scene_pop_camera_avatar);
                    break;
                case "together":
                    popupText = context.getResources().getString(R.string.scene_pop_camera_together);
                    break;
                case "wallet":
                    popupText = context.getResources().getString(R.string.scene_pop_camera_wallet);
                    break;
                case "person_info":
                    popupText = context.getResources().getString(R.string.scene_pop_camera_person_info);
                    break;
                case "person_space":
                    popupText = context.getResources().getString(R.string.scene_pop_camera_person_space);
                    break;
                case "im":
                    popupText = context.getResources().getString(R.string.scene_pop_camera_im);
                    break;
                case "auth":
                    popupText = context.getResources().getString(R.string.scene_pop_camera_auth);
                    break;
                case "scan":
                    popupText = context.getResources().getString(R.string.scene_pop_camera_scan);
                    break;
                case "comment":
                    popupText = context.getResources().getString(R.string.scene_pop_camera_comment);
                    break;
                case "create_center":
                    popupText = context.getResources().getString(R.string.scene_pop_camera_create_center);
                    break;
            }
        } else if ("LOCATION".equals(scene)) {
            switch (permission) {
                case "cinema":
                    popupText = context.getResources().getString(R.string.scene_pop_location_cinema);
                    break;
                case "mini_app":
                    popupText = context.getResources().getString(R.string.scene_pop_location_mini_app);
                    break;
                case "wallet":
                    popupText = context.getResources().getString(R.string.scene_pop_location_wallet);
                    break;
                case "recommend":
                    popupText = context.getResources().getString(R.string.scene_pop_location_recommend);
                    break;
                case "weather":
                    popupText = context.getResources().getString(R.string.scene_pop_location_weather);
                    break;
                case "create_center":
                    popupText = context.getResources().getString(R.string.scene_pop_location_create_center);
                    break;
                case "car_transfer":
                    popupText = context.getResources().getString(R.string.scene_pop_location_car_transfer);
                    break;
            }
        } else if ("RECORD_AUDIO".equals(scene)) {
            switch (permission) {
                case "ai_npc":
                    popupText = context.getResources().getString(R.string.scene_pop_record_audio_ai_npc);
                    break;
                case "together":
                    popupText = context.getResources().getString(R.string.scene_pop_record_audio_together);
                    break;
                case "player":
                    popupText = context.getResources().getString(R.string.scene_pop_record_audio_player);
                    break;
                case "search":
                    popupText = context.getResources().getString(R.string.scene_pop_record_audio_search);
                    break;
                case "im":
                    popupText = context.getResources().getString(R.string.scene_pop_record_audio_im);
                    break;
                case "create_center":
                    popupText = context.getResources().getString(R.string.scene_pop_record_audio_create_center);
                    break;
            }
        } else if ("CONTACTS".equals(scene)) {
            switch (permission) {
                case "create_center":
                    popupText = context.getResources().getString(R.string.scene_pop_contacts_create_center);
                    break;
            }
        } else if ("STORAGE".equals(scene)) {
            switch (permission) {
                case "together":
                    popupText = context.getResources().getString(R.string.scene_pop_storage_together);
                    break;
                case "wallet":
                    popupText = context.getResources().getString(R.string.scene_pop_storage_wallet);
                    break;
                case "person_space":
                    popupText = context.getResources().getString(R.string.scene_pop_storage_person_space);
                    break;
                case "im":
                    popupText = context.getResources().getString(R.string.scene_pop_storage_im);
                    break;
                case "comment":
                    popupText = context.getResources().getString(R.string.scene_pop_storage_comment);
                    break;
                case "wallpaper":
                    popupText = context.getResources().getString(R.string.scene_pop_storage_wallpaper);
                    break;
                case "store_pic":
                    popupText = context.getResources().getString(R.string.scene_pop_storage_store_pic);
                    break;
                case "create_center":
                    popupText = context.getResources().getString(R.string.scene_pop_storage_create_center);
                    break;
            }
        } else if ("CALENDAR".equals(scene)) {
            switch (permission) {
                case "shake":
                    popupText = context.getResources().getString(R.string.scene_pop_calendar_shake);
                    break;
                case "reserve":
                    popupText = context.getResources().getString(R.string.scene_pop_calendar_reserve);
                    break;
            }
        }
        return popupText;
    }

    /**
     * Expects a group name from toPermissionGroup, not a raw permission string;
     * "android.permission.CAMERA" or any unknown value returns "".
     */
    public static String getPermissionName(Context context, String permission) {
        String permissionName = "";
        if ("CAMERA".equals(permission)) {
            permissionName = context.getResources().getString(R.string.permission_name_camera);
        } else if ("LOCATION".equals(permission)) {
            permissionName = context.getResources().getString(R.string.permission_name_location);
        } else if ("RECORD_AUDIO".equals(permission)) {
            permissionName = context.getResources().getString(R.string.permission_name_record_audio);
        } else if ("CONTACTS".equals(permission)) {
            permissionName = context.getResources().getString(R.string.permission_name_contacts);
        } else if ("STORAGE".equals(permission)) {
            permissionName = context.getResources().getString(R.string.permission_name_storage);
        } else if ("CALENDAR".equals(permission)) {
            permissionName = context.getResources().getString(R.string.permission_name_calendar);
        }
        return permissionName;
    }

    /**
     * scene is passed through toPermissionGroup, so it must be the Android permission string;
     * permission is handed to PrivacyApi.getSceneState unchanged.
     */
    public static boolean isPermissionEnabled(Context context, String scene, String permission) {
        String sceneState = PrivacyApi.getSceneState(context, toPermissionGroup(scene), permission);
        // Only the exact string "true" enables; null, "", "TRUE" and "false" all give false.
        return "true".equals(sceneState);
    }

    /**
     * 跳转到权限设置界面
     */
    public static void gotoPermissionSettings(Activity context, String[] permissions) {
        // The brand is lowercased before each comparison, so "Xiaomi" and "XIAOMI" both match;
        // only the Oppo route receives the permissions array.
        String brand = Build.BRAND;
        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            gotoMiuiPermission(context);
        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            gotoMeizuPermission(context);
        } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
            gotoHuaweiPermission(context);
        } else if (TextUtils.equals(brand.toLowerCase(), "oppo") ) {
            gotoOppoPermission(context,permissions);
        } else {
            // Every other brand goes straight to the standard application details screen.
            gotoAppDetailSettings(context);
        }
    }

    /**
     * 跳转到应用详情界面
     */
    private static void gotoAppDetailSettings(Activity context) {
        // End of every fallback chain: if no activity resolves the intent, the method returns
        // without starting anything or reporting an error.
        Logger.log("PrivacyApiPermission_Helper", "gotoAppDetailSetting");
        Intent localIntent = new Intent();
        localIntent.addFlags(268435456);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The data URI is "package:" plus this app's package name, which tells the details screen
        // which app to show.
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // The resolve check skips the start when no activity can handle the intent. The catch
        // still guards startActivity, and a failure there is only reported, with no further
        // fallback.
        if (context.getPackageManager().resolveActivity(localIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            Logger.log("PrivacyApiPermission_Helper", "gotoAppDetailSetting: find activity!");
            try {
                context.startActivity(localIntent);
            } catch (ActivityNotFoundException e) {
                ErrorReporter2.report(e);
            }
        }
    }

    /**
     * Opens the vendor permission manager by explicit component. When it doesn't resolve, or
     * starting it throws, control passes to gotoAppDetailSettings without reporting the exception.
     */
    private static void gotoHuaweiPermission(Activity context) {
        Logger.log("PrivacyApiPermission_Helper", "gotoHuaweiPermission");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                gotoAppDetailSettings(context);
            }
        } else {
            gotoAppDetailSettings(context);
        }
    }


    /**
     * Uses the vendor action, with the app's package name as extra "packageName". On failure it
     * reports, then falls back to the app details screen.
     */
    private static void gotoMeizuPermission(Activity context) {
        Logger.log("PrivacyApiPermission_Helper", "gotoMeizuPermission");
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", context.getPackageName());
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ErrorReporter2.report(e);   // 解决魅族action匹配，但是打不开页面的问题，出现后降级获取详情页面
                gotoAppDetailSettings(context);
            }
        } else {
            gotoAppDetailSettings(context);
        }
    }

    /**
     * Tries two explicit security center activities in order, each with the package name as
     * "extra_pkgname", and only then the app details screen. A start that throws is reported
     * before falling back.
     */
    private static void gotoMiuiPermission(Activity context) {
        // 兼容MIUI 8
        Logger.log("PrivacyApiPermission_Helper", "gotoMiuiPermission");
        Intent appIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        appIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        appIntent.putExtra("extra_pkgname", context.getPackageName());
        if (context.getPackageManager().resolveActivity(appIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            Logger.log("PrivacyApiPermission_Helper", "gotoMiuiPermission: MIUI 8 intent valid!");
            try {
                context.startActivity(appIntent);
            } catch (ActivityNotFoundException e) {
                ErrorReporter2.report(e);
                gotoAppDetailSettings(context);
            }
        } else {
            // 兼容MIUI 8以下
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            // The second candidate is tried only when the first activity does not resolve. A first
            // activity that resolves but fails to start goes straight to app details instead.
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                Logger.log("PrivacyApiPermission_Helper", "gotoMiuiPermission: <MIUI 8 intent valid!");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ErrorReporter2.report(e);
                    gotoAppDetailSettings(context);
                }
            } else {
                gotoAppDetailSettings(context);
            }
        }
    }

    /**
     * @param permissions   全部无权限要检测的声明列表，无需检测时，传null
     */
    private static void gotoOppoPermission(Activity context, String[] permissions) {
        // Opens the same application details screen as gotoAppDetailSettings, optionally carrying
        // the permission list for the vendor's screen; it has no fallback of its own.
        Logger.log("PrivacyApiPermission_Helper", "gotoOppoPermission");
        Intent localIntent = new Intent();
        localIntent.addFlags(268435456);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Extras are added only for a non-empty array: "permissionList" holds the names as an
        // ArrayList and "isGetPermission" is true. Null or empty leaves a plain details intent.
        if(permissions != null && permissions.length > 0 ){
            Bundle data = new Bundle();
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(permissions));
            data.putStringArrayList("permissionList",arrayList);
            localIntent.putExtras(data);
            localIntent.putExtra("isGetPermission",true);
            if(Logger.isDebug()){
                Logger.debug("PrivacyApi", "gotoOppoPermission arrayList:" + arrayList);
            }
            try {
                // The meta-data lookup only chooses which event is sent:
                // "oppo_permission_jump_opt" when "navigateToAppPermissions" is present, otherwise
                // "oppo_permission_jump_normal". It never changes the intent.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.oplus.securitypermission",128);
                if( applicationInfo.metaData.get("navigateToAppPermissions") != null ) {
                    StatEvent.send("oppo_permission_jump_opt", null);
                }else{
                    StatEvent.send("oppo_permission_jump_normal", null);
                }
            } catch (Exception e) {
                ErrorReporter2.report(e);
                StatEvent.send("oppo_permission_jump_e", null);
            }
        }
        // Same resolve-then-start step as gotoAppDetailSettings; if nothing resolves, no screen
        // opens.
        if (context.getPackageManager().resolveActivity(localIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            Logger.log("PrivacyApiPermission_Helper", "gotoAppDetailSetting: find activity!");
            try {
                context.startActivity(localIntent);
            } catch (ActivityNotFoundException e) {
                ErrorReporter2.report(e);
            }
        }
    }


    /**
     * Requires both keys with non-empty values and a biz_name that BizWhitelist lists exactly.
     * Example: {biz_name: "biz_vip", module_name: "home"} passes; {biz_name: "biz_vip"} fails on
     * the missing key, and {biz_name: "BIZ_VIP", module_name: "home"} fails the list lookup.
     */
    private static boolean isValidBiz(Map<String, String> msg) {
        Set<String> keys = msg.keySet();
        return keys.contains("biz_name") && keys.contains("module_name")
                && !TextUtils.isEmpty(msg.get("biz_name"))
                && !TextUtils.isEmpty(msg.get("module_name"))
                && BizWhitelist.bizNames.contains(msg.get("biz_name"));
    }

}
