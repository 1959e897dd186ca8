package com.iqiyi.hcim.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Tells the app's own receivers about the IM session, by broadcasts limited to this package.
 */
public final class BroadcastUtil {
    private BroadcastUtil() {
    }

    public static void sendBroadcast(Context context, String action) {
        sendBroadcast(context, null, action);
    }

    public static void sendBroadcast(Context context, Bundle extras, String action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }
}
