package com.velreren.zt.live.player.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.velreren.zt.live.player.R;

import org.velreren.context.QyContext;

import account.UserInfoManager;

/**
 * What the player's network rules ask of the app: whether the viewer is logged in, and the
 * operator's free data plan ("free flow"): offered where the SIM's operator is known, active once
 * the viewer has taken it, and confirmed once the viewer turned it on for the player.
 */
public final class NetworkUtil {
    private static final String KEY_FLOW_ACTIVE = "free_flow_active";
    private static final String KEY_FLOW_CONFIRMED = "free_flow_confirmed";

    private NetworkUtil() {
    }

    public static boolean isLoggedIn() {
        return UserInfoManager.isLogin();
    }

    public static OperatorUtil.OPERATOR getOperator() {
        Context context = QyContext.getAppContext();
        return context == null ? OperatorUtil.OPERATOR.UNKNOWN : OperatorUtil.detectOperator(context);
    }

    public static boolean isFreeFlowSupported() {
        return getOperator() != OperatorUtil.OPERATOR.UNKNOWN;
    }

    public static boolean isFlowActive() {
        Context context = QyContext.getAppContext();
        return context != null && PreferenceUtils.getBoolean(context, KEY_FLOW_ACTIVE, false);
    }

    public static boolean isFlowConfirmed() {
        Context context = QyContext.getAppContext();
        return context != null && PreferenceUtils.getBoolean(context, KEY_FLOW_CONFIRMED, false);
    }

    /** The viewer turns the free data plan on for the player. */
    public static void enableFreeFlow(Context context) {
        PreferenceUtils.putBoolean(context, KEY_FLOW_CONFIRMED, true);
    }

    public static String getFlowTipText() {
        Context context = QyContext.getAppContext();
        return context == null ? "" : context.getString(R.string.player_free_flow_tip);
    }

    /** Tells the viewer how the operator's free data plan works. */
    public static void showFlowDialog(Activity activity, String tips) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(tips)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
