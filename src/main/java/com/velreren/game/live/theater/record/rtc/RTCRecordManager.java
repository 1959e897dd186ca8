/*
 * Runs a publish-only group call that sends the local camera and microphone through an EGL-backed
 * video filter, and relays the call's events to registered status, permission and statistics
 * listeners. Setup has an order: init stores the ids, configures RTCConfig and creates the
 * main-thread handler; initFilterModule builds the EGL context and filter; initOptions reads that
 * context and the ids; initRTCModule builds the group call manager from the options and attaches
 * the listener and filter. The listener turns local-stream arrival into connected, started and
 * published notifications, and maps error codes to callbacks. sendMCUCommand sends JSON over the
 * call's sync-data channel and matches replies by id, failing unanswered ones after a timeout.
 */
package com.velreren.game.live.theater.record.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.renvaza.api.RTCActionCallback;
import com.renvaza.api.RTCCallReport;
import com.renvaza.api.RTCConfig;
import com.renvaza.api.RTCGroupCallManager;
import com.renvaza.api.RTCGroupOptions;
import com.renvaza.bean.AudioDevice;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.LocalCameraStreamParameters;
import com.iqiyi.sdk.utils.JSONUtils;
import com.velreren.live.push.log.LogUtils;
import com.velreren.game.live.recorder.callback.PromotionTips;
import com.velreren.game.live.recorder.callback.RecorderStatusCallback;
import com.velreren.live.push.filter.ButtonPolishText;
import com.velreren.live.push.filter.ReleaseCallback;
import com.velreren.live.push.stats.listener.RecordStatisticsListener;
import com.velreren.live.push.status.RecordStatusThresholds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;

/**
 * @desc app层入口类
 */
public class RTCRecordManager {

    private static final String TAG = "RTCRecordManager";

    private static final String APP_ID = "qlive";

    // 发送指令后等待回调的超时时间
    private static final int CALLBACK_TIMEOUT = 10000;

    /**
     * Used as the maximum output fps in initOptions. getRecordStatusThresholds repeats the same
     * number as a literal.
     */
    public static final int FRAME_RATE_MAX = 30;

    /**
     * Used as the maximum output bitrate in initOptions. getRecordStatusThresholds repeats the
     * same number as a literal.
     */
    public static final int BIT_RATE_MAX = 1000;

    // 预先加载WebRTC原生库
    static {
        // Runs once, when the class is first initialized and before any instance exists. If the
        // library can't be loaded, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("jingle_peerconnection_so");
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * guarantees that happens only once.
     */
    private static class SingletonHolder {
        static final RTCRecordManager INSTANCE = new RTCRecordManager();
    }

    public static RTCRecordManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private EglBase mEglBase;
    private RTCGroupOptions mOptions;
    private ButtonPolishText mGlVideoFilter;
    private String mUid;
    /**
     * Stays null until the listener reports the local stream published.
     */
    String mStreamId;
    private RTCGroupCallManager mGroupCallManager;
    private String mRoomId;
    /**
     * Created in init on the main looper. sendMCUCommand posts its timeouts here, so init must
     * have run before a command is sent with a callback.
     */
    private Handler mCallbackHandler;

    List<RecorderStatusCallback> mRecorderStatusCallbacks = new ArrayList<>();
    /**
     * Notified only for error codes 302 and 303.
     */
    List<PromotionTips> mPermissionStatusCallbacks = new ArrayList<>();
    List<RecordStatisticsListener> mRecordStatisticsListeners = new ArrayList<>();
    /**
     * Pending command callbacks keyed by the id written into each command. The reply path and the
     * timeout path both check and remove under this map's monitor, so an entry reaches only one of
     * onSuccess or onFailed.
     */
    Map<String, SendDataCallback> mCallbackMaps = new HashMap<>();

    /**
     * 640x480 sets both the filter's frame size and the published video size.
     */
    private static final int CAMERA_WIDTH = 640;

    private static final int CAMERA_HEIGHT = 480;


    /**
     * Package-private; callers outside the package go through getInstance.
     */
    RTCRecordManager() {
    }

    /**
     * 初始化
     * @param mUid
     * @param mRoomId
     * @param token
     * @param serverToken
     * @param expiredTime
     * @param mcuServerUrl
     */
    public void init(Context context, String mUid, String mRoomId, String token, String serverToken, long expiredTime, String mcuServerUrl) {
        // Must run before initOptions, which copies mUid and mRoomId into the options.
        this.mUid = mUid;
        this.mRoomId = mRoomId;
        mCallbackHandler = new Handler(Looper.getMainLooper());

        RTCConfig rtcConfig = RTCConfig.getInstance();
        rtcConfig.setAppId(APP_ID);
        rtcConfig.setUid(mUid);
        rtcConfig.setToken(token);
        rtcConfig.setExpireTime(expiredTime);
        rtcConfig.setServerToken(serverToken);
        rtcConfig.setNeedPingback(true);
        rtcConfig.setClientType("10");
        rtcConfig.setLogRootdir("QiyiLive");
        rtcConfig.setLogLevel(2);
        rtcConfig.setDisableVoIPMode(true);
        // A slash is always appended to the given URL.
        rtcConfig.setCustomMcuServerUrl(mcuServerUrl + "/");
        rtcConfig.configure(context.getApplicationContext());
        rtcConfig.setMicVolumeScale(6);
    }

    public void addRecorderStatusCallback(RecorderStatusCallback s) {
        this.mRecorderStatusCallbacks.add(s);
    }

    public void removeRecorderStatusCallback(RecorderStatusCallback s) {
        this.mRecorderStatusCallbacks.remove(s);
    }

    public void addStatisticsListener(RecordStatisticsListener s) {
        this.mRecordStatisticsListeners.add(s);
    }

    public void removeStatisticsListener(RecordStatisticsListener s) {
        this.mRecordStatisticsListeners.remove(s);
    }


    /**
     * 初始化视频滤镜
     */
    public void initFilterModule(Context context) {
        mEglBase = EglBase.create();
        mEglBase.createDummyPbufferSurface();

        mGlVideoFilter = ButtonPolishText.create(context, mEglBase.getEglBaseContext());
        mGlVideoFilter.setFrameSize(CAMERA_WIDTH, CAMERA_HEIGHT);
    }


    public void initOptions(FrameLayout videoContainer) {
        // Each call replaces the options. The change takes effect only when initRTCModule next
        // builds a manager.
        mOptions = new RTCGroupOptions();
        mOptions.myId = mUid;
        mOptions.roomId = mRoomId;
        mOptions.videoOutWidth = CAMERA_WIDTH;
        mOptions.videoOutHeight = CAMERA_HEIGHT;
        mOptions.videoOutMaxBitrate = BIT_RATE_MAX;
        mOptions.videoOutMaxFps = FRAME_RATE_MAX;
        // Built-in reconnect and retry are off. This class rejoins by itself, through
        // onRoomDisconnected with a false flag and through onEnterForeground.
        mOptions.enableAutoReconnect = false;
        mOptions.publishOnly = true;
        mOptions.autoMirror = false;
        mOptions.customCameraRotate = false;
        mOptions.enableAutoRetryMechanism = false;
        mOptions.eglShareContext = mEglBase.getEglBaseContext();
        mOptions.localRenderContainer = videoContainer;
    }

    public void initRTCModule(Context context) {
        // Quietly does nothing if initOptions hasn't run, or after onDestroy has cleared the
        // options.
        if (null == mOptions) {
            return;
        }
        mGroupCallManager = new RTCGroupCallManager(context, null, mOptions);
        mGroupCallManager.registerListener(mRTCListener);
        mGroupCallManager.setFilter(mGlVideoFilter);
        mGroupCallManager.setLocalVideoEncodeMirror(false);
    }

    /**
     * Returns false before initRTCModule and after onDestroy.
     */
    public boolean isConnected() {
        if (mGroupCallManager == null) {
            return false;
        }
        return mGroupCallManager.isRoomConnected();
    }

    /**
     * Needs initRTCModule to have created mGroupCallManager. true stops sending audio and false
     * restarts it.
     */
    public void enableMute(boolean b) {
        if (b) {
            mGroupCallManager.stopAudio();
        } else {
            mGroupCallManager.startAudio();
        }
    }

    /**
     * Acts as a toggle. If the room is connected it only leaves, and joining happens on a later
     * call made while disconnected.
     */
    public void startRecord(Context context) {
        if (mGroupCallManager == null) {
            return;
        }
        if (mGlVideoFilter == null) {
            initFilterModule(context);
        }
        if (mGroupCallManager.isRoomConnected()) {
            mGroupCallManager.leave();
        } else {
            doStartRecord();
        }
    }

    /**
     * The single place that joins. startRecord, onEnterForeground and onRoomDisconnected with a
     * false flag all rejoin through it.
     */
    final void doStartRecord() {
        LogUtils.d(TAG, "RTC join");
        if (mGroupCallManager == null) {
            return;
        }
        mGroupCallManager.join();
    }

    public void stopRecord() {
        LogUtils.d(TAG, "RTC hangup");
        if (mGroupCallManager == null) {
            return;
        }
        mGroupCallManager.hangup();
    }

    public void onStart() {
        LogUtils.d(TAG, "onStart");
        if (mGroupCallManager == null) {
            return;
        }
        mGroupCallManager.startVideo();
    }

    public void onStop() {
        LogUtils.d(TAG, "onStop");
        if (mGroupCallManager == null) {
            return;
        }
        mGroupCallManager.stopVideo();
    }

    /**
     * Needs initRTCModule to have created mGroupCallManager.
     */
    public void showCamera(boolean show) {
        mGroupCallManager.setPublishStreamVisible(show);
    }

    public void onEnterForeground() {
        if (mGroupCallManager == null) {
            return;
        }
        // Resumes the published stream first, then rejoins if the connection dropped while the app
        // was in the background.
        mGroupCallManager.playPublishedStream();
        if (!mGroupCallManager.isRoomConnected()) {
            doStartRecord();
        }
    }

    public void onEnterBackground() {
        if (mGroupCallManager == null) {
            return;
        }
        mGroupCallManager.pausePublishedStream();
    }

    /**
     * The group call manager holds the filter and the EGL share context, so it is torn down before
     * them. The nulled options leave initRTCModule a no-op until initOptions runs again.
     */
    public void onDestroy() {
        releaseRTCModule();
        releaseFilterModule();

        mCallbackMaps.clear();
        mRecorderStatusCallbacks.clear();
        mPermissionStatusCallbacks.clear();

        mEglBase = null;
        mOptions = null;
        mGlVideoFilter = null;
    }

    /**
     * The group call manager's events, told on to this manager's callbacks: the local stream's
     * arrival means the room is joined and the stream published.
     */
    private RTCGroupCallManager.Listener mRTCListener = new RTCGroupCallManager.Listener() {

        @Override
        public void onGroupCallUsingMobileData(int i, RTCActionCallback<Boolean> userCallback) {
            // Answers each mobile-data query with false.
            userCallback.onSuccess(false);
        }

        @Override
        public void onSwitchToForwardMode() {

        }

        @Override
        public void onSwitchToMixedMode() {

        }

        @Override
        public void onSwitchToScreenMode() {

        }

        @Override
        public void onSwitchToSelfMode() {

        }

        @Override
        public void onAudioDeviceChanged(AudioDevice audioDevice, Set<AudioDevice> set) {

        }

        public void onLocalStreamPublished(String streamId) {
            LogUtils.d(TAG, "onLocalStreamPublished: " + streamId);
            // Stored before the callbacks run, so a callback that calls getStreamId already sees
            // the new id.
            mStreamId = streamId;
            // A published stream is the start of the recording.
            for (RecorderStatusCallback status : new ArrayList<>(mRecorderStatusCallbacks)) {
                status.onRecordStarted();
                status.onStreamPublished();
            }
        }

        public void onStreamChanged(String s, int i) {
            LogUtils.d("RTCRecord", "onStreamChanged, uid: " + s + " type: " + i);

        }

        public void onCameraClosed(boolean b) {
            LogUtils.d("RTCRecord", "onCameraClosed, userAction: " + b);

        }

        @Override
        public void onSyncDataReceived(String data) {
            try {
                // Replies are JSON carrying the command's "id". A missing or empty id, or an id no
                // longer pending (already timed out or never registered), is dropped. Malformed
                // JSON is only logged.
                JSONObject jsonObject = new JSONObject(data);
                String id = jsonObject.optString("id", "");
                if (TextUtils.isEmpty(id)) {
                    return;
                }

                synchronized (mCallbackMaps) {
                    SendDataCallback command = mCallbackMaps.get(id);
                    if (command == null) {
                        return;
                    }
                    mCallbackMaps.remove(id);
                    // The callback receives the whole raw reply string, not a parsed part of it.
                    command.onSuccess(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onRoomEmpty() {

        }

        @Override
        public void onGroupCallUserJoined(String userId, int userCount) {

        }

        @Override
        public void onGroupCallUserLeft(String userId, String deviceId, int userCount) {

        }

        @Override
        public void onGroupCallUserWillRejoin(String userId) {

        }

        public void onOutputStreamAdded() {

        }

        public void onOutputStreamRemoved() {

        }

        public void onRemoteStreamSubscribed(String userId, int streamType) {

        }

        public void onServerVadEvent(String userId, boolean speaking) {

        }

        @Override
        public void onRecordStarted(String filePath) {
            LogUtils.d("RTCRecord", "onRecordStarted, uid: " + filePath);
        }

        @Override
        public void onRecordStoped(String filePath) {
            LogUtils.d("RTCRecord", "onRecordStopped, uid: " + filePath);
        }

        public void onFirstFrameAvailable(int streamType) {

        }

        public void onFirstFrameRendered(int streamType) {

        }

        public void onRoomConnected() {
            LogUtils.d("RTCRecord", "onRoomConnected");
            for (RecorderStatusCallback status : mRecorderStatusCallbacks) {
                status.onRoomConnected();
            }
        }

        public void onRoomDisconnected(boolean b, boolean autoReconnect) {
            LogUtils.d("RTCRecord", "onRoomDisconnected " + b + " cameraStatus: " + autoReconnect);
            // When the flag is true, callbacks hear of the disconnect and nothing rejoins. When it
            // is false, the call rejoins at once without notifying anyone. Both calls in this
            // class pass true. autoReconnect is only logged.
            if (b) {
                for (RecorderStatusCallback status : mRecorderStatusCallbacks) {
                    status.onRoomDisconnected();
                }
            } else {
                doStartRecord();
            }
        }

        public void onError(int errorCode) {
            LogUtils.d("RTCRecord", "onError: " + errorCode);
            String code = String.valueOf(errorCode);
            // Codes not listed here are only logged. onNetBroken raises 301,
            // onLocalVideoUnavailable raises 302, and a fatal audio-device error raises 303.
            switch (errorCode) {

                case 201:
                case 202:
                case 203:
                    for (RecorderStatusCallback status : mRecorderStatusCallbacks) {
                        status.onConnectFailed(code, "rtc connect room failed");
                    }
                    break;
                case 210:
                case 301:
                    for (RecorderStatusCallback status : mRecorderStatusCallbacks) {
                        status.onNetworkError(code, "rtc network error");
                    }
                    break;
                case 302: {
                    for (PromotionTips status : mPermissionStatusCallbacks) {
                        status.onCameraPermissionDenied();
                    }
                    break;
                }
                case 303: {
                    for (PromotionTips status : mPermissionStatusCallbacks) {
                        status.onMicPermissionDenied();
                    }
                    break;
                }
            }
        }

        public void onConnectionStatus(ConnectionStats connectionStats, boolean b) {
            // Statistics are forwarded only when the flag is true.
            if (b) {
                // Both values stay 0 when connectionStats is null or has no matching stats.
                long bitsRate = 0, maxFps = 0;
                if (connectionStats != null) {
                    if (connectionStats.videoBandwidthStats != null) {
                        bitsRate = connectionStats.videoBandwidthStats.transmitBitrate;
                    }
                    // The last video-sender track in the list wins. For tracks [audio, video 25
                    // fps, video 15 fps], maxFps ends as 15.
                    for (ConnectionStats.MediaTrackStats track : connectionStats.mediaTracksStatsList) {
                        if (track instanceof ConnectionStats.VideoSenderMediaTrackStats) {
                            maxFps = ((ConnectionStats.VideoSenderMediaTrackStats) track).frameRateSent;
                        }
                    }
                }
                long finalBitsRate = bitsRate;
                long finalMaxFps = maxFps;
                for (RecordStatisticsListener s : mRecordStatisticsListeners) {
                    s.onStatisticsUpdated(finalBitsRate, finalMaxFps);
                }
            }
        }

        @Override
        public void onStreamAdded(String streamId, int streamType) {
            // Only the local stream counts. Listeners get onRoomConnected before onRecordStarted
            // and onStreamPublished.
            if (streamType == RTCGroupCallManager.STREAM_TYPE_LOCAL_STREAM) {
                onRoomConnected();
                onLocalStreamPublished(streamId);
            }
        }

        @Override
        public void onGroupCallBroken(String reason) {
            // Passing true routes this through the notify branch, so a broken call is reported
            // rather than rejoined.
            onRoomDisconnected(true, false);
        }

        @Override
        public void onGroupCallLeave(String peerId) {
            // Passing true routes this through the notify branch, so leaving, including the leave
            // started by startRecord, is reported rather than rejoined.
            onRoomDisconnected(true, false);
        }

        @Override
        public void onNetBroken() {
            onError(301);
        }

        @Override
        public void onLocalVideoUnavailable(String description) {
            onError(302);
        }

        @Override
        public void onGroupCallAudioDeviceError(boolean fatal, String message) {
            // Non-fatal audio-device errors are ignored.
            if (fatal) {
                onError(303);
            }
        }

        @Override
        public void onGroupCallAccepted(String peerId, String content) {
        }

        @Override
        public void onGroupCallVideoCaptureChange(boolean changed) {
        }

        @Override
        public void onGroupCallReceiveData(String data) {
        }

        @Override
        public void onLocalViewFirstFrameCaptured() {
        }

        @Override
        public void onStreamViewFrameResolutionReady(int streamType, String streamOwner) {
        }

        @Override
        public void onStreamViewFirstFrameRender(int streamType, String streamOwner) {
        }

        @Override
        public void onExternalOutputStatusChange(boolean running) {
        }

        @Override
        public void onGroupCallRecordStarted(String operatorId) {
        }

        @Override
        public void onGroupCallRecordStoped(String operatorId) {
        }

        @Override
        public void onGroupCallUpdateRecordActive(int active) {
        }

        @Override
        public void onGroupCallCustomMessageReceived(String content) {
        }

        @Override
        public void onGroupCallReportReceived(RTCCallReport report) {
        }

        @Override
        public void onGroupServerReconnect() {
        }

        @Override
        public void onGroupCallUserEvent(String event) {
        }

        @Override
        public void onLocalVideoAvailable() {
        }

        @Override
        public void onSwitchCameraDone(LocalCameraStreamParameters.CameraType cameraFacing, boolean switched) {
        }

        @Override
        public void onGroupCallReconnecting() {
        }

        @Override
        public void onGroupCallBusy() {
        }

        @Override
        public void onGroupCallRemoteHandle() {
        }

        @Override
        public void onGroupCallInviteMessageReceived(boolean audioOnly, List<String> members, Map<String, String> extraInfo) {
        }

        @Override
        public void onCustomMessageReceived(String content) {
        }

        @Override
        public void onGroupCallPTInviteMessageReceived(String content) {
        }

        @Override
        public void onGroupCallNetworkQualityReport(int degree) {
        }

        @Override
        public void onNetworkQualityChanged(Map info) {
        }

        @Override
        public void onNetChange(int code) {
        }

        @Override
        public void onStatsReported(String streamId, JSONObject stats) {
        }

        @Override
        public void onStatusChange(int streamType, int change, String uid) {
        }
    };

    /**
     * 发送mcu command
     *
     * @param command mcu指令
     */
    public void sendMCUCommand(Command command) {
        // Fire-and-forget: no id is assigned and no reply is awaited.
        sendMCUCommand(command, null);
    }

    public void sendMCUCommand(Command command, SendDataCallback callback) {
        if (mGroupCallManager == null) {
            return;
        }
        LogUtils.i("RTCRecordManager", "sendMCUCommand " + command);
        if (callback != null) {
            // The id is the current time in milliseconds. Two commands with callbacks sent in the
            // same millisecond share an id, and the second put replaces the first callback.
            String id = String.valueOf(System.currentTimeMillis());
            command.setId(id);
            mCallbackMaps.put(id, callback);
            // After 10000 ms on the main looper, a still-pending callback gets
            // onFailed(ERROR_CODE_TIME_OUT) and is removed. A reply arriving later finds no entry
            // and is dropped.
            mCallbackHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (mCallbackMaps) {
                        if (mCallbackMaps.containsKey(id)) {
                            mCallbackMaps.get(id).onFailed(SendDataCallback.ERROR_CODE_TIME_OUT);
                            mCallbackMaps.remove(id);
                        }
                    }
                }
            }, CALLBACK_TIMEOUT);
        }
        // Sent whether or not a callback was given.
        mGroupCallManager.sendSyncData(JSONUtils.toJson(command));
    }

    public String getRoomId() {
        return mRoomId;
    }

    /**
     * RTC推流状态阈值设置
     */
    public RecordStatusThresholds getRecordStatusThresholds() {
        // Returns a new object on each call, with 1000 and 30 matching BIT_RATE_MAX and
        // FRAME_RATE_MAX.
        return new RecordStatusThresholds(1000L, 30L, true);
    }

    public String getStreamId() {
        return mStreamId;
    }

    private void releaseRTCModule() {
        if (mGroupCallManager != null) {
            // The listener is detached before destroy. Nulling the field afterwards makes later
            // calls fall into the null guards.
            mGroupCallManager.unregisterListener();
            mGroupCallManager.destroy();
            mGroupCallManager = null;
        }
    }

    private void releaseFilterModule() {
        if (mGlVideoFilter != null) {
            LogUtils.d(TAG, "mGlVideoFilter release start.");
            // Release completes through the callback, but the field is nulled right away without
            // waiting. A failure is silently dropped.
            mGlVideoFilter.release(new ReleaseCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.d(TAG, "mGlVideoFilter release done.");
                }

                public void onFailure(String errMsg) {

                }
            });
            mGlVideoFilter = null;
        }
        if (mEglBase != null) {
            mEglBase.release();
            mEglBase = null;
        }
    }

    public interface SendDataCallback {
        /**
         * The only error code this class passes to onFailed.
         */
        int ERROR_CODE_TIME_OUT = -1;

        void onSuccess(String response);

        void onFailed(int errorCode);
    }

    public ButtonPolishText getGlVideoFilter() {
        return mGlVideoFilter;
    }
}
