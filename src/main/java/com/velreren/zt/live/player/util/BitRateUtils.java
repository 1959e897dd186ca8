package com.velreren.zt.live.player.util;

import com.velreren.zt.live.player.R;
import android.content.Context;
import com.velreren.zt.live.player.model.PlayerBitRate;
import com.velreren.zt.live.player.model.CodeRatesInfo;
import com.velreren.zt.live.player.api.LivePlayer;
import android.view.WindowManager;
import android.view.Window;
import android.view.View;
import android.content.pm.ActivityInfo;
import android.app.Activity;
import android.animation.ValueAnimator;

/** Helpers of the player's controls. */
public class BitRateUtils {
    /** False when the system has animations turned off; buttons then switch icons at once. */
    public static boolean isAnimationEnabled() {
        return ValueAnimator.areAnimatorsEnabled();
    }

    /** The stream has more than one bit rate to switch between. */
    public static boolean hasAlternateRate(LivePlayer player) {
        CodeRatesInfo rates = player == null ? null : player.getCurrentCodeRates();
        return rates != null && rates.getAllBitRates() != null && rates.getAllBitRates().size() > 1;
    }

    /** The bit rate that plays is one of the stream's rates. */
    public static boolean isSupportedRate(LivePlayer player) {
        CodeRatesInfo rates = player == null ? null : player.getCurrentCodeRates();
        if (rates == null || rates.getBitRate() == null || rates.getAllBitRates() == null) {
            return false;
        }
        for (PlayerBitRate rate : rates.getAllBitRates()) {
            if (rate.getRate() == rates.getBitRate().getRate()) {
                return true;
            }
        }
        return false;
    }

    /** Turns the activity to landscape (held there when tryLock) or to portrait. */
    public static void requestOrientation(Activity activity, boolean landscape, boolean tryLock) {
        if (landscape) {
            activity.setRequestedOrientation(tryLock ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Full screen hides the status and navigation bars until the viewer swipes them in. */
    public static void setFullScreen(Window window, boolean fullScreen) {
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setSystemUi(window, !fullScreen, fullScreen);
    }

    /** Shows or hides the system bars; immersive keeps them hidden after a swipe. */
    public static void setSystemUi(Window window, boolean visible, boolean immersive) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!visible) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            if (immersive) {
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Whether the rate can play with Dolby audio: it is one of the stream's Dolby rates. */
    public static boolean isRateSupported(PlayerBitRate rate, LivePlayer player) {
        CodeRatesInfo rates = player == null ? null : player.getCurrentCodeRates();
        if (rate == null || rates == null || rates.getDolbyRates() == null) {
            return false;
        }
        for (PlayerBitRate dolbyRate : rates.getDolbyRates()) {
            if (dolbyRate.getRate() == rate.getRate()) {
                return true;
            }
        }
        return false;
    }

    /** The rate's name as the viewer reads it. */
    public static String formatRate(Context context, PlayerBitRate rate) {
        if (rate == null) {
            return "";
        }
        String label = rate.getLabel();
        return label != null && !label.isEmpty() ? label : context.getString(R.string.player_rate_default);
    }
}
