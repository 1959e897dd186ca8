/*
 * Connects to a streaming server through native code, writes audio and video, and turns JSON
 * status reports into bitrate adaptation and downgrade decisions. connect resets the static
 * statistics and connection state before the native connectServer runs. OnRtmpBufferInfoNotify
 * parses each report, compares it with the previous one, logs it at a limited rate, feeds the
 * native Adapt methods and sets PublishConfig's downgrade flag. OnRtmpConnectInfoNotify and
 * OnRtmpErrorNotify track connectState and report events through PublishManager. The report fields
 * and the adaptation callback are static, shared by all instances and guarded by lock.
 */
package net.ixvemex.rtmp_client;

import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;
import com.velreren.stream.PublishManager;
import com.velreren.stream.monitor.AdaptationCallback;
import com.velreren.stream.monitor.BitrateMonitor;
import com.velreren.stream.config.PublishConfig;

public class RTMPMuxer {
    private static String rtmpUrl;
    private static boolean errorLogEnabled;
    private static boolean statusLogEnabled;
    private static AdaptationCallback adaptationCallback;
    private static long ackSizeBase;
    /**
     * Previous parsed report, the baseline each new report is compared against in
     * OnRtmpBufferInfoNotify.
     */
    private static RtmpInformation rtmpInformation = new RtmpInformation();
    /**
     * Report returned by getLatestInformation; it is set to the same object as rtmpInformation on
     * every parsed report.
     */
    private static RtmpInformation latestInformation = new RtmpInformation();
    /**
     * Time of the last status log line, which limits routine logging to one line per 2000 ms
     * unless adaptStatus is non-zero.
     */
    private static long lastLogTime;
    /**
     * Result of compareQuality for the latest report; a non-zero value forces a status log line.
     */
    public static volatile int adaptStatus;
    /**
     * 0 from connect until the connect callback reports status 3 (then 1) or 4 (then 2);
     * OnRtmpErrorNotify uses it to choose the event code.
     */
    public static volatile int connectState;

    /**
     * Guards the report fields and adaptationCallback across threads.
     */
    public static Object lock = new Object();


    public native int open(String recFile, int width, int height, int fps);

    public native int writeVideo(byte[] data, int size, int format, int width, int height);

    public native int writeAudio(byte[] data, int size, int format, int sampleRate);

    public native void close();

    public native int isConnected();

    //音频转码
    public static native byte[] audioResample(byte[] inBuffer, int inSampleRate,  int inChannel, int outSampleRate, int outChannel,
                                int inBitDepth, int outBitDepth, float playRate);
    //音频混音
    public static native byte[] getAudioMixed(byte[] music, int musicLen, byte[] mic, int micLen, int musicVolume);

    public static native String getLivePublishInfo(String value);

    public static native void setLivePublishInfo(String key, String value);

    // Log
    public static native void SdkCLog(int level, String msg);
    private static native void setLoggerOpen(long logEnabled);

    static {
        // Loaded in this order when the class is first initialized; if one load throws an
        // Exception it is logged and the libraries after it are not attempted.
        try {
            System.loadLibrary("qyrtmppublish");
            System.loadLibrary("livenetpublish");
            System.loadLibrary("soundtouch");
        }
        catch(Exception e) {
            Log.e("qysdk.RTMPMuxer ", "loadLibrary livenetpublish+qyrtmppublish: " + e.getMessage());
        }
    }

    /**
     * Each parsed report feeds AdaptBpsStatus and then either AdaptRtmpStatus or AdaptRtcStatus;
     * AdaptLoop and AdaptReset are not called in this class.
     */
    public static native  void AdaptBpsStatus(long timestampMs, int bitrate);
    public static native  int  AdaptLoop(long timestampMs, int freq_bbpp, boolean realSpeed, int keepOrLimit, int recentTotalSec );
    public static native  void AdaptReset(long timestampMs, long defaultBps, int min, int max, boolean realSpeed);
    public static native  void AdaptRtmpStatus(int bufferMs, long ackSizeDiff, int drop);
    public static native  void AdaptRtcStatus(int targetBps, int fractionLost, int nackRateBps, int videoRateBps, int fecRateBps, int roundTripTimeMs);

    public static native String GetSdkCLog();

    /**
     * Call for each new session so old statistics are not compared with new ones. Stamping
     * lastLogTime makes the first routine log wait 2000 ms.
     */
    public final int connect(String url, String token, String key, String roomId) {
        rtmpInformation = new RtmpInformation();
        latestInformation = new RtmpInformation();
        ackSizeBase = 0;
        adaptStatus = 0;
        lastLogTime = SystemClock.elapsedRealtime();
        connectState = 0;
        return connectServer(url, token, key, roomId);
    }

    private native int connectServer(String url, String token, String key, String roomId);

    /**
     * Holds both the class monitor and lock, so it waits while a report is being processed, and it
     * returns the shared object itself.
     */
    public static synchronized RtmpInformation getLatestInformation() {
        synchronized (lock) {
            return latestInformation;
        }
    }

    /**
     * Error logs turn on when either "video" or "stream" logging is enabled, status logs only for
     * "video"; the long flag goes straight to the native logger.
     */
    public static void initLogger(long logEnabled) {
        errorLogEnabled = PublishManager.getInstance().isLogEnabled("video") || PublishManager.getInstance().isLogEnabled("stream");
        statusLogEnabled = PublishManager.getInstance().isLogEnabled("video");
        setLoggerOpen(logEnabled);
    }

    /**
     * Returns -1 when no callback is set. The callback runs while holding lock, so
     * setAdaptationCallback and report processing wait until it returns.
     */
    public static int onVideoAdaptation(float floatValueCurrentBps, float floatPrevImgBps) {
        int ret = -1;
        synchronized (lock) {
            if (adaptationCallback != null) {
                ret = adaptationCallback.onVideoAdaptation(floatValueCurrentBps, floatPrevImgBps);
            }
        }
        return ret;
    }

    public static  void setAdaptationCallback(AdaptationCallback callback) {
        synchronized (lock) {
            adaptationCallback = callback;
        }
    }

    /**
     * A null parse result returns before any state changes. Any parse or processing exception is
     * logged with the raw JSON at level 4 and the report is dropped.
     */
    public static void OnRtmpBufferInfoNotify(int buffernum, String info) {
        try {
            Gson gson = new Gson();
            RtmpInformation rtmpInformation = gson.fromJson(info, RtmpInformation.class);
            synchronized (lock) {
                if (rtmpInformation == null) {
                    return;
                }
                long currentTime = SystemClock.elapsedRealtime();
                long ackSize = rtmpInformation.getAckSizeDiff();
                // Values above 4026500000 have an offset removed: 4026520500 becomes 500, while
                // 4026510000, below the second threshold, becomes 10000.
                if (ackSize > 4026500000L) {
                    rtmpInformation.setAckSizeDiff(ackSize > 4026520000L ? ackSize - 4026520000L : ackSize - 4026500000L);
                }
                // The previous report is compared with the new one before it is replaced, so
                // adaptStatus describes the change between consecutive reports.
                adaptStatus = RTMPMuxer.rtmpInformation.compareQuality(rtmpInformation);
                RTMPMuxer.rtmpInformation = rtmpInformation;
                RTMPMuxer.latestInformation = rtmpInformation;

                // RTMP mode logs buffer and frame counters, the other mode logs RTC round trip,
                // loss and rate figures. Both share lastLogTime, so together they write at most
                // one line per 2000 ms unless adaptStatus is non-zero.
                if (statusLogEnabled && PublishConfig.isRtmpMode(-1) && (adaptStatus != 0 || currentTime > lastLogTime + 2000)) {
                    SdkCLog(1, "qysdk.RTMPMuxer ackSizeDiff:" + rtmpInformation.getAckSizeDiff() + ";buffertime:" + rtmpInformation.getBufferTime() + ",videoframes:" + rtmpInformation.getVideoFrames()
                            + ",audioframes:" + rtmpInformation.getAudioFrames() +",uploadBps:" + rtmpInformation.getUploadBitrate() + ",discardVframes:" + rtmpInformation.getDiscardVFrames()
                            + ",sendSize:" + rtmpInformation.getSendPacketSizeTotal() + ",sendVideoNum:" + rtmpInformation.getSendVideoNumTotal());
                    lastLogTime = currentTime;
                }

                if (statusLogEnabled && !PublishConfig.isRtmpMode(-1) && (adaptStatus != 0 || currentTime > lastLogTime + 2000)) {
                    SdkCLog(1, "qysdk.RTMPMuxer rtcRTT:" + rtmpInformation.rtcRoundTripTime + ";FractionLost:" + rtmpInformation.rtcFractionLost + ",NackRateBps:" + rtmpInformation.rtcNackRateBps
                            + ",VideoRateBps:" + rtmpInformation.getDiscardVFrames() + ",FecRateBps:" + rtmpInformation.rtcFecRateBps + ",sendSize:" + rtmpInformation.getSendPacketSizeTotal() +",sendVideoNum:" + rtmpInformation.getSendVideoNumTotal()
                            + ",uploadBps:" + rtmpInformation.getUploadBitrate() + ",targetBps:" + rtmpInformation.getTargetBitrate());
                    lastLogTime = currentTime;

                }
                AdaptBpsStatus(currentTime, rtmpInformation.getUploadBitrate());
                if (PublishConfig.isRtmpMode(-1)) {
                    AdaptRtmpStatus(rtmpInformation.getBufferTime(), rtmpInformation.getAckSizeDiff(), rtmpInformation.getDiscardVFrames());
                } else {
                    AdaptRtcStatus(rtmpInformation.getTargetBitrate(), rtmpInformation.rtcFractionLost, rtmpInformation.rtcNackRateBps, rtmpInformation.rtcVideoRateBps, rtmpInformation.rtcFecRateBps, rtmpInformation.rtcRoundTripTime);//rtc
                }

                if (rtmpInformation.getDiscardVFrames() > 0) {
                    PublishConfig.addDiscardedFrames(rtmpInformation.getDiscardVFrames());
                }

                // maxBps is the measured frame rate, capped at the configured rate and floored at
                // 12: configured 15 with measured 20 gives 15, and measured 8 gives 12.
                long gtime = PublishConfig.getPublishTime(false);
                long gtimeCur = PublishConfig.getPublishTime(true);
                float avBps = PublishConfig.getConfigFrameRate(-1);
                float maxBps = BitrateMonitor.getFrameRate(-1);
                if (maxBps > avBps) maxBps = avBps;
                if (maxBps < 12.0f) maxBps = 12.0f;
                // With adaptation on, the downgrade flag is cleared when both publish times lie
                // between 480000 and 900000 and sent frames per second exceed both 10 and three
                // fifths of maxBps. Example: 6000 frames over 500000 gives 12, above 10 and above
                // 9 for maxBps 15. The division is done in integers before the result becomes a
                // float.
                if (PublishConfig.getAdaptLevel() > 0 && gtime > 0 && gtimeCur > 0 && PublishConfig.isAdaptEnabled()) {
                    if (gtime > 480000 && gtimeCur > 480000 && gtime < 900000 && gtimeCur < 900000) {
                        float rfps = rtmpInformation.getSendVideoNumTotal() * 1000L / gtime;
                        if (rfps > 10.0f && rfps > maxBps * 3 / 5.0f) {
                            PublishConfig.setNeedDowngrade(false);
                        }
                    }
                } else if (gtime < 900000 && gtimeCur < 900000 && gtime > 0 && gtimeCur > 0) {
                    // Without adaptation, while both times lie between 0 and 900000, the flag is
                    // set when buffer time exceeds 2000 or accumulated discarded frames pass twice
                    // the configured rate. After 180000 it is also set when the send rate is low.
                    PublishConfig.discardedFrames += ((rtmpInformation.getDiscardVFrames() > 0) ? rtmpInformation.getDiscardVFrames() : 0);
                    if (rtmpInformation.getBufferTime() > 2000 || (PublishConfig.discardedFrames > 2 * avBps)) {
                        PublishConfig.setNeedDowngrade(true);
                    }
                    //IFps
                    else if (gtime > 180000 && gtimeCur > 180000) {

                        // Example: 1400 frames over 200000 gives 7, under 9 and under 8 for maxBps
                        // 20, so a downgrade is requested.
                        float iFps = rtmpInformation.getSendVideoNumTotal() * 1000L / gtime;
                        if (iFps < 9.0f && iFps < maxBps * 2 / 5.0f) {

                            PublishConfig.setNeedDowngrade(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkCLog(4, "qysdk.RTMPMuxer gson.fromJson:"+ info + " ; " + e.getMessage());
        }
    }

    /**
     * Only statuses 3 and 4 are handled. Status 3 stores msg as rtmpUrl and sets connectState to
     * 1, status 4 sets it to 2, and each reports its own event through PublishManager; other
     * statuses are ignored.
     */
    public static void OnRtmpConnectInfoNotify(int status, String msg) {
        if (status == 3) {
            connectState = 1;
            RTMPMuxer.rtmpUrl = msg;
            msg.contains("rtmp://");
            PublishManager.getInstance().reportEvent(160, 170, 0, msg);
        } else if(status == 4){
            connectState = 2;
            PublishManager.getInstance().reportEvent(160, 171, 0, msg);
        }
    }

    /**
     * The four listed codes count as connection errors. Any other error requests a downgrade when
     * both publish times are below 1200000.
     */
    public static void OnRtmpErrorNotify(int errorType, int errorCode, String errorMessage) {

        final int RTMP_MAX_CONNECT_ERROR		      = 0x600801B1;
        final int RTMP_MAX_SEND_RESET_ERROR           = 0x40000005;
        final int RTMP_NO_SPACE_ERROR                 = 0x51000065;
        final int RTMP_PUSH_SERVER_REJECT_ERROR       = 0x51000066;
        boolean connectError = false;
        if (   errorCode == RTMP_MAX_CONNECT_ERROR  || errorCode == RTMP_MAX_SEND_RESET_ERROR
            || errorCode == RTMP_NO_SPACE_ERROR     || errorCode == RTMP_PUSH_SERVER_REJECT_ERROR) {
            connectError = true;
        }
        long bufferA = PublishConfig.getPublishTime(false);
        long bufferB = PublishConfig.getPublishTime(true);
        if (!connectError && bufferA < 1200000 && bufferB < 1200000) {
            PublishConfig.setNeedDowngrade(true);
        }
        if (errorLogEnabled) {
            SdkCLog(3, "qysdk.RTMPMuxer Error callback in liblivepublish; errorType:" + errorType + ",errorCode:" + Integer.toHexString(errorCode) + ",errorMsg:" + errorMessage);
        }

        // The event sub-code follows connectState: 111 for 0, 121 for 1, 112 for 2, and 116 for
        // any other value.
        if (connectState == 2) {
            PublishManager.getInstance().reportEvent(110, 112, errorCode, errorMessage);
        } else if (connectState == 1) {
            PublishManager.getInstance().reportEvent(110, 121, errorCode, errorMessage);
        } else if (connectState == 0) {
            PublishManager.getInstance().reportEvent(110, 111, errorCode, errorMessage);
        } else {
            PublishManager.getInstance().reportEvent(110, 116, errorCode, errorMessage);
        }
    }
}
