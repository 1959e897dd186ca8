/*
 * Holds the settings a peer connection is built with, in constructor order; the constructor only
 * copies each argument into its final field.
 */
package org.appspot.apprtc;

/** Stand-in for the AppRTC client's peer connection settings (not served), in the order its caller gives them. */
public class PeerConnectionParameters {
    public final boolean videoCallEnabled;
    public final boolean loopback;
    public final boolean tracing;
    public final boolean useCamera2;
    public final int videoWidth;
    public final int videoHeight;
    public final int videoFps;
    public final int videoMinBitrate;
    public final int videoMaxBitrate;
    public final int videoStartBitrate;
    public final String videoCodec;
    public final boolean videoCodecHwAcceleration;
    public final boolean captureToTexture;
    public final int h264FecStatus;
    public final int audioStartBitrate;
    public final String audioCodec;
    public final boolean noAudioProcessing;
    public final boolean aecDump;
    public final boolean useOpenSLES;
    public final boolean disableBuiltInAEC;
    public final boolean disableBuiltInAGC;
    public final boolean disableBuiltInNS;
    public final boolean enableLevelControl;
    public final boolean disableWebRtcAGCAndHPF;
    public final boolean enableRtcEventLog;
    /**
     * Typed Object in this stub, where the AppRTC client declares it with its own
     * DataChannelParameters class.
     */
    public final Object dataChannelParameters;

    public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing, boolean useCamera2,
            int videoWidth, int videoHeight, int videoFps, int videoMinBitrate, int videoMaxBitrate, int videoStartBitrate,
            String videoCodec, boolean videoCodecHwAcceleration, boolean captureToTexture, int h264FecStatus,
            int audioStartBitrate, String audioCodec, boolean noAudioProcessing, boolean aecDump, boolean useOpenSLES,
            boolean disableBuiltInAEC, boolean disableBuiltInAGC, boolean disableBuiltInNS, boolean enableLevelControl,
            boolean disableWebRtcAGCAndHPF, boolean enableRtcEventLog, Object dataChannelParameters) {
        this.videoCallEnabled = videoCallEnabled;
        this.loopback = loopback;
        this.tracing = tracing;
        this.useCamera2 = useCamera2;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
        this.videoMinBitrate = videoMinBitrate;
        this.videoMaxBitrate = videoMaxBitrate;
        this.videoStartBitrate = videoStartBitrate;
        this.videoCodec = videoCodec;
        this.videoCodecHwAcceleration = videoCodecHwAcceleration;
        this.captureToTexture = captureToTexture;
        this.h264FecStatus = h264FecStatus;
        this.audioStartBitrate = audioStartBitrate;
        this.audioCodec = audioCodec;
        this.noAudioProcessing = noAudioProcessing;
        this.aecDump = aecDump;
        this.useOpenSLES = useOpenSLES;
        this.disableBuiltInAEC = disableBuiltInAEC;
        this.disableBuiltInAGC = disableBuiltInAGC;
        this.disableBuiltInNS = disableBuiltInNS;
        this.enableLevelControl = enableLevelControl;
        this.disableWebRtcAGCAndHPF = disableWebRtcAGCAndHPF;
        this.enableRtcEventLog = enableRtcEventLog;
        this.dataChannelParameters = dataChannelParameters;
    }
}
