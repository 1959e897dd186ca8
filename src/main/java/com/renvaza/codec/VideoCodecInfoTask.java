/*
 * Runs as an AsyncTask, so the codec scan happens on a worker thread. It walks the regular codec
 * list, skips the platform's software codecs by name prefix, and keeps the first H.264 encoder and
 * the first H.264 decoder it meets. DisplayMetricsUtil.initCodecSettings later reads the two keys
 * to switch hardware H.264 on or off.
 */
package com.renvaza.codec;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.AsyncTask;

import com.renvaza.common.utils.PPPrefHelper;

/**
 * Probes the device's hardware H.264 encoder and decoder once and keeps the names found in the
 * SDK's preferences ("hwH264Encoder", "hwH264Decoder"; empty when none).
 */
public class VideoCodecInfoTask extends AsyncTask<Void, Void, Void> {
    private static final String H264_MIME = "video/avc";
    private final Context context;

    public VideoCodecInfoTask(Context context) {
        // The application context is kept so the task does not hold an Activity while it runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String encoder = "";
        String decoder = "";
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.getName().startsWith("OMX.google.") || info.getName().startsWith("c2.android.")) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (!H264_MIME.equalsIgnoreCase(type)) {
                    continue;
                }
                // The isEmpty checks keep only the first match, so a later codec never replaces an
                // earlier one.
                if (info.isEncoder() && encoder.isEmpty()) {
                    encoder = info.getName();
                } else if (!info.isEncoder() && decoder.isEmpty()) {
                    decoder = info.getName();
                }
            }
        }
        // Both keys are written even when empty, so a later run on a device with no such codec
        // clears an older name.
        PPPrefHelper.putString(context, "hwH264Encoder", encoder);
        PPPrefHelper.putString(context, "hwH264Decoder", decoder);
        return null;
    }
}
