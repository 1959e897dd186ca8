/*
 * getInstance hands out one static instance whose fields outlive each call, so prepare clears the
 * remote candidates and description before the next session. Capture starts in
 * createPeerConnection only if createPeerConnectionFactory has already set parameters and video is
 * enabled. The videoSourceRunning flag keeps start and stop from repeating. An offer passed to
 * setRemoteDescription is answered at once and sets answered, so a following createAnswer emits
 * nothing. While setReleasing(true) holds, no local descriptions are produced.
 */
package org.appspot.apprtc;

import android.content.Context;

import com.renvaza.api.IGLVideoPreProcessHandler;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppRTC peer connection client that the RTC SDK carries (the WebRTC media
 * engine, not served): keeps the offer/answer exchange going without media. createOffer and an
 * offer received as remote description produce a local description holding only the session's
 * media kinds; remote candidates are kept; no ICE connection is made, so onIceConnected never
 * comes. close reports onPeerConnectionClosed.
 */
public class PeerConnectionClient {
    private static final PeerConnectionClient INSTANCE = new PeerConnectionClient();

    private PeerConnectionEvents events;
    private PeerConnectionParameters parameters;
    private VideoCapturer videoCapturer;
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private boolean initiator;
    private boolean releasing;
    private boolean statsEnabled;
    private boolean videoEnabled = true;
    private boolean audioEnabled = true;
    private boolean swappedFeeds;
    private boolean frontCamera = true;
    private boolean videoSourceRunning;
    private SessionDescription remoteDescription;
    private IGLVideoPreProcessHandler preProcessHandler;
    private boolean answered;

    public static PeerConnectionClient getInstance() {
        return INSTANCE;
    }

    public void prepare() {
        releasing = false;
        remoteCandidates.clear();
        remoteDescription = null;
    }

    public void createPeerConnectionFactory(Context context, PeerConnectionParameters parameters, PeerConnectionEvents events) {
        this.parameters = parameters;
        this.events = events;
        this.videoEnabled = parameters.videoCallEnabled;
    }

    public void createPeerConnection(EglBase.Context eglContext, SurfaceViewRenderer localRender, SurfaceViewRenderer remoteRender,
            VideoCapturer videoCapturer, SignalingParameters signalingParameters) {
        this.videoCapturer = videoCapturer;
        this.initiator = signalingParameters.initiator;
        if (videoEnabled && videoCapturer != null && parameters != null) {
            videoCapturer.startCapture(parameters.videoWidth, parameters.videoHeight, parameters.videoFps);
            videoSourceRunning = true;
        }
    }

    public void setInitiator(boolean initiator) {
        this.initiator = initiator;
    }

    public void createOffer() {
        if (events != null && !releasing) {
            events.onLocalDescription(new SessionDescription(SessionDescription.Type.OFFER, describeSession()));
        }
    }

    /** Answers the remote offer that was set (the answer comes through onLocalDescription). */
    public void createAnswer() {
        if (!answered && remoteDescription != null && remoteDescription.type == SessionDescription.Type.OFFER && events != null && !releasing) {
            answered = true;
            events.onLocalDescription(new SessionDescription(SessionDescription.Type.ANSWER, describeSession()));
        }
    }

    /** Captured frames would pass through the app's GL pre-processing at this size. */
    public void setVideoPreProcess(int width, int height, IGLVideoPreProcessHandler handler, int drawTextureType, EglBase.Context eglContext) {
        this.preProcessHandler = handler;
    }

    public void setRemoteDescription(SessionDescription sdp, Map<String, Object> extras) {
        remoteDescription = sdp;
        answered = false;
        if (sdp.type == SessionDescription.Type.OFFER && events != null && !releasing) {
            answered = true;
            events.onLocalDescription(new SessionDescription(SessionDescription.Type.ANSWER, describeSession()));
        }
    }

    private String describeSession() {
        StringBuilder sb = new StringBuilder("v=0\r\ns=-\r\nt=0 0\r\n");
        if (audioEnabled) {
            sb.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
        }
        if (videoEnabled) {
            sb.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\n");
        }
        return sb.toString();
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        remoteCandidates.add(candidate);
    }

    public void startVideoSource() {
        if (videoCapturer != null && !videoSourceRunning && parameters != null) {
            videoCapturer.startCapture(parameters.videoWidth, parameters.videoHeight, parameters.videoFps);
            videoSourceRunning = true;
        }
    }

    public void stopVideoSource() {
        if (videoCapturer != null && videoSourceRunning) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            videoSourceRunning = false;
        }
    }

    /** Sets which media the next offer carries. */
    public void changeMediaType(boolean video, boolean audio) {
        this.videoEnabled = video;
        this.audioEnabled = audio;
    }

    public void swapFeeds() {
        swappedFeeds = !swappedFeeds;
    }

    public boolean isSwappedFeeds() {
        return swappedFeeds;
    }

    /** Told which camera is in use after a switch. */
    public interface CameraSwitchListener {
        void onCameraSwitched(boolean isFrontCamera);
    }

    public void switchCamera(final CameraSwitchListener listener) {
        switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                if (listener != null) {
                    listener.onCameraSwitched(isFrontCamera);
                }
            }

            @Override
            public void onCameraSwitchError(String errorDescription) {
            }
        });
    }

    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
        if (videoCapturer instanceof CameraVideoCapturer) {
            ((CameraVideoCapturer) videoCapturer).switchCamera(handler);
        } else if (handler != null) {
            handler.onCameraSwitchError("Will not switch camera, video capturer is not a camera");
        }
    }

    /** Tells the capture processing which way the camera faces. */
    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setReleasing(boolean releasing) {
        this.releasing = releasing;
    }

    public void enableStatsEvents(boolean enable) {
        this.statsEnabled = enable;
    }

    public String getLocalVideoTrackId() {
        return "local_video";
    }

    public String getLocalAudioTrackId() {
        return "local_audio";
    }

    public String getRemoteVideoTrackId() {
        return "remote_video";
    }

    public String getRemoteAudioTrackId() {
        return "remote_audio";
    }

    public void close() {
        stopVideoSource();
        if (videoCapturer != null) {
            videoCapturer.dispose();
            videoCapturer = null;
        }
        remoteCandidates.clear();
        remoteDescription = null;
        if (events != null) {
            events.onPeerConnectionClosed();
        }
    }
}
