/*
 * STAND-IN for the Agora RTC engine (io.agora.rtc2.RtcEngine of the served io.agora.rtc full-sdk),
 * whose native media engine and Agora's service can't be had here. Under Robolectric (the tests and
 * StartApp) RtcEngine.create gives this engine: the test setup's standin.ShadowRtcEngine makes it,
 * and standin.ShadowRtcEngineImpl skips the native init of the SDK's RtcEngineImpl constructor.
 * It takes the calls that the app makes and answers through the event handler that the app gave in
 * RtcEngineConfig, on its own thread as the SDK does, and, as an answer of the service takes a
 * round trip, once the app's main thread has gone idle after the call: joining a channel reports
 * onJoinChannelSuccess with the call's channel and uid; a local video published there reports its
 * first frame (at the size of the encoder configuration, or of the screen capture), its publish
 * state and its first published frame; leaving reports onLeaveChannel. Nothing is captured,
 * encoded or sent, and no other user joins. Only the members that the app calls are here.
 */
package standin;

import android.os.Looper;
import android.os.SystemClock;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.ScreenCaptureParameters;
import io.agora.rtc2.internal.RtcEngineImpl;
import io.agora.rtc2.video.CameraCapturerConfiguration;
import io.agora.rtc2.video.IVideoFrameObserver;
import io.agora.rtc2.video.ImageTrackOptions;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngineStandIn extends RtcEngineImpl {
    /** The engine's callback thread: the SDK calls the event handler from a thread of its own. */
    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RtcEngineStandIn events");
        thread.setDaemon(true);
        return thread;
    });

    private final IRtcEngineEventHandler handler;
    private VideoEncoderConfiguration encoder = new VideoEncoderConfiguration();
    private ScreenCaptureParameters.VideoCaptureParameters screen;
    private boolean localVideo = true;
    private boolean videoMuted;
    private String channel;
    private long joinedAt;

    public RtcEngineStandIn(RtcEngineConfig config) throws Exception {
        super(config);
        handler = (IRtcEngineEventHandler) config.mEventHandler;
    }

    @Override
    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (channel != null) {
            return -Constants.ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelId;
        joinedAt = SystemClock.elapsedRealtime();
        answer(() -> handler.onJoinChannelSuccess(channelId, uid, elapsed()));
        if (Boolean.TRUE.equals(options.publishCameraTrack) && localVideo && !videoMuted) {
            published(Constants.VideoSourceType.VIDEO_SOURCE_CAMERA_PRIMARY, encoder.dimensions.width, encoder.dimensions.height);
        }
        if (Boolean.TRUE.equals(options.publishScreenCaptureVideo) && screen != null) {
            published(Constants.VideoSourceType.VIDEO_SOURCE_SCREEN_PRIMARY, screen.width, screen.height);
        }
        return Constants.ERR_OK;
    }

    private void published(Constants.VideoSourceType source, int width, int height) {
        String channelId = channel;
        answer(() -> {
            handler.onFirstLocalVideoFrame(source, width, height, elapsed());
            handler.onVideoPublishStateChanged(source, channelId, Constants.PUB_STATE_PUBLISHING, Constants.PUB_STATE_PUBLISHED, elapsed());
            handler.onFirstLocalVideoFramePublished(source, elapsed());
        });
    }

    private void answer(Runnable event) {
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            EVENTS.execute(event);
            return false;
        });
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinedAt);
    }

    @Override
    public int leaveChannel() {
        if (channel != null) {
            channel = null;
            answer(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        }
        return Constants.ERR_OK;
    }

    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoder = config;
        return Constants.ERR_OK;
    }

    @Override
    public int startScreenCapture(ScreenCaptureParameters parameters) {
        screen = parameters.videoCaptureParameters;
        return Constants.ERR_OK;
    }

    @Override
    public int stopScreenCapture() {
        screen = null;
        return Constants.ERR_OK;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        localVideo = enabled;
        return Constants.ERR_OK;
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        videoMuted = muted;
        return Constants.ERR_OK;
    }

    /** No camera here: a picture that can't be zoomed (factor 1). */
    @Override
    public float getCameraMaxZoomFactor() {
        return 1f;
    }

    // The calls below set up audio, camera and rendering, which this engine doesn't run: each is taken.

    @Override
    public int enableVideo() {
        return Constants.ERR_OK;
    }

    @Override
    public int setChannelProfile(int profile) {
        return Constants.ERR_OK;
    }

    @Override
    public int setClientRole(int role) {
        return Constants.ERR_OK;
    }

    @Override
    public int setAudioScenario(int scenario) {
        return Constants.ERR_OK;
    }

    @Override
    public int setAudioProfile(int profile) {
        return Constants.ERR_OK;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return Constants.ERR_OK;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        return Constants.ERR_OK;
    }

    @Override
    public int adjustUserPlaybackSignalVolume(int uid, int volume) {
        return Constants.ERR_OK;
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return Constants.ERR_OK;
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        return Constants.ERR_OK;
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        return Constants.ERR_OK;
    }

    @Override
    public int muteRemoteAudioStream(int uid, boolean muted) {
        return Constants.ERR_OK;
    }

    @Override
    public int muteRemoteVideoStream(int uid, boolean muted) {
        return Constants.ERR_OK;
    }

    @Override
    public int setCameraCapturerConfiguration(CameraCapturerConfiguration config) {
        return Constants.ERR_OK;
    }

    @Override
    public int setCameraZoomFactor(float factor) {
        return Constants.ERR_OK;
    }

    @Override
    public int switchCamera() {
        return Constants.ERR_OK;
    }

    @Override
    public int setupLocalVideo(VideoCanvas canvas) {
        return Constants.ERR_OK;
    }

    @Override
    public int setupRemoteVideo(VideoCanvas canvas) {
        return Constants.ERR_OK;
    }

    @Override
    public int setLocalRenderMode(int renderMode, int mirrorMode) {
        return Constants.ERR_OK;
    }

    @Override
    public int setRemoteRenderMode(int uid, int renderMode, int mirrorMode) {
        return Constants.ERR_OK;
    }

    @Override
    public int startPreview() {
        return Constants.ERR_OK;
    }

    @Override
    public int stopPreview() {
        return Constants.ERR_OK;
    }

    @Override
    public int registerVideoFrameObserver(IVideoFrameObserver observer) {
        return Constants.ERR_OK;
    }

    @Override
    public int enableVideoImageSource(boolean enabled, ImageTrackOptions options) {
        return Constants.ERR_OK;
    }

    @Override
    public int setParameters(String parameters) {
        return Constants.ERR_OK;
    }

    @Override
    public int renewToken(String token) {
        return Constants.ERR_OK;
    }
}
