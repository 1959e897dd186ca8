package org.velreren.basecore.widget.ui;

/** Told of the user's answer to a permission request. */
public interface PermissionCallback {
    void onRequestPermissionsResult(String[] permissions, int[] grantResults, int requestCode);
}
