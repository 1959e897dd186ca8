/*
 * Shows an in-app, two-button explanation dialog for one permission in one business scene and
 * broadcasts whether the user accepted. onNewIntent reads six string extras. onCreate requires all
 * six and skips the dialog when PermissionHelper2 reports the scene as already enabled. The button
 * handlers record the result and finish, and accepting also saves a preference keyed by permission
 * group and scene type. onDestroy sends the recorded result, so callers hear back on every exit
 * path.
 */
package com.velreren.baselib.privacy.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.dialog2.BaseAlertDialog;
import app.dialog2.TwoButtonAlertDialog;
import app.tags2.PermissionHelper2;

import prefs.PrefUtil;

import com.velreren.baselib.privacy.R;

public class ScenePermissionActivity extends Activity {
    private String title;
    private String content;
    private String sceneType;
    // 相应的系统权限，比如：android.permission.CAMERA
    private String permission;
    // 业务package
    private String bizName;
    // 统一的业务场景标识
    private String moduleName;

    /**
     * With these defaults, an activity closed without a recorded outcome reports false with reason
     * "unkown".
     */
    private boolean resultGranted = false;
    private String resultReason = "unkown";

    /**
     * Maps the permission's group name to a dialog icon; any group not listed returns -1.
     */
    private int getPermissionIcon(String permission) {
        String permissionGroup = PermissionHelper2.toPermissionGroup(permission);
        if ("CONTACTS".equals(permissionGroup)) {
            return R.drawable.permission_icon_pop_contact;
        } else if ("STORAGE".equals(permissionGroup)) {
            return R.drawable.permission_icon_pop_storage;
        } else if ("LOCATION".equals(permissionGroup)) {
            return R.drawable.permission_icon_pop_location;
        } else if ("CAMERA".equals(permissionGroup)) {
            return R.drawable.permission_icon_pop_camera;
        } else if ("RECORD_AUDIO".equals(permissionGroup)) {
            return R.drawable.permission_icon_pop_audio;
        } else if ("CALENDAR".equals(permissionGroup)) {
            return R.drawable.permission_icon_pop_calendar;
        } else {
            return -1;
        }
    }

    /**
     * Records what onDestroy broadcasts; only the last call before finishing counts.
     */
    private void setResult(boolean result, String reason) {
        this.resultGranted = result;
        this.resultReason = reason;
    }

    private void showPermissionDialog(Activity activity, String title, String content, String permission, String sceneType) {
        // The dialog is not cancelable, so only the two buttons close it.
        BaseAlertDialog.BaseAlertDialogBuilder builder = (BaseAlertDialog.BaseAlertDialogBuilder) new TwoButtonAlertDialog.TwoButtonAlertDialogBuilder(this) //场景动态权限申请的Activity
                .setTitle(title) //标题
                .setMessage(content)  //内容
                .setIcon(getPermissionIcon(permission))  //图标
                .setCancelable(false)
                .setOnDismissListener(null)
                .setButtonTextColor(getResources().getColor(R.color.base_green2_CLR_permission)); // 按钮字体颜色
        builder.setPositiveButton(getResources().getString(R.string.positive_btn_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(true, "success, click positive button");
                        // 以权限组和 sceneType 合并为 key
                        String scene_type_key = PermissionHelper2.toPermissionGroup(permission) + "@" + sceneType;
                        PrefUtil.save(activity, "scene_type_state_" + scene_type_key, "true", "qy_private_policy", true);
                        dialog.dismiss();
                        ScenePermissionActivity.this.finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.negative_btn_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(false, "failure, click negative button");
                        dialog.dismiss();
                        ScenePermissionActivity.this.finish();
                    }
                })
                .show();
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_scene_permission);
        onNewIntent(getIntent());

        // All six extras must be non-empty, even though bizName and moduleName are used only in
        // this check.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) ||
                TextUtils.isEmpty(sceneType) || TextUtils.isEmpty(permission) ||
                TextUtils.isEmpty(bizName) || TextUtils.isEmpty(moduleName)) {
            setResult(false, "params is invalid");
            finish();
            return;
        }
        // When the scene is already enabled, the activity reports false with reason "scene has
        // granted" and finishes without a dialog. ScenePermissionHelper's direct path reports true
        // for that same reason.
        if (!PermissionHelper2.isPermissionEnabled(this, permission, sceneType)) {
            // 1，本地没有授过权（true 说明本地授过权）
            // 展示本页面权限提示
            showPermissionDialog(this, title, content, permission, sceneType);
        } else {
            // 2，本地已授过权
            setResult(false, "scene has granted");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 发送广播，告知场景权限结果
        Intent intent = new Intent("qiyi.receiver.scene.permission.listener");
        intent.putExtra("key_result", resultGranted);
        intent.putExtra("key_reason", resultReason);
        // The broadcast stays within this app's package, where ScenePermissionCallbackManager
        // listens.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            this.title = intent.getStringExtra("title");
            this.content = intent.getStringExtra("content");
            this.sceneType = intent.getStringExtra("scene_type");
            this.permission = intent.getStringExtra("permission");
            this.bizName = intent.getStringExtra("biz_name");
            this.moduleName = intent.getStringExtra("module_name");
        }
    }
}
