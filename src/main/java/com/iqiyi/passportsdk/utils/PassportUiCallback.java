package com.iqiyi.passportsdk.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The UI that the passport layer asks the app for when no page of its own is showing: a sign-in
 * failure dialog, a server message, the guide to sign in again after a kick-out, and toasts.
 * The app installs one in UserInfoManager.uiCallback.
 */
public interface PassportUiCallback {

    void showFailDialog(Activity activity, String errorCode, DialogInterface.OnDismissListener callback);

    void showMessageDialog(String message);

    void showReLoginGuide(String tips, String kickTips);

    void showToast(String info);
}
