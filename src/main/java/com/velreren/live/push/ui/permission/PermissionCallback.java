/*
 * Receives the request code and whether every requested permission was granted.
 */
package com.velreren.live.push.ui.permission;

public interface PermissionCallback {
    void onPermissionsResult(int requestCode, boolean granted);
}
