package com.velreren.baselib.utils.app;

import android.app.Activity;

import org.velreren.context.back.BackPopupInfo;
import org.velreren.context.back.BackPopupManager;

/**
 * On closing a page that another app opened (launch source set): goes back to that app when it
 * is known and the app's main screen is not open behind the page.
 */
public class BackToSourceUtils {
    public static void backToSource(Activity activity, String launchSource, boolean mainActivityExist) {
        if (activity == null || launchSource == null || launchSource.isEmpty() || mainActivityExist) {
            return;
        }
        BackPopupInfo info = BackPopupManager.getInstance().getBackPopupInfo();
        if (info.hasJumpTarget()) {
            info.launchThirdParty(activity);
        }
    }
}
