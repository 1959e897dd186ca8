package org.velreren.basecore.widget.ui;

/**
 * Hears the results of a permission request of several permissions (BasePermissionActivity).
 */
public interface PermissionListener {
    void onPermissionsResult(String[] permissions, int[] grantResults, int requestCode);
}
