/*
 * Holds per-stream publishing counters and RTC statistics, and compareQuality ranks another
 * instance against this one. A global switch read through PublishConfig picks the criteria. When
 * it is off, the method checks the RTC loss fraction, NACK share, REMB and round-trip time, in
 * that order. When it is on, it checks the acked-size difference, buffer time, and video and audio
 * frame counts, with tolerances taken from TimeUtil and BitrateMonitor. The first field outside
 * its tolerance decides the result, 1 or -1; if all tie, the other instance's discard counters
 * choose 0 or 1.
 */
package net.ixvemex.rtmp_client;

import com.velreren.stream.TimeUtil;
import com.velreren.stream.monitor.BitrateMonitor;
import com.velreren.stream.config.PublishConfig;

public class RtmpInformation {

    private int audio_frames = 0;
    private int buffer_time = 0;
    private int video_frames = 0;
    private int discard_Vframes = 0;
    private int discard_Aframes = 0;
    private int uploadBitrate = 0;
    private long sendPacketSizeTotal = 0;
    private long sendVideoNumTotal = 0;
    private int sendCost = 0;
    private long ackSizeDiff = 0;
    private int targetBitrate = 0;

    /**
     * Re-zeroes every field, including the public rtc fields declared further down; field
     * initializers have already run by now, so the values do not change.
     */
    public RtmpInformation() {
        audio_frames = 0;
        buffer_time = 0;
        discard_Aframes = 0;
        discard_Vframes = 0;
        video_frames = 0;
        uploadBitrate = 0;
        sendPacketSizeTotal = 0;
        sendVideoNumTotal = 0;
        sendCost = 0;
        ackSizeDiff = 0;
        targetBitrate = 0;
        rtcFractionLost = 0;
        rtcFecRateBps = 0;
        rtcNackRateBps = 0;
        rtcVideoRateBps = 0;
        rtcRembBps = 0;
        rtcRoundTripTime = 0;
    }

    public final int getVideoFrames() {
        return video_frames;
    }

    public final void setAckSizeDiff(long ackSizeDiff){
        this.ackSizeDiff = ackSizeDiff;
    }

    public final int getBufferTime() {
        return buffer_time;
    }

    public final int getAudioFrames() {
        return audio_frames;
    }

    public final int getDiscardVFrames() {
        return discard_Vframes;
    }

    public final int getUploadBitrate() {
        // Negative stored values are reported as 0.
        return uploadBitrate > 0 ? uploadBitrate : 0;
    }

    public final long getSendPacketSizeTotal() {
        return sendPacketSizeTotal;
    }

    public final long getSendVideoNumTotal() {
        return sendVideoNumTotal;
    }


    public final long getAckSizeDiff() {
        return ackSizeDiff;
    }


    public final int getTargetBitrate() {
        return targetBitrate;
    }

    /**
     * Public and written directly; compareQuality reads these from both instances in the branch
     * taken when PublishConfig.isEnabled(-1) is false.
     */
    public int rtcFractionLost = 0;
    public int rtcFecRateBps = 0;
    public int rtcNackRateBps = 0;
    public int rtcVideoRateBps = 0;
    public int rtcRembBps = 0;
    public int rtcRoundTripTime = 0;


    // 这里是比较质量问题的函数
    public final int compareQuality(RtmpInformation information) {
        // Fetched up front but only used in the else branch, where a value above 10 widens the
        // video frame tolerance from zero to one frame.
        float rateBitrate = BitrateMonitor.getBitrate();
        if (!PublishConfig.isEnabled(-1)) {
            int otherFractionLost = information.rtcFractionLost;
            int ownFractionLost = this.rtcFractionLost;
            // Loss fractions are compared exactly, with no tolerance; a higher value on the other
            // instance returns 1.
            if (otherFractionLost != ownFractionLost) {
                if (otherFractionLost > ownFractionLost) {
                    return 1;
                }
                return -1;
            }
            int otherNackRate = information.rtcNackRateBps;
            double otherTotalRate = information.rtcFecRateBps + otherNackRate + information.rtcVideoRateBps;
            double ownNackRatio = 0.0;
            double otherNackRatio;
            // share of NACK traffic in the total RTC rate
            if (otherTotalRate > 1.0) {
                otherNackRatio = (float) otherNackRate / otherTotalRate;
            } else {
                otherNackRatio = 0.0;
            }
            int ownNackRate = this.rtcNackRateBps;
            double ownTotalRate = this.rtcFecRateBps + ownNackRate + this.rtcVideoRateBps;
            if (ownTotalRate > 1.0) {
                ownNackRatio = ownNackRate / ownTotalRate;
            }
            // Ratios are compared at 1/1000 resolution, so fec 100, nack 50, video 850 gives
            // 50/1000 = 0.05, which rounds to 50; a ratio of 0.0496 also rounds to 50 and ties.
            if (Math.round(otherNackRatio * 1000.0) != Math.round(1000.0 * ownNackRatio)) {
                if (otherNackRatio > ownNackRatio) {
                    return 1;
                }
                return -1;
            }
            int otherRemb = information.rtcRembBps;
            int ownRemb = this.rtcRembBps;
            // Values within 0.1% count as equal; with own 1,000,000 the other must exceed
            // 1,001,000 to return 1.
            if (otherRemb > ownRemb * 1.001 || ownRemb > otherRemb * 1.001) {
                if (otherRemb > ownRemb * 1.001) {
                    return 1;
                }
                return -1;
            }
            int otherRoundTripTime = information.rtcRoundTripTime;
            int ownRoundTripTime = this.rtcRoundTripTime;
            // A difference of 1 or less is a tie; here a larger RTT on this instance, not the
            // other, returns 1.
            if (otherRoundTripTime > ownRoundTripTime + 1 || ownRoundTripTime > otherRoundTripTime + 1) {
                if (ownRoundTripTime > otherRoundTripTime + 1) {
                    return 1;
                }
                return -1;
            }
        } else {
            int time = TimeUtil.getTime();
            // Truncated toward zero; for example, a time of 100 gives 100 / 23.22 ≈ 4.3, so 4
            // frames.
            int audioTolerance = (int)(((float)time) / 23.22f);
            int videoTolerance = 0;
            if (rateBitrate > 10.0) {
                videoTolerance = 1;
            }

            // Differences up to 1000 either way count as equal, so 1500 against 900 falls through
            // to the buffer time check.
            if (information.ackSizeDiff > ackSizeDiff + 1000) {
                return 1;
            } else if (information.ackSizeDiff + 1000 < ackSizeDiff) {
                return -1;
            } else if (information.buffer_time > buffer_time + time) {
                return 1;
            } else if (information.buffer_time + time < buffer_time) {
                return -1;
            } else if (information.video_frames > video_frames + videoTolerance) {
                return 1;
            } else if (information.video_frames + videoTolerance < video_frames) {
                return -1;
            } else if (information.audio_frames > audio_frames + audioTolerance) {
                return 1;
            } else if (information.audio_frames + audioTolerance < audio_frames) {
                return -1;
            }
        }
        // Reached only when every check above ties; only the other instance's discard counters
        // matter, and any nonzero count returns 1.
        if (information.discard_Vframes == 0 && information.discard_Aframes == 0) {
            return 0;
        }
        return 1;
    }
}
