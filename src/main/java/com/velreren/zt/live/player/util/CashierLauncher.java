package com.velreren.zt.live.player.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.velreren.zt.live.base.auth.QLPayConfig;

import account.UserSession;
import account.passport.PassportApi;
import org.velreren.video.module.v2.ModuleManager;

/**
 * What the player's purchase requests take from the signed-in account, and the way to the
 * cashier: an app screen that answers the cashier action, if the device has one.
 */
public final class CashierLauncher {
    static final String ACTION_CASHIER = "com.velreren.action.CASHIER";

    private CashierLauncher() {
    }

    /** The signed-in account's auth cookie, "" when no one is signed in. */
    public static String getAuthCookie() {
        return UserSession.getAuthCookie();
    }

    /** Whether the signed-in viewer is a member whose membership is valid. */
    public static boolean getVipStatus() {
        PassportApi passport = ModuleManager.getModule("passport", PassportApi.class);
        return passport != null && passport.isLogin() && passport.isVipValid();
    }

    /** Opens the cashier for the purchase; without one, tells the viewer that paying is not possible here. */
    public static void launch(Context context, QLPayConfig config) {
        Intent intent = new Intent(ACTION_CASHIER);
        intent.putExtra("cashier_type", config.getCashierType().name());
        intent.putExtras(config.getExtras());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PackageManager pm = context.getPackageManager();
        if (intent.resolveActivity(pm) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.show(context, com.velreren.zt.live.player.R.string.player_cashier_unavailable);
        }
    }
}
