/*
 * Entry points for scene-level permissions used by business code. requestScenePermissions
 * validates its parameters and asks the system for permissions whose earlier denials have expired,
 * returning a status code. startScenePermissionActivity, inside the main app, launches
 * ScenePermissionActivity through an implicit Intent and registers the callback with
 * ScenePermissionCallbackManager, which receives that activity's result broadcast. Otherwise it
 * reports success directly.
 */
package com.velreren.baselib.privacy.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.util.Map;

import app.tags2.PermissionHelper2;
import app.tags2.PermissionPolicy;

/**
 * 各个业务使用场景级别的权限封装
 */
public class ScenePermissionHelper {
    /**
     * Null until the first isMainApp call. The package name cannot change, so the result is
     * computed once.
     */
    private static volatile Boolean cachedMainApp = null;

    /**
     * 通过包名判断是否为主 App
     */
    public static boolean isMainApp(Context context) {
        if (cachedMainApp != null) {
            return cachedMainApp;
        }
        String packageName = context.getPackageName();
        if ("com.velreren.video".equals(packageName) ||
                "com.velreren.video.pad".equals(packageName)) {
            cachedMainApp = true;
        } else {
            cachedMainApp = false;
        }
        return cachedMainApp;
    }

    /**
     * 检查参数，若所有权限的拒绝均已过期则申请系统权限
     *
     * @return 201 已发起系统权限申请；202 用户已拒绝，不再申请；203 参数校验失败
     */
    // <editor-fold defaultstate="collapsed" desc="请求场景权限">
    public static int requestScenePermissions(String sceneType, Map<String, String> params, Activity activity, String[] permissions, int requestCode) {
        int result;
        // Returns 203 before any expiry check or system request.
        if (!PermissionHelper2.checkAll(sceneType, params, permissions)) {
            return 203;
        }

        // 检查各权限的拒绝是否均已过期
        boolean all_expired = true;
        // Stops at the first permission whose denial has not expired, so one recent denial makes
        // the result 202 for the whole set.
        for (String permission : permissions) {
            if (!all_expired) {
                break;
            }
            all_expired = PermissionPolicy.getInstance().isDenyExpired(activity, permission);
        }

        // 没有系统权限，先申请系统权限
        if (all_expired) {
            // The grant outcome arrives later in the activity's onRequestPermissionsResult with
            // this requestCode; 201 means only that the dialog was requested.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            result = 201;
        } else {
            //用户拒绝 不在弹窗
            result = 202;
        }
        return result;
    }
    // </editor-fold>

    /*-----------------------------------------开始 分割线 场景权限----------------------------------*/
    public interface ResultCallback {
        void onResult(boolean result, String reason);
    }

    /**
     * 业务场景权限申请：场景未授权且为主 App 时，通过隐式 Intent 启动场景权限页面；
     * 否则直接回调 "scene has granted"
     */
    public static void startScenePermissionActivity(String sceneType, Map<String, String> params, Context context, String permission, String title, String content, ResultCallback cb) {
        // Invalid parameters return silently, and cb is never called in that case.
        if (!PermissionHelper2.checkOne(sceneType, params, permission)) {
            return;
        }
        // Outside the main app, the activity is not launched and cb gets true with "scene has
        // granted", even when the scene is not enabled.
        if (!PermissionHelper2.isPermissionEnabled(context, permission, sceneType) && isMainApp(context)) {
            Intent intent = new Intent("org.velreren.android.video.activitys.ScenePermissionActivity");
            intent.setPackage(context.getPackageName());
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK lets a non-activity context start the page.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title", TextUtils.isEmpty(title) ? PermissionHelper2.getPopupTitle(context, permission, sceneType) : title);
            intent.putExtra("content", TextUtils.isEmpty(content) ? PermissionHelper2.getSceneContent(context, permission, sceneType) : content);
            intent.putExtra("scene_type", sceneType);
            intent.putExtra("permission", permission);
            intent.putExtra("biz_name", params.get("biz_name"));
            intent.putExtra("module_name", params.get("module_name"));
            // The callback is registered before the activity starts, so the result broadcast from
            // its onDestroy reaches it.
            ScenePermissionCallbackManager.getInstance(context)
                    .addCallback(cb);
            context.startActivity(intent);
            return;
        }
        if (cb != null) {
            cb.onResult(true, "scene has granted");
        }
    }
    /*-----------------------------------------结束 分割线 场景权限----------------------------------*/
}
