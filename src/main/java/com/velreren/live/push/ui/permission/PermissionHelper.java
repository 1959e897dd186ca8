/*
 * Builds a permission request fluently, then either reports success at once or hands the work to
 * PermissionActivity. The constructor seeds descriptions for five common permissions, the setter
 * methods fill in fields and return this, and request() checks what is missing before choosing a
 * path.
 */
package com.velreren.live.push.ui.permission;

import android.Manifest;
import android.content.Context;

import androidx.core.content.PermissionChecker;

import com.velreren.live.push.ui.QYLiveTool;
import com.velreren.live.push.ui.utils.PermissionCheck;

import java.util.HashMap;

import kotlin.Pair;

/**
 * 辅助实现权限申请
 *
 * 功能：
 * 申请权限，依次向用户申请，若已获取权限则跳过
 *
 * usages：
 * PermissionHelper.with(ctx).permission(permissions).request()
 *
 */
public class PermissionHelper {

    private Context context;

    private String[] permissions;

    private PermissionCallback callback;

    private boolean oneRequest = false;

    /**
     * Passed back to the callback only; it does not change the code the activity sends to the
     * system.
     */
    private int requestCode = 100;

    private HashMap<String, Pair<String, String>> permissionDescMap;

    public PermissionHelper(Context ctx) {
        // Defaults keyed by permission name; each pair is a title and the explanatory text shown
        // in the request panel.
        permissionDescMap = new HashMap<>();
        permissionDescMap.put(Manifest.permission.RECORD_AUDIO,
                new Pair<>("麦克风权限使用说明：", "用于直播开播、语音交流互动等功能"));
        permissionDescMap.put(Manifest.permission.READ_EXTERNAL_STORAGE,
                new Pair<>("存储权限使用说明：", "用于实名认证、内容发布等功能"));
        permissionDescMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new Pair<>("存储权限使用说明：", "用于实名认证、内容发布等功能"));
        permissionDescMap.put(Manifest.permission.CAMERA,
                new Pair<>("相机权限使用说明：", "用于实名认证、直播开播等功能"));
        permissionDescMap.put(Manifest.permission.READ_PHONE_STATE,
                new Pair<>("设备权限使用说明：", "识别设备、运营商网络信息、满足网络安全风险监测等法律法规要求"));
        context = ctx;
    }

    /**
     * Builds one PERMISSION_GRANTED entry per requested permission, so the pingback sees the same
     * shape as a real system result.
     */
    private int[] getGrantResults() {
        int[] result = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            result[i] = PermissionChecker.PERMISSION_GRANTED;
        }
        return result;
    }

    public static PermissionHelper with(Context ctx) {
        return new PermissionHelper(ctx);
    }

    public PermissionHelper addPermissionsDesc(String key, Pair<String, String> permissionsDesc) {
        permissionDescMap.put(key, permissionsDesc);
        return this;
    }

    public PermissionHelper callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionHelper code(int code) {
        requestCode = code;
        return this;
    }

    public PermissionHelper oneRequest(boolean oneRequest) {
        this.oneRequest = oneRequest;
        return this;
    }

    public PermissionHelper permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHelper permissionsDesc(
            HashMap<String, Pair<String, String>> permissionsDescription) {
        // Replaces the whole map, dropping the constructor's defaults and any earlier
        // addPermissionsDesc entries; null leaves the activity's panel hidden.
        permissionDescMap = permissionsDescription;
        return this;
    }

    public void request() {
        // A missing context or an empty list returns without calling the callback.
        if (context == null || permissions == null || permissions.length <= 0) {
            return;
        }
        if (PermissionCheck.lackPermissions(context, permissions)) {
            // When lackPermissions reports true, the callback arrives later from the activity.
            PermissionActivity.request(context, requestCode, permissions, callback, permissionDescMap,
                    oneRequest);
        } else {
            if (QYLiveTool.INSTANCE.getPingbackCallback() != null) {
                QYLiveTool.INSTANCE.getPingbackCallback().permissionCallback(permissions, getGrantResults());
            }
            // Nothing is missing, so the result is reported synchronously as granted.
            callback.onPermissionsResult(requestCode, true);
        }
    }
}
