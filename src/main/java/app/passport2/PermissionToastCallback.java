/*
 * Login callback whose methods are empty except two that react to a permission result.
 * onRegisterSuccess and onLogoutSuccess each show a toast asking the user to enable a permission
 * in settings: the first about the camera, the second about storage.
 */
package app.passport2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.login.LoginHost;

public class PermissionToastCallback implements LoginHost.LoginCallback {

    @Override
    public void onActivityCreate(Activity act) {
    }

    @Override
    public void onPageShown(Activity act) {
    }

    @Override
    public void onPageHidden(Activity act) {
    }

    @Override
    public void onIntentReceived(Intent intent, String action) {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onLoginSuccess(Context context, boolean granted, boolean accountOpening) {
    }

    @Override
    public void onRegisterSuccess(Context context, boolean granted, boolean showRationale) {
        // The toast shows only when the permission is denied and no rationale is to be shown; for
        // example, granted=false with showRationale=true shows nothing.
        if (!granted && !showRationale) {
            com.iqiyi.passportsdk.utils.ToastUtils2.showToast(context, "因相机权限未开启，该功能尚无法使用，去设置中开启。");
        }
    }

    @Override
    public void onLoginFailure(Context context, boolean granted, boolean showRationale) {
    }

    @Override
    public void onLogoutSuccess(Context context, boolean granted, boolean showRationale) {
        // Same rule as the method above, but with the storage message.
        if (!granted && !showRationale) {
            com.iqiyi.passportsdk.utils.ToastUtils2.showToast(context, "因查看存储空间权限未开启，无法扫描您的存储空间来获取信息，去设置中开启。");
        }
    }

}
