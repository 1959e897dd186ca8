/*
 * Runs a two-step runtime permission flow for permissions passed in through the launching Intent,
 * location first and then Bluetooth, and reports the outcome by broadcast when the activity is
 * destroyed. onNewIntent splits the pending extras into two lists. onCreate posts
 * requestPendingPermissions, and onRequestPermissionsResult either moves on from location to
 * Bluetooth or finishes. A step's system dialog is requested only when PermissionPolicy reports
 * every permission in that step as having an expired denial; otherwise the flow ends as a user
 * cancel. A top popup explains each system dialog, and onDestroy broadcasts the granted list
 * re-read from the system.
 */
package com.velreren.baselib.privacy.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import base.ErrorReporter2;

import com.velreren.baselib.privacy.R;

import java.util.ArrayList;
import java.util.List;

import log.Logger;
import app.tags2.PermissionPolicy;

public class PrivacyTransferPermissionsActivity extends FragmentActivity {

    /**
     * Request codes that tell onRequestPermissionsResult which step a result belongs to, so the
     * two values must differ.
     */
    private final static int REQUEST_LOCATION_PERMISSION_CODE = 2222;
    private final static int REQUEST_BLUETOOTH_PERMISSION_CODE = 3333;

    //权限结果原因
    private final static String REASON_SYSTEM_DIALOG_CANCEL = "cancel by user[system_dialog_time_limit]";
    /**
     * Reason strings are stored in grantMessage and sent as key_message; only the last one
     * recorded is broadcast.
     */
    private final static String REASON_INITIAL_LOCATION = "step1 Location Permission";
    private final static String REASON_INITIAL_LOCATION_FAILURE = "onRequestPermissionsResult false:location";
    private final static String REASON_INITIAL_BLUETOOTH = "step2 Bluetooth Permission";

    /**
     * Filled from the transfer_all_origin_permissions extra. onDestroy checks each entry against
     * the system to build the broadcast granted list.
     */
    private final List<String> allOriginPermissions = new ArrayList<>();
    /**
     * Filled in onNewIntent: any entry containing "_LOCATION" goes to the location list, and every
     * other non-empty entry goes to the Bluetooth list.
     */
    private final List<String> pendingLocationPermissions = new ArrayList<>();
    private final List<String> pendingBluetoothPermissions = new ArrayList<>();

    /**
     * Accumulates permissions granted by this activity's own requests. It is only logged; the
     * broadcast uses collectGrantedPermissions instead.
     */
    private final ArrayList<String> grantedPermissions = new ArrayList<>();
    /**
     * Stays "unkown" if the flow ends without recording a reason, for example on a malformed
     * permission result.
     */
    private String grantMessage = "unkown";

    /**
     * Holds the tip currently on screen; each step overwrites it, and dismissPopup closes it.
     */
    private PopupWindow popupWindow;

    @SuppressLint("InflateParams")
    private PopupWindow showPermissionTip(View view, String title, String content) {
        // With no anchor view or an empty title or content, nothing is shown and null is returned;
        // popupWindow then holds null, which dismissPopup tolerates.
        if (view == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Context context = view.getContext();
            View root_view = View.inflate(context, R.layout.privacy_permission_tip_layout, null);
            TextView titleView = root_view.findViewById(R.id.title);
            TextView contentView = root_view.findViewById(R.id.content);

            titleView.setText(title);
            contentView.setText(content);

            // The popup spans the screen width less 40dp, and its height wraps the text. Example:
            // a 1080px-wide screen at density 3 gives 1080 - 120 = 960px.
            int width = com.velreren.qyui.screen.ScreenCompat.getContextWidth(context) - com.velreren.qyui.screen.ScreenCompat.dpToPx(40.0F);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            PopupWindow popupWindow = new PopupWindow(root_view, width, height);

            popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
            popupWindow.setOutsideTouchable(true);
            // Stores the popup on the anchor view under a tag id, so code holding that view can
            // reach it.
            view.setTag(R.id.privacy_top_permission_popupwindow, popupWindow);
            return popupWindow;
        } catch (Exception e) {
            ErrorReporter2.report(e);
        }
        return null;
    }

    private void dismissPopup() {
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            ErrorReporter2.report(e);
        }
    }

    private void requestPendingPermissions() {
        View rootContent = findViewById(android.R.id.content);
        // Posted to the content view so it runs after the window is attached, because
        // showAtLocation needs the anchor's window token.
        rootContent.post(new Runnable() {
            @Override
            public void run() {
                if (!pendingLocationPermissions.isEmpty()) {
                    // A lone fine-location request is widened to include coarse location before
                    // the expiry check. Example: [ACCESS_FINE_LOCATION] becomes
                    // [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION].
                    if (pendingLocationPermissions.size() == 1 && pendingLocationPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        pendingLocationPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    }

                    // Stays true only while every checked permission reports an expired denial.
                    // The loop stops at the first one that does not, so a single recent denial
                    // skips the whole step.
                    boolean all_expired = true;
                    for (String permission : pendingLocationPermissions) {
                        if (!all_expired) {
                            break;
                        }
                        all_expired = PermissionPolicy.getInstance().isDenyExpired(PrivacyTransferPermissionsActivity.this, permission);
                    }
                    String[] permissionArray = pendingLocationPermissions.toArray(new String[pendingLocationPermissions.size()]);
                    if (all_expired) {
                        popupWindow = showPermissionTip(rootContent,
                                getResources().getString(R.string.system_permission_title_location),
                                getResources().getString(R.string.scene_pop_location_car_transfer));
                        ActivityCompat.requestPermissions(PrivacyTransferPermissionsActivity.this, permissionArray, REQUEST_LOCATION_PERMISSION_CODE);
                    } else {
                        // A recent denial ends the flow without showing the system dialog, and the
                        // result is recorded as a user cancel.
                        cancelByUser(permissionArray);
                    }
                    // Returns after the location step even when Bluetooth is pending. Bluetooth is
                    // requested later from onRequestPermissionsResult, and only if some location
                    // permission was granted.
                    return;
                }
                if (!pendingBluetoothPermissions.isEmpty()) {
                    boolean all_expired = true;
                    for (String permission : pendingBluetoothPermissions) {
                        if (!all_expired) {
                            break;
                        }
                        all_expired = PermissionPolicy.getInstance().isDenyExpired(PrivacyTransferPermissionsActivity.this, permission);
                    }
                    String[] permissionArray = pendingBluetoothPermissions.toArray(new String[pendingBluetoothPermissions.size()]);
                    if (all_expired) {
                        popupWindow = showPermissionTip(rootContent,
                                getResources().getString(R.string.system_permission_title_bluetooth),
                                getResources().getString(R.string.system_permission_content_bluetooth_car_transfer));
                        ActivityCompat.requestPermissions(PrivacyTransferPermissionsActivity.this, permissionArray, REQUEST_BLUETOOTH_PERMISSION_CODE);
                    } else {
                        cancelByUser(permissionArray);
                    }
                }
            }
        });
    }

    /**
     * Checks each original permission against the current system state, so permissions granted
     * before this activity started are included too.
     */
    private ArrayList<String> collectGrantedPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        for (String permission : allOriginPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
        return permissions;
    }

    /**
     * The array argument is not used; the recorded result carries no granted permissions and the
     * cancel reason.
     */
    private void cancelByUser(String[] permissionArray) {
        recordResult(null, REASON_SYSTEM_DIALOG_CANCEL);
        finish();
    }

    private boolean hasPendingPermissions() {
        return !pendingLocationPermissions.isEmpty() || !pendingBluetoothPermissions.isEmpty();
    }

    /**
     * Appends the granted permissions and overwrites the reason, so after both steps the message
     * reflects the Bluetooth step.
     */
    private void recordResult(List<String> permissions, String reason) {
        if (permissions != null) {
            grantedPermissions.addAll(permissions);
        }
        grantMessage = reason;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_scene_permission);
        // Parses the launching Intent through the same path used for a redelivered Intent.
        onNewIntent(getIntent());
        if (hasPendingPermissions()) {
            requestPendingPermissions();
            return;
        }
        // With nothing pending, the activity finishes at once; onDestroy still broadcasts the
        // currently granted originals with the default message.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissPopup();
        // 发送广播，告知权限列表
        Intent intent = new Intent("qiyi.receiver.privacy.permission.listener");
        ArrayList<String> allGrantedPermissions = collectGrantedPermissions();
        intent.putStringArrayListExtra("key_granted_permissions", allGrantedPermissions);
        intent.putExtra("key_message", grantMessage);
        // Limits delivery of the broadcast to receivers in this app's package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        Logger.log("Privacy_PrivacyTransferPermissionActivity",
                "allGrantedPermissions:" + allGrantedPermissions,
                " [mGrantPermissions:", grantedPermissions,
                " mGrantMessage:", grantMessage, "]");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Entries are appended, not replaced, so a second Intent delivered to a live instance
            // adds to the existing lists.
            String[] pendingArray = intent.getStringArrayExtra("transfer_pending_permissions");
            if (pendingArray != null) {
                for (String permission : pendingArray) {
                    if (TextUtils.isEmpty(permission)) {
                        continue;
                    }
                    if (permission.contains("_LOCATION")) {
                        pendingLocationPermissions.add(permission);
                    } else {
                        pendingBluetoothPermissions.add(permission);
                    }
                }
            }

            String[] originArray = intent.getStringArrayExtra("transfer_all_origin_permissions");
            if (originArray != null) {
                for (String permission : originArray) {
                    if (TextUtils.isEmpty(permission)) {
                        continue;
                    }
                    allOriginPermissions.add(permission);
                }
            }
        }
        if (Logger.isDebug()) {
            Logger.log("Privacy_PrivacyTransferPermissionActivity",
                    "mPendingLocationPermissions:", pendingLocationPermissions,
                    " mPendingBlutoothPermissions:", pendingBluetoothPermissions,
                    " mAllOriginPermissions:", allOriginPermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION_CODE) {
            dismissPopup();
            // A missing, empty or mismatched result, such as from an interrupted request, finishes
            // without recording a reason.
            if (permissions == null || grantResults == null || permissions.length <= 0 || permissions.length != grantResults.length) {
                //处理异常
                finish();
                return;
            }
            List<String> grantedPermissions = new ArrayList<>();
            // All denials in this result share one timestamp, so their expiry windows start
            // together.
            long current_time = System.currentTimeMillis();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i]);
                } else {
                    PermissionPolicy.getInstance().setDenyTime(this, permissions[i], current_time);
                }
            }
            // At least one granted location permission is needed to continue. If none was granted,
            // the failure reason is recorded and Bluetooth is never requested.
            if (!grantedPermissions.isEmpty()) {
                recordResult(grantedPermissions, REASON_INITIAL_LOCATION);
                // Applies the same expiry gate as requestPendingPermissions, here run directly
                // from the result callback.
                if (!pendingBluetoothPermissions.isEmpty()) {
                    boolean all_expired = true;
                    for (String permission : pendingBluetoothPermissions) {
                        if (!all_expired) {
                            break;
                        }
                        all_expired = PermissionPolicy.getInstance().isDenyExpired(this, permission);
                    }
                    String[] permissionArray = pendingBluetoothPermissions.toArray(new String[pendingBluetoothPermissions.size()]);
                    if (all_expired) {
                        popupWindow = showPermissionTip(this.findViewById(android.R.id.content),
                                getResources().getString(R.string.system_permission_title_bluetooth),
                                getResources().getString(R.string.system_permission_content_bluetooth_car_transfer));
                        ActivityCompat.requestPermissions(this, permissionArray, REQUEST_BLUETOOTH_PERMISSION_CODE);
                    } else {
                        cancelByUser(permissionArray);
                    }
                } else {
                    // No Bluetooth step is pending, so the location result is final.
                    finish();
                }
            } else {
                recordResult(null, REASON_INITIAL_LOCATION_FAILURE);
                finish();
            }
        } else if (requestCode == REQUEST_BLUETOOTH_PERMISSION_CODE) {
            dismissPopup();
            if (permissions == null || grantResults == null || permissions.length <= 0 || permissions.length != grantResults.length) {
                //处理异常
                finish();
                return;
            }
            List<String> grantedPermissions = new ArrayList<>();
            long current_time = System.currentTimeMillis();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i]);
                } else {
                    PermissionPolicy.getInstance().setDenyTime(this, permissions[i], current_time);
                }
            }

            // Bluetooth denials only stamp deny times. When nothing here is granted, the earlier
            // location reason remains the message.
            if (!grantedPermissions.isEmpty()) {
                recordResult(grantedPermissions, REASON_INITIAL_BLUETOOTH);
            }
            // Finishing here triggers the broadcast in onDestroy.
            finish();
        }
    }

}
