package com.renvaza.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renvaza.common.utils.PPPrefHelper;

import org.webrtc.MediaCodecVideoDecoder;
import org.webrtc.MediaCodecVideoEncoder;

/**
 * Device-dependent video settings of a call: hardware codecs where VideoCodecInfoTask found a
 * hardware H.264 codec, and the screen size that the video size follows.
 */
public class DisplayMetricsUtil {
    private static int screenWidth;
    private static int screenHeight;

    /** Hardware H.264 on where the probe found such a codec; hardware VP8 stays off. */
    public static void initCodecSettings(Context context) {
        boolean hwEncoder = !TextUtils.isEmpty(PPPrefHelper.getString(context, "hwH264Encoder", ""));
        boolean hwDecoder = !TextUtils.isEmpty(PPPrefHelper.getString(context, "hwH264Decoder", ""));
        MediaCodecVideoEncoder.setEnableHwH264(hwEncoder ? 1 : 0);
        MediaCodecVideoEncoder.setEnableHwVP8(0);
        MediaCodecVideoDecoder.setEnableHwH264(hwDecoder ? 1 : 0);
        MediaCodecVideoDecoder.setEnableHwVP8(0);
    }

    /** Keeps the screen size in pixels, the long side as width. */
    public static void initDeviceSettings(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** The screen's long side in pixels. */
    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            initDeviceSettings(context);
        }
        return screenWidth;
    }

    /** The screen's short side in pixels. */
    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            initDeviceSettings(context);
        }
        return screenHeight;
    }

    /** The default video width: the screen's long side, at most 640, a multiple of 16. */
    public static int getVideoWidth(Context context) {
        return Math.max(16, Math.min(getScreenWidth(context), 640) / 16 * 16);
    }

    /** The default video height: the screen's shape at the default width, a multiple of 16. */
    public static int getVideoHeight(Context context) {
        int width = getScreenWidth(context);
        if (width == 0) {
            return 16;
        }
        return Math.max(16, (int) ((long) getVideoWidth(context) * getScreenHeight(context) / width) / 16 * 16);
    }
}
