package com.iqiyi.webcontainer.permission;

/** The host's listener for the permission answers that the web pages asked for. */
public class PermissionDelegateHolder {
    private static final PermissionDelegateHolder INSTANCE = new PermissionDelegateHolder();

    public interface PermissionListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public PermissionListener permissionListener;

    public static PermissionDelegateHolder getInstance() {
        return INSTANCE;
    }

    public PermissionListener getPermissionListener() {
        return permissionListener;
    }
}
