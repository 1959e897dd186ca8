/*
 * Base activity that forwards activity results to resultCallback and hands out permission results.
 * Every entry in permissionListeners gets each result first. Then a one-permission result goes to
 * permissionCallback, and a multi-permission result goes to singlePermissionCallback. Both
 * callbacks are cleared after one delivery, so each serves a single request. Theme handling and
 * the Resources fallback are the same as in BaseActivity.
 */
package org.velreren.basecore.widget.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import org.velreren.context.theme.DarkThemeChecker;

import java.util.List;

public class BasePermissionActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private PermissionCallback permissionCallback;

    private String pendingPermission;

    private boolean hasRationale;

    private PromotionTips resultCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded only when a callback is set; the superclass call above always runs first.
        if (resultCallback != null) {
            resultCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs before the empty-array check, so listeners also see requests Android returns with
        // empty arrays, such as interrupted ones.
        dispatchPermissionResult(requestCode, permissions, grantResults);
        if (permissions.length <= 0 || grantResults.length <= 0) {
            return;
        }
        if (permissions.length == 1) {
            if (this.permissionCallback == null) {
                return;
            }
            boolean isAllowed = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
            boolean canReqLater = ActivityCompat.shouldShowRequestPermissionRationale(this, pendingPermission);
            // A grant, or a denial that still allows a rationale, goes to onPermissionResult. A
            // denial with no rationale allowed, which Android reports after the user chose not to
            // be asked again, goes to onPermissionDenied.
            if (isAllowed || canReqLater) {
                permissionCallback.onPermissionResult(permissions[0], isAllowed, true);
            } else {
                permissionCallback.onPermissionDenied(hasRationale, false);
            }
            // Cleared so a later result cannot reach a callback meant for an earlier request.
            permissionCallback = null;
        } else {
            // 多权限
            if (singlePermissionCallback == null) {
                return;
            }
            singlePermissionCallback.onPermissionsResult(permissions, grantResults, requestCode);
            singlePermissionCallback = null;
        }
    }

    private PermissionListener singlePermissionCallback;

    private List<PermissionListener> permissionListeners;

    private void dispatchPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionListeners == null) {
            return;
        }
        // Null entries are skipped; each remaining listener sees every request code.
        for (PermissionListener listener : permissionListeners) {
            if(listener != null){
                listener.onPermissionsResult(permissions, grantResults, requestCode);
            }
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources == null) {
            resources = com.velreren.baselib.utils.app.ResourcesUtils.getResources(this);
        }
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DarkThemeChecker.applyTheme(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DarkThemeChecker.applyTheme(this);
    }
}
