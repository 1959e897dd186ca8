package org.velreren.basecore.widget.ui;

/**
 * Told of the user's answer to a permission request: all results at once, or, for a single
 * permission asked through BasePermissionActivity, whether it was granted (and may be asked
 * again) or denied for good.
 */
public interface PermissionCallback {
    void onRequestPermissionsResult(String[] permissions, int[] grantResults, int requestCode);

    default void onPermissionResult(String permission, boolean granted, boolean canAskAgain) {
    }

    default void onPermissionDenied(boolean hadRationale, boolean canAskAgain) {
    }
}
