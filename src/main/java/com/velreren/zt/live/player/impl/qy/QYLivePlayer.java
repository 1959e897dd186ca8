/*
 * Adapts a QYVideoView to the app's LivePlayer interface and also receives the view's own
 * callbacks as a VideoViewListener. Callers set a LiveEventListener, forward Activity lifecycle
 * calls, and start playback with PlaybackData and PlayerConfig, which doPlayInternal turns into
 * the view's PlayData and QYPlayerConfig. Player callbacks update shared fields (completion flag,
 * live start time, live state, vertical flag, current play data) and are then forwarded to the
 * listener. Episode messages choose between a mask layer, a purchase-auth request and playback,
 * and mask layers reach the screen only through the listener. After onActivityDestroy the view and
 * handler are null, so methods that use the view without a null check must not run after it.
 */
package com.velreren.zt.live.player.impl.qy;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.model.QYAudioTrack;
import com.iqiyi.video.qyplayersdk.player.VideoViewListener;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.zt.live.base.util.DeviceUtils;
import com.velreren.zt.live.base.util.LiveLog;
import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.api.ContentBuyCallback;
import com.velreren.zt.live.player.api.LiveEventListener;
import com.velreren.zt.live.player.api.LivePlayer;
import com.velreren.zt.live.player.masklayer.layers.ChargeMask;
import com.velreren.zt.live.player.masklayer.layers.EndMask;
import com.velreren.zt.live.player.masklayer.layers.MaskLayer;
import com.velreren.zt.live.player.masklayer.layers.NotBeginMask;
import com.velreren.zt.live.player.masklayer.layers.TipMask;
import com.velreren.zt.live.player.masklayer.layers.VipMask;
import com.velreren.zt.live.player.model.AudioTrack;
import com.velreren.zt.live.player.model.AudioTrackInfo;
import com.velreren.zt.live.player.model.BuyItem;
import com.velreren.zt.live.player.model.CodeRatesInfo;
import com.velreren.zt.live.player.model.LiveBuyInfo;
import com.velreren.zt.live.player.model.LiveCommonUserData;
import com.velreren.zt.live.player.model.LiveError;
import com.velreren.zt.live.player.model.LiveState;
import com.velreren.zt.live.player.model.LiveStatus;
import com.velreren.zt.live.player.model.PlayMode;
import com.velreren.zt.live.player.model.PlayerBitRate;
import com.velreren.zt.live.player.model.PlayerConfig;
import com.velreren.zt.live.player.model.PlayerConfigBuilder;
import com.velreren.zt.live.player.model.PlayerState;
import com.velreren.zt.live.player.model.PlaybackData;
import com.velreren.zt.live.player.model.PlaybackDataEditor;
import com.velreren.zt.live.player.model.TrialWatchingInfo;
import com.velreren.zt.live.player.model.VideoInfo;
import com.velreren.zt.live.player.ui.playerbtns.gyro.GyroCommand;
import com.velreren.zt.live.player.ui.playerbtns.gyro.GyroFactory;
import com.velreren.zt.live.player.util.AudioTrackUtils;
import com.velreren.zt.live.player.util.FlowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.mode.TrialWatchingData;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.net.exception.HttpException;

/**
 * Package-private; it registers itself as both the video-view listener and the player listener of
 * the QYVideoView it creates, so the on* overrides below are called by that view.
 */
class QYLivePlayer extends VideoViewListener implements LivePlayer {
    private static final String TAG = "QYVideoPlayer";

    /**
     * Values for mTargetState, the state that onActivityResume restores; stopPlay stores 0, which
     * matches neither value, so a resume after a stop does not ask the view to play.
     */
    private static final int STATE_PAUSED = 1;
    private static final int STATE_PLAYING = 2;

    /**
     * Used for the network check, string resources, full-screen queries and the handler that
     * onEpisodeMessage creates.
     */
    private Activity mActivity = null;
    /**
     * Created in the constructor and set to null only in onActivityDestroy; methods such as
     * getDuration, seekTo and changeCodeRate call it directly and must not run after that.
     */
    private QYVideoView mQYVideoView = null;
    private LiveEventListener mLiveEventListener = null;
    /**
     * Last play request; startPlay keeps the old value when given null, stopPlay(true) clears it,
     * and onRateChange replaces it with a copy that carries the new bit rate.
     */
    private PlaybackData mPlayData = null;
    private boolean mIsPanoramicVideo = false;
    /**
     * Set by onCompletion and cleared by startPlay, so that onActivityResume does not restart
     * content that has already finished.
     */
    private boolean mIsCompleted = false;
    /**
     * Starts as STATE_PLAYING, is set by onActivityPause and is reset to 0 by stopPlay.
     */
    private int mTargetState = STATE_PLAYING;
    // 直播开始时间，该字段用于计算直播中已播放时间
    private long mLiveStartTime = 0;
    /**
     * Height greater than width in the last onVideoSizeChanged; reported through getVideoInfo.
     */
    private boolean mVerticalVideo = false;
    private final int mHash;
    /**
     * Builder defaults at first; null after stopPlay(true), in which case doPlayInternal plays
     * nothing and changeVideoSize returns early until startPlay supplies a new config.
     */
    private PlayerConfig mPlayerConfig;
    /**
     * Replaced each time a stage-4 episode message parses into a LiveStatus.
     */
    private LiveState mLiveState = new LiveState();
    /**
     * Holds the VR and gyro flags written by the two toggles; getPlayMode returns this same
     * object.
     */
    private com.velreren.zt.live.player.model.PlayMode mPlayMode = new com.velreren.zt.live.player.model.PlayMode();

    /**
     * Handler() binds to the looper of the thread that constructs the player, so the auth
     * callbacks posted in handleEpisodeMessage run there; it is nulled on destroy and those posts
     * are then skipped.
     */
    Handler mHandler = new Handler();
    /**
     * mWidth and mHeight keep the last size given to changeVideoSize so that changeScaleType can
     * reapply it.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Scale type cached per ScreenMode value; written by changeVideoSize, changeScaleType and
     * getScaleType and never removed, so a choice made for one screen mode holds until changed
     * again.
     */
    private HashMap<Integer, Integer> mScaleType = new HashMap<>();
    /**
     * Screen mode of the last changeVideoSize; changeScaleType stores and applies its type under
     * this mode.
     */
    private ScreenMode mOri = ScreenMode.PORTRAIT;
    /**
     * True after changeAudioTrack switches to a type-1 track and while onAudioTrackChange reports
     * an unfinished change; startPlay then notifies onDolbyChanged.
     */
    private boolean mIsDolbyChanging;

    public QYLivePlayer(Activity activity, ViewGroup container, int hash) {
        super();
        mHash = hash;
        mActivity = activity;
        // The default config must exist before the view is created, so startPlay() can run with a
        // config even when the caller never passes one.
        mPlayerConfig = new PlayerConfigBuilder().build();
        initQYVideoView(activity, container);
    }

    /**
     * 初始化QYVideoView
     */
    private void initQYVideoView(Activity context, ViewGroup container) {
        mQYVideoView = new QYVideoView(context);
        // The same object is registered twice, so both the video-view events and the player events
        // land in this class.
        mQYVideoView.setVideoViewListener(this);
        mQYVideoView.setPlayerListener(this);
        // The view attaches itself under the container supplied by the caller.
        mQYVideoView.setParentAnchor(container);
    }

    @Override
    public void setLiveEventListener(LiveEventListener listener) {
        mLiveEventListener = listener;
    }

    @Override
    public void onActivityCreate() {

    }


    @Override
    public void onActivityStart() {
        mQYVideoView.onActivityStart();
    }

    @Override
    public void onActivityResume() {
        // Playback resumes only if the last pause recorded STATE_PLAYING and the content has not
        // completed; after stopPlay the target is 0 and the view stays stopped.
        boolean playerWillPlay = (mTargetState == STATE_PLAYING);
        mQYVideoView.onActivityResumed(playerWillPlay && !mIsCompleted);

    }

    @Override
    public void onActivityPause() {
        // A player already paused keeps STATE_PAUSED; otherwise the target becomes STATE_PLAYING
        // unless the audio mode is 1, in which case the earlier target is left as it was. The
        // state is recorded before the view itself is paused.
        if (getCurrentState() != null &&
                getCurrentState().isOnPaused()) {
            mTargetState = STATE_PAUSED;
        } else if (getCurrentAudioMode() != 1) {
            mTargetState = STATE_PLAYING;
        }

        mQYVideoView.onActivityPaused();
    }

    /**
     * Returns 0 when the view is already gone.
     */
    private int getCurrentAudioMode() {
        LiveLog.info(TAG, "getCurrentAudioMode");
        int audioMode = 0;
        if (mQYVideoView != null) {
            audioMode = mQYVideoView.getCurrentAudioMode();
        }
        return audioMode;
    }

    @Override
    public void onActivityStop() {
        mQYVideoView.onActivityStop();
    }

    @Override
    public void onActivityDestroy() {
        // stopPlay(true) runs while the view still exists, since it checks for null; the view is
        // destroyed before being dropped, and pending handler posts are removed so no auth
        // callback runs after destroy.
        stopPlay(true);
        mQYVideoView.onActivityDestroyed();
        // 释放view
        mQYVideoView = null;
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public boolean isPanoramicVideo() {
        return mIsPanoramicVideo;
    }

    @Override
    public int getSupportDolbyStatus() {
        int dolbyStatus = mQYVideoView.getSupportDolbyStatus();
        LiveLog.debug(TAG, "getSupportDolbyStatus", dolbyStatus);
        return dolbyStatus;
    }

    public int getDecodeType() {
        int decodeType = mQYVideoView.getDecodeType();
        LiveLog.debug(TAG, "getDecodeType", decodeType);

        return decodeType;
    }

    @Override
    public long getDuration() {
        long duration = mQYVideoView.getDuration();
        LiveLog.debug(TAG, "getDuration", duration);
        return duration;
    }

    @Override
    public PlaybackData getPlayData() {
        return mPlayData;
    }

    @Override
    public PlayerConfig getPlayerConfig() {
        return mPlayerConfig;
    }

    @Override
    public long getBufferLength() {
        return mQYVideoView.getBufferLength();
    }


    @Override
    public long getCurrentPosition() {
        return mQYVideoView.getCurrentPosition();
    }

    /**
     * Returns null when the view is gone or has no bit-rate info; otherwise wraps the current rate
     * and all rates, then adds the separate live rate list and its support flag.
     */
    @Override
    public CodeRatesInfo getCurrentCodeRates() {
        if (mQYVideoView == null) {
            return null;
        }

        BitRateInfo info = mQYVideoView.getCurrentBitRateInfo();

        if (info == null) {
            return null;
        }

        CodeRatesInfo codeRatesInfo = new CodeRatesInfo(
                convertCodeRate(info.getCurrentBitRate()),
                convertCodeRateList(info.getAllBitRates()));
        codeRatesInfo.setDolbyRates(convertCodeRateList(info.getLiveDolbyRates()));
        codeRatesInfo.setSupportDolby(info.isSupportDolbyForLive());
        return codeRatesInfo;
    }

    /**
     * A null source list gives an empty list, never null.
     */
    private List<PlayerBitRate> convertCodeRateList(List<PlayerRate> codeRates) {
        List<PlayerBitRate> bitRates = new ArrayList<>();
        if (codeRates != null) {
            for (PlayerRate bitRate : codeRates) {
                bitRates.add(convertCodeRate(bitRate));
            }
        }
        return bitRates;
    }

    /**
     * Copies the six fields one to one; the rate passed in must not be null.
     */
    private PlayerBitRate convertCodeRate(PlayerRate bitRate) {
        return new PlayerBitRate(
                bitRate.getRate(),
                bitRate.getType(),
                bitRate.getVut(),
                bitRate.getDescription(),
                bitRate.getUt(),
                bitRate.getOrder());
    }

    @Override
    public long getLiveCurrentTime() {
        // Returns -1 until onEpisodeMessage has stored a start time; for example a server time of
        // 9000 with a start time of 5000 gives 4000.
        if (mLiveStartTime == 0) {
            // 还未获取到直播开始时间
            return -1;
        }
        // 当前播放时间 = 播控服务器时间 - 直播开始时间
        long playbackTime = mQYVideoView.getEpgServerTime() - mLiveStartTime;
        // getEpgServerTime is read again for this log, so the logged value can differ from the one
        // used in the result.
        LiveLog.debug(TAG, "current relative Time", playbackTime, "epgServerTime", mQYVideoView.getEpgServerTime(), "liveStartTime", mLiveStartTime);

        return playbackTime;
    }

    @Override
    public AudioTrackInfo getAudioTrackInfo() {
        // Null when the view or its track info is missing; the view's track info is fetched again
        // for the current track and for the list.
        if (mQYVideoView == null || mQYVideoView.getAudioTrackInfo() == null) {
            return null;
        }
        LiveLog.info(TAG, "getAudioTrackInfo");
        QYAudioTrack current = mQYVideoView.getAudioTrackInfo().getCurrentAudioTrack();
        List<AudioTrack> tracks = new ArrayList<>();
        for (QYAudioTrack qyAudioTrack : mQYVideoView.getAudioTrackInfo().getAllAudioTracks()) {
            tracks.add(converterAudioTrack(qyAudioTrack));
        }
        return new AudioTrackInfo(converterAudioTrack(current), tracks);
    }

    /**
     * Copies language, type, channel type and extend info; the track must not be null.
     */
    private AudioTrack converterAudioTrack(QYAudioTrack track) {

        return new AudioTrack(track.getLanguage(), track.getType(), track.getChannelType(), track.getExtendInfo());
    }

    @Override
    public PlayerState getCurrentState() {
        // The view's state is mapped through QYPlayerUtils; UNKNOWN is returned once the view is
        // gone.
        if (mQYVideoView != null) {
            LiveLog.info(TAG, "getCurrentState");
            return QYPlayerUtils.getPlayerState(mQYVideoView.getCurrentState());
        }

        return PlayerState.UNKNOWN;
    }

    @Override
    public boolean isDolbyTryEnd() {
        // A trial end time of 0 means no trial, and AudioTrackUtils.isDolbyUnlocked skips the
        // limit; otherwise the trial has ended once the position reaches the end time, e.g. end
        // 60000 and position 60000 gives true.
        if (mQYVideoView == null) {
            return false;
        }
        long timeEnd = mQYVideoView.getDolbyTrialWatchingEndTime();
        if (timeEnd == 0 || AudioTrackUtils.isDolbyUnlocked()) {
            return false;
        }
        boolean end = mQYVideoView.getCurrentPosition() >= timeEnd;
        LiveLog.debug(TAG, "isDolbyTryEnd", end);
        return end;
    }


    public boolean isDolbyOn() {
        if (mQYVideoView != null) {
            QYAudioTrack track = mQYVideoView.getCurrentAudioTrack();
            if (track != null) {
                // Only a track of type 1 counts as on; a missing track gives false.
                boolean isOn = track.getType() == 1;
                LiveLog.debug(TAG, "isDolbyOn", isOn);
                return isOn;
            }
        }
        return false;
    }

    public boolean isDolbyChanging() {
        return mIsDolbyChanging;
    }

    @Override
    public boolean isDolbyTryEndChanging() {
        boolean isChanging = false;
        if (mQYVideoView != null) {
            long timeEnd = mQYVideoView.getDolbyTrialWatchingEndTime();
            LiveLog.debug(TAG, "getDolbyTrialWatchingEndTime", timeEnd);
            if (timeEnd == 0 || AudioTrackUtils.isDolbyUnlocked()) {
                return false;
            }
            // True inside the 12 * 1000 window before the trial end: with end 60000, positions
            // 48000 to 59999 give true, while 47999 and 60000 give false.
            isChanging = mQYVideoView.getCurrentPosition() < timeEnd && mQYVideoView.getCurrentPosition() >= timeEnd - 12 * DateUtils.SECOND_IN_MILLIS;
        }
        return isChanging;
    }

    @Override
    public long getDolbyTrialWatchingEndTime() {
        // Returns 0 without a view, which the trial checks above treat as no trial.
        if (mQYVideoView != null) {
            return mQYVideoView.getDolbyTrialWatchingEndTime();
        }

        return 0L;
    }

    @Override
    public void switchPlayMode(PlayMode.Mode mode, boolean enable) {
        // Modes other than VR and GYRO are ignored.
        if (mode == PlayMode.Mode.VR) {
            doVRToggle(enable);
        } else if (mode == PlayMode.Mode.GYRO) {
            doGyroToggle(enable);
        }
    }

    @Override
    public PlayMode getPlayMode() {
        return mPlayMode;
    }

    @Override
    public void trialWatchingTimeOut(boolean showTip) {
        LiveLog.info(TAG, "trialWatchingEnd");
        // The purchase request is asynchronous: playback stops right away and the VIP tip appears
        // later only if the request succeeds; a failed request shows nothing.
        mQYVideoView.requestContentBuy(new org.teldetix.video.playernetwork.callback.ResponseCallback<BuyInfo>() {
            @Override
            public void onSuccess(int i, BuyInfo buyInfo) {
                showVipTip(buyInfo);
            }

            @Override
            public void onFail(int i, Object o) {

            }
        });
        // showTip is passed as isReset, so true also clears mPlayData and mPlayerConfig;
        // onStopPlay reaches the listener before onTrialWatchingTimeOut.
        stopPlay(showTip);
        if (mLiveEventListener != null) {
            mLiveEventListener.onTrialWatchingTimeOut();
        }
    }

    @Override
    public void requsetContentBuy(final ContentBuyCallback callback) {
        // The callback must not be null; success converts BuyInfo to LiveBuyInfo, and failure
        // calls onFailure without details.
        mQYVideoView.requestContentBuy(new org.teldetix.video.playernetwork.callback.ResponseCallback<BuyInfo>() {
            @Override
            public void onSuccess(int i, BuyInfo buyInfo) {
                callback.onResult(convertBuyInfo(buyInfo));
            }

            @Override
            public void onFail(int i, Object o) {
                callback.onFailure();
            }
        });
    }

    /**
     * Copies the pre-sale flag, content type and each BuyData into a BuyItem; buyInfo and its
     * mBuyDataList must not be null.
     */
    final LiveBuyInfo convertBuyInfo(BuyInfo buyInfo) {
        LiveBuyInfo contentBuyInfo = new LiveBuyInfo();
        contentBuyInfo.setPreSaleFlag(buyInfo.preSaleFlag);
        contentBuyInfo.setVipContentType(buyInfo.vipContentType);
        ArrayList<BuyItem> items = new ArrayList<>();
        for (BuyData buyData: buyInfo.mBuyDataList) {
            BuyItem item = new BuyItem();
            item.setPid(buyData.pid);
            item.setPrice(buyData.price);
            item.setType(buyData.type);
            items.add(item);
        }
        contentBuyInfo.setBuyItems(items);
        return contentBuyInfo;
    }

    /**
     * Turning VR on with a decode type other than 0 or 5 restarts playback with decode type 5,
     * keeping the other settings through copyFrom. The render_effect sent with command 2002 is 4
     * for VR on a panoramic video, 2 for VR on a flat video, 3 with VR off on a panoramic video
     * and 1 otherwise.
     */
    private void doVRToggle(boolean toVR) {
        if (toVR) {
            int decodeType = mQYVideoView.getDecodeType();
            if (decodeType != 0 && decodeType != 5) {
                // The view is stopped directly instead of through stopPlay, so mPlayData survives
                // for doPlayInternal and the listener gets no onStopPlay.
                mQYVideoView.stopPlayback(true);
                if (mPlayerConfig == null) {
                    mPlayerConfig = new PlayerConfigBuilder()
                            .setDecodeType(5)

                            .build();
                } else {
                    mPlayerConfig = new PlayerConfigBuilder()
                            .copyFrom(mPlayerConfig)
                            .setDecodeType(5)
                            .build();
                }
                doPlayInternal();
            }
        }

        JSONObject object = new JSONObject();
        try {
            int effectValue;
            if (toVR) {
                if (isPanoramicVideo()) {
                    effectValue = 4;
                } else {
                    effectValue = 2;
                }
            } else {
                if (isPanoramicVideo()) {
                    effectValue = 3;
                } else {
                    effectValue = 1;
                }
            }
            object.put("render_effect", effectValue);

            mQYVideoView.invokeQYPlayerCommand(2002, object.toString());
            // The VR flag is recorded only after the command was sent; a JSONException leaves the
            // flag unchanged.
            mPlayMode.setVrEnabled(toVR);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void doGyroToggle(boolean on) {
        // The sensor state is 1 for on and 0 for off, serialized to JSON and sent as command 2008.
        String params = GyroFactory.builder().setSensorState(on ? 1 : 0).build().toJson();
        GyroCommand gyroCommand = GyroCommand.builder()
                .setCommand(2008)
                .setParams(params)
                .build();
        // The gyro flag is set before the command, and invokeCommand does nothing without a view,
        // so the flag can change even when no command reaches the player.
        mPlayMode.setGyroEnabled(on);
        invokeCommand(gyroCommand.getCommand(), gyroCommand.getParams());
    }

    @Override
    public void startPlay(PlaybackData data, PlayerConfig config) {
        // Does nothing after onActivityDestroy; null arguments keep the previous data and config,
        // so startPlay() replays the last request.
        if (mQYVideoView == null) {
            return;
        }
        // 还原播放完成状态
        mIsCompleted = false;
        if (data != null) {
            mPlayData = data;
        }

        if (config != null) {
            mPlayerConfig = config;
        }

        doPlayInternal();
        // onDolbyChanged is sent after the new playback request when a type-1 audio change was
        // still pending.
        if (mIsDolbyChanging) {
            if (mLiveEventListener != null) {
                mLiveEventListener.onDolbyChanged();
            }
        }
    }

    @Override
    public void startPlay() {
        startPlay(null, null);
    }

    /**
     * Checks run in order: no network shows the no_net TipMask and stops; a listener may veto with
     * canStartPlay; without both mPlayData and mPlayerConfig nothing is played. Statistics always
     * carry fromType 57 and fromSubType 0.
     */
    private void doPlayInternal() {
        if (!FlowUtil.isNetworkAvailable(mActivity)) {
            showMaskLayer(new TipMask(R.string.no_net, true));
            return;
        }
        if (mLiveEventListener != null) {
            if (!mLiveEventListener.canStartPlay()) {
                return;
            }
        }

        if (mPlayData != null && mPlayerConfig != null) {
            PlayerStatistics stats = new PlayerStatistics.Builder()
                    .fromType(57)
                    .fromSubType(0)
                    .build();

            PlayData playData = new PlayData.Builder()
                    .albumId(mPlayData.getAlbumId())
                    .tvId(mPlayData.getTvId())
                    .playAddress(mPlayData.getPlayAddress())
                    .bitRate(mPlayData.getBitRate())
                    .ctype(mPlayData.getCtype())
                    .playSource(mPlayData.getPlaySource())
                    .playerStatistics(stats)
                    .build();

            QYPlayerControlConfig.Builder playerProperty = new QYPlayerControlConfig.Builder()
                    .bitRate(mPlayerConfig.getBitRate())
                    .panoramaType(mPlayerConfig.getPanoramaType())
                    .playerType(mPlayerConfig.getPlayerType())

                    .decodeType(mPlayerConfig.getDecodeType())

                    .playOption(mPlayerConfig.getPlayOption())
                    .videoScaleType(convertVideoScaleType(mPlayerConfig.getScaleType()));

                    // Player type 2 replaces decode type and play option with their live values,
                    // e.g. decodeType 3 with liveDecodeType 5 sends 5; any other player type is
                    // sent as 1.
                    if (mPlayerConfig.getPlayerType() == 2) {
                        playerProperty.playerType(2).decodeType(mPlayerConfig.getLiveDecodeType())
                                .playOption(mPlayerConfig.getLivePlayOption());
                    } else {
                        playerProperty.playerType(1);
                    }

            QYPlayerConfig property = new QYPlayerConfig.Builder()
                    .controlConfig(playerProperty.build())
                    .build();

            mQYVideoView.doPlay(playData, property);
        }
    }

    @Override
    public void changeVideoSize(int width, int height, ScreenMode ori) {
        LiveLog.debug(TAG, "onScreenChanged", width, height, ori);
        // With no config (after stopPlay(true)) the new size and mode are not recorded at all.
        if (mPlayerConfig == null) {
            return;
        }

        // Type 1 covers portrait and portrait full screen; every other mode is type 2.
        int type = ori.isPortrait() || ori.isPortraitFull()? 1 : 2;
        int scaleType = getScaleType(ori);
        // The first call for a screen mode with no cached value takes the config's scale type,
        // forces 3 for portrait full screen or picture-in-picture, and caches the result for that
        // mode.
        if (scaleType == -1) {
            //获取默认的scaleType
            scaleType = convertVideoScaleType(mPlayerConfig.getScaleType());
            boolean isFullScreen = ori.isFullScreen();
            if (type == 1 && isFullScreen) {
                //竖屏全屏
                scaleType = 3;
            }
            if (ori.isPIP()) {
                scaleType = 3;
            }
            mScaleType.put(ori.getValue(), scaleType);
        }

        mWidth = width;
        mHeight = height;
        mOri = ori;
        // getScaleType is called again so the cached value is what the view receives.
        mQYVideoView.doChangeVideoSize(width, height, ori.getValue(), getScaleType(ori));
    }

    @Override
    public void changeScaleType(int type) {
        //本地记录，用于屏幕变化时判断
        mScaleType.put(mOri.getValue(), type);
        // On devices that support full screen, a landscape type of 3 switches the Activity into
        // full screen and any other type switches it out.
        if (DeviceUtils.isFullScreenSupported(mActivity) && mOri.isLandscape()) {
            QYPlayerUtils.setFullScreen(mActivity, type == 3);
        }
        // Reuses the last size and mode; before any changeVideoSize these are 0 by 0 and PORTRAIT.
        mQYVideoView.doChangeVideoSize(mWidth, mHeight, mOri.getValue(), type, true);
    }

    @Override
    public int getScaleType(ScreenMode ori) {
        // A cached value wins; otherwise a landscape mode on a supporting device already in full
        // screen caches and returns 3, and -1 means no choice yet.
        if (mScaleType.containsKey(ori.getValue())) {
            return mScaleType.get(ori.getValue());
        }
        if (DeviceUtils.isFullScreenSupported(mActivity) && ori.isLandscape() &&
                QYPlayerUtils.isFullScreen(mActivity)) {
            mScaleType.put(ori.getValue(), 3);
            return 3;
        }
        return -1;
    }

    @Override
    public void resume() {
        LiveLog.info(TAG, "start");
        mQYVideoView.start();
    }

    @Override
    public void pause() {
        LiveLog.info(TAG, "pause");
        mQYVideoView.pause();
    }

    @Override
    public void refresh() {
        // Only acts when there is play data; stopping without reset keeps data and config, so
        // doPlayInternal repeats the same request.
        if (mPlayData != null) {
            stopPlay(false);
            doPlayInternal();
        }

    }

    @Override
    public void changeCodeRate(PlayerBitRate code) {
        LiveLog.debug(TAG, "doChangeCodeRate", code);
        // Only the numeric rate is sent; mPlayData picks up the new rate later in onRateChange.
        mQYVideoView.changeBitRate(code.getRate());
    }

    @Override
    public void seekTo(long position) {
        LiveLog.debug(TAG, "seekTo", position);
        mQYVideoView.seekTo(position);
    }

    @Override
    public void setMute(boolean mute) {
        LiveLog.debug(TAG, "setMute", mute);

        mQYVideoView.setMute(mute);
    }

    @Override
    public void stopPlay(boolean isReset) {
        // Does nothing once the view is gone. With isReset true the data and config are cleared,
        // so a later startPlay() plays nothing until new data and config are given.
        if (mQYVideoView != null) {
            LiveLog.debug(TAG, "stopPlay", isReset);
            mQYVideoView.stopPlayback(isReset);
            // 0 is neither target constant, so onActivityResume will not restart a stopped player.
            mTargetState = 0;
            if (mLiveEventListener != null) {
                mLiveEventListener.onStopPlay();
            }
            if (isReset) {
                mPlayData = null;
                mPlayerConfig = null;
            }
        }
    }

    @Override
    public void changeAudioTrack(AudioTrack targetTrack) {
        if (mQYVideoView != null) {
            long trialEndTime = mQYVideoView.getDolbyTrialWatchingEndTime();
            // Same test as isDolbyTryEnd: once the trial has ended and nothing is unlocked, the
            // listener gets the end time and the track is not changed.
            if (trialEndTime != 0 && !AudioTrackUtils.isDolbyUnlocked() && mQYVideoView.getCurrentPosition() >= trialEndTime) {
                if (mLiveEventListener != null) {
                    mLiveEventListener.onDolbyTrialEnd(trialEndTime);
                }
                return;
            }
            // This sets the extend info on the caller's own AudioTrack object before conversion.
            addExtInfoToAudioTrack(targetTrack);
            LiveLog.debug(TAG, "AudioMode: ", "change dolby target track = ", targetTrack);
            if (targetTrack != null) {
                mQYVideoView.changeAudioTrack(QYPlayerUtils.getQYAudioTrack(targetTrack));
                // Switching to any track whose type is not 1 clears the flag.
                mIsDolbyChanging = targetTrack.getType() == 1;
            }
        }
    }

    /**
     * Replaces any existing extend info with a JSON object holding only only_play_audio set to 0;
     * a null track is left alone.
     */
    private static void addExtInfoToAudioTrack(AudioTrack targetTrack) {
        if (targetTrack == null) return;

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("only_play_audio", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        targetTrack.setExtendInfo(jsonObject.toString());
        LiveLog.debug(TAG, "AudioMode: ", "change language and dolby ,track = ", targetTrack);
    }

    @Override
    public void invokeCommand(int command, String ext) {
        LiveLog.debug(TAG, "invokeCommand", command, ext);

        // Commands are dropped silently when the view is gone.
        if (mQYVideoView != null) {
            mQYVideoView.invokeQYPlayerCommand(command, ext);
        }
    }

    public void invokeMethod(String methodName, Object value) {
        if (mQYVideoView == null) {
            return;
        }
        // Only this one method name is handled; value must be a non-null Boolean, since the cast
        // and unboxing throw otherwise.
        if (TextUtils.equals(methodName, "QYVideoView.useSameSurfaceTexture")) {
            mQYVideoView.useSameSurfaceTexture((Boolean) value);
        }
    }

    @Override
    public VideoInfo getVideoInfo() {
        // Built from the view's player info, then overlaid with the replay flag, the live start
        // time and the vertical flag; the view must still exist.
        VideoInfo info = QYPlayerUtils.getVideoInfo(mQYVideoView.getNullablePlayerInfo());

        info.setReplay(mPlayData != null && mPlayData.isReplay());
        info.setLiveStartTime(mLiveStartTime);
        info.setVertical(mVerticalVideo);
        return info;
    }

    @Override
    public LiveState getLiveState() {
        return mLiveState;
    }

    @Override
    public void onCompletion() {
        // The flag is set before stopping so onActivityResume will not restart; stopPlay(false)
        // keeps the data, and the listener sees onStopPlay before onCompletion.
        mIsCompleted = true;
        LiveLog.info(TAG, "onCompletion");
        stopPlay(false);
        if (mLiveEventListener != null) {
            mLiveEventListener.onCompletion();
        }
    }

    @Override
    public void onError(org.teldetix.video.data.PlayerError error) {
        LiveLog.info(TAG, "onError");
        // Keeps the error code, description and full text of the player error.
        LiveError liveError = new LiveError(error.getErrorCode(), error.getDesc(), error.toString());
        if (mLiveEventListener != null) {
            mLiveEventListener.onError(liveError);
        }
    }

    @Override
    public void onPrepared() {
        LiveLog.info(TAG, "onPrepared");
        if (mLiveEventListener != null) {
            mLiveEventListener.onPrepared();
        }
    }

    @Override
    public void onMovieStart() {
        super.onMovieStart();
        LiveLog.info(TAG, "onMovieStart");

        if (mQYVideoView != null) {
            // Play info is refreshed before the panorama flag is read; that flag later chooses the
            // render effect in doVRToggle.
            mQYVideoView.updatePlayInfo();
            mIsPanoramicVideo = QYPlayerUtils.getQYVideoInfo(mQYVideoView.getVideoInfo()).isPanoramic();
        }
        if (mLiveEventListener != null) {
            mLiveEventListener.onMovieStart();
        }
    }

    @Override
    public void onSeekBegin() {
        LiveLog.info(TAG, "onSeekBegin");
        if (mLiveEventListener != null) {
            mLiveEventListener.onSeekBegin();
        }
    }

    @Override
    public void onSeekComplete() {
        LiveLog.info(TAG, "onSeekComplete");
        if (mLiveEventListener != null) {
            mLiveEventListener.onSeekComplete();
        }
    }

    @Override
    public void onProgressChanged(long progress) {
        if (mLiveEventListener != null) {
            mLiveEventListener.onProgressChanged(progress);
        }
    }

    @Override
    public void onBufferingUpdate(boolean stop) {
        LiveLog.debug(TAG, "onBufferingUpdate", stop);
        if (mLiveEventListener != null) {
            mLiveEventListener.onBufferingUpdate(stop);
        }
    }

    @Override
    public void onVideoSizeChanged(int widht, int height) {
        LiveLog.debug(TAG, "onVideoSizeChanged", widht, height);
        // Equal sides count as horizontal; for example 720 by 1280 is vertical.
        mVerticalVideo = height > widht;
        if (mLiveEventListener != null) {
            mLiveEventListener.onVideoSizeChanged(widht, height);
        }
    }

    @Override
    public void onAdStateChange(int adStateCode) {
        LiveLog.debug(TAG, "onAdStateChange", adStateCode);
        if (mLiveEventListener != null) {
            mLiveEventListener.onAdStateChange(adStateCode);
        }
    }

    @Override
    public void showOrHideLoading(boolean isShow) {
        // Only logs; the listener is not told.
        LiveLog.debug(TAG, "showOrHideLoading", isShow);
    }

    @Override
    public void fetchCurrentPlayDetailSuccess(PlayerInfo playerInfo) {
        LiveLog.info(TAG, "fetchCurrentPlayDetailSuccess");
        // The listener receives a JSON object whose event field names this callback; any Throwable
        // raised here is discarded.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event", "fetchCurrentPlayDetailSuccess");
            if (null != mLiveEventListener) {
                mLiveEventListener.onPlayerEvent("fetchCurrentPlayDetailSuccess", jsonObject);
            }
        } catch (Throwable tr) {
        }
    }

    @Override
    public void onRateChange(boolean isChanged, PlayerRate rate, PlayerRate rateMax) {
        // Both rates must not be null, since the log calls toString on them.
        LiveLog.info(TAG, "onRateChange >>> isChanged :" + isChanged + " from :" + rate.toString() + " to :" + rateMax.toString());
        // On a change the stored request takes rateMax's rate, so a later refresh or startPlay()
        // asks for the new bit rate.
        if (isChanged) {
            // 更新playData中的码率
            if (mPlayData != null) {
                PlaybackDataEditor editor = new PlaybackDataEditor();
                editor.copyFrom(mPlayData);
                editor.setBitRate(rateMax.getRate());
                mPlayData = editor.build();
            }
        }
        if (mLiveEventListener != null) {
            mLiveEventListener.onRateChange(isChanged, convertCodeRate(rate), convertCodeRate(rateMax));
        }
    }

    @Override
    public void onAudioTrackChange(boolean isChangeFinish, QYAudioTrack rate, QYAudioTrack rateMax) {
        LiveLog.info(TAG, "onRateChange >>> isChangedFinish :" + isChangeFinish + " from :" + rate.toString() + " to :" + rateMax.toString());

        // The flag is true while a track change is in progress and false once it finishes; rate
        // and rateMax must not be null.
        mIsDolbyChanging = isChangeFinish ? false : true;
        LiveLog.info(TAG, "onAudioTrackChange");
        if (isChangeFinish) {
            if (mPlayData != null) {
                PlaybackDataEditor editor = new PlaybackDataEditor();
                editor.copyFrom(mPlayData);
                mPlayData = editor.build();
            }
        }
        if (mLiveEventListener != null) {
            mLiveEventListener.onAudioTrackChange(isChangeFinish, converterAudioTrack(rate), converterAudioTrack(rateMax));
        }
    }

    @Override
    public void onPlaying() {
        LiveLog.info(TAG, "onPlaying");
        if (null != mLiveEventListener) {
            mLiveEventListener.onPlaying();
        }
    }

    @Override
    public void onPaused() {
        LiveLog.info(TAG, "onPaused");
        if (null != mLiveEventListener) {
            mLiveEventListener.onPaused();
        }
    }

    @Override
    public boolean onAdUIEvent(int adUIEventCode, com.iqiyi.video.qyplayersdk.model.IAdsClient adsClient) {
        LiveLog.debug(TAG, "onAdUIEvent", adUIEventCode);
        if (null != mLiveEventListener) {
            return mLiveEventListener.onAdUIEvent(adUIEventCode);
        }
        return false;
    }

    @Override
    public boolean isNeedRequestPauseAds() {
        // False once the config has been cleared by stopPlay(true).
        if (mPlayerConfig != null) {
            return mPlayerConfig.isNeedRequestPauseAds();
        }
        return false;
    }

    @Override
    public void showVipTip(final BuyInfo buyInfo) {
        LiveLog.info(TAG, "showVipTip");

        // Needs both buy info and a listener; playback stops without reset, so data and config
        // stay for a startPlay after purchase.
        if (buyInfo != null && mLiveEventListener != null) {
            stopPlay(false);
            showMaskLayer(new VipMask(QYPlayerUtils.getLiveBuyInfo(buyInfo)));
        }
    }

    @Override
    public void onEpisodeMessage(int stage, String msg) {
        LiveLog.debug(TAG, "onEpisodeMessage", stage, msg);
        // Only stage 4 is parsed into a LiveStatus; the start time is stored only when episode,
        // play info and live time are all present, before handleEpisodeMessage runs.
        if (stage == 4) {
            LiveStatus status = QYPlayerUtils.getQYLiveStatus(stage, msg);

            if (status != null) {
                mLiveState = QYPlayerUtils.getLiveState(status);

                if (status != null && status.getEpisode() != null && status.getEpisode().getPlayInfo() != null
                        && status.getEpisode().getPlayInfo().getLiveTime() != null) {
                    mLiveStartTime = status.getEpisode().getPlayInfo().getLiveTime().getStartTime();
                }
                handleEpisodeMessage(status);
            }
        } else {
            // Any other stage retries the load first, shows the non-cancelable so_loading tip, and
            // then registers the download listener.
            PlayerSODownloadHandler downloadHandler = new PlayerSODownloadHandler(mActivity, this);
            downloadHandler.retryLoadSO();
            showMaskLayer(new TipMask(R.string.so_loading, false));
            downloadHandler.registSODownloadListerner();
        }
    }

    @Override
    public void onGotCommonUserData(com.iqiyi.video.qyplayersdk.core.data.model.QYLiveCommonUserData commonUserData) {
        LiveLog.info(TAG, "onGotCommonUserData");
        LiveCommonUserData userData = QYPlayerUtils.getLiveCommonUserData(commonUserData);
        if (mLiveEventListener != null) {
            mLiveEventListener.onGotCommonUserData(userData);
        }
    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData tryWatchingData) {
        LiveLog.info(TAG, "onTrialWatchingStart");
        super.onTrialWatchingStart(tryWatchingData);
        if (mLiveEventListener != null) {
            TrialWatchingInfo info = convertTrialWatchingData(tryWatchingData);
            mLiveEventListener.onTrialWatchingStart(info);
        }
    }

    private TrialWatchingInfo convertTrialWatchingData(

            TrialWatchingData data) {

        return new TrialWatchingInfo(data.trysee_type, data.trysee_startime, data.trysee_endtime, data.trysee_json);
    }

    @Override
    public void onTrialWatchingEnd() {
        LiveLog.info(TAG, "onTrialWatchingEnd");
        super.onTrialWatchingEnd();

    }

    /**
     * A non-empty vrsCode goes to the listener first and reaches handleVrsErrorCode only if not
     * intercepted; with no listener it is ignored. Without a code, the episode stage chooses a
     * mask or an auth request, and onLiveStatusChanged is sent only on this path.
     */
    private void handleEpisodeMessage(final LiveStatus status) {

        String vrsCode = null;
        if (status.getEpisode() != null && status.getEpisode().getPlayInfo() != null) {
            vrsCode = status.getEpisode().getPlayInfo().getVrsCode();
        }

        if (!TextUtils.isEmpty(vrsCode)) {
            //非空字符串
            if (mLiveEventListener != null) {
                if (!mLiveEventListener.interceptVrsCode(vrsCode)) {
                    handleVrsErrorCode(vrsCode);
                }
            }
        } else if (status.getEpisode() != null) {
            int vrsStage = status.getEpisode().getStage();
            if (vrsStage == 1) {
                // Stage 1 shows NotBeginMask when there is no play info or it is not charged;
                // otherwise authorization is requested for the current video id.
                if (status.getEpisode().getPlayInfo() == null || !status.getEpisode().getPlayInfo().isCharge()) {
                    showMaskLayer(new NotBeginMask());
                    LiveLog.info("play_core", "POST STAT_NOT_BEGIN!");
                } else {
                    ContentBuyPresenter presenter = new ContentBuyPresenter();
                    presenter.requestAuth(
                        String.valueOf(getVideoInfo().getVideoId()), false, new ContentBuyPresenter.IAuthCallback() {
                            @Override
                            public void onAuthenticated() {
                                startPlay();
                            }

                            @Override
                            public void onUnauthorized(final BuyInfo buyInfo) {
                                if (mHandler != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showVipTip(buyInfo);

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(final HttpException e) {
                                if (mHandler != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showMaskLayer(new TipMask(e.getMessage(), false));
                                        }
                                    });
                                }
                            }
                        });
                    LiveLog.info("play_core", "POST STAT_PAY_PANEL!");
                }
            } else if (vrsStage == 4) {
                showMaskLayer(new EndMask());
            } else if (vrsStage == 3) {
                showMaskLayer(new ChargeMask());
            }
            if (mLiveEventListener != null) {
                mLiveEventListener.onLiveStatusChanged(status.getEpisode().getStatus(), status);
            }
        }
        if (status.getEpisode() != null && status.getEpisode().getPlayInfo() != null) {
            LiveLog.info("play_core", "mLiveStatus isCharge：" + status.getEpisode().getPlayInfo().isCharge());
        }
    }

    private void handleVrsErrorCode(String codeStr) {

        // These three codes show NotBeginMask; any other non-empty code shows a TipMask with text
        // from the view.
        if (TextUtils.equals("A00110", codeStr) ||
                TextUtils.equals("A00111", codeStr) ||
                TextUtils.equals("A00112", codeStr)) {
            showMaskLayer(new NotBeginMask());
        } else if (!TextUtils.isEmpty(codeStr)) {
            // 错误提示语
            String tipText = null;
            // Exceptions and Errors from the lookup are caught, leaving tipText null so the local
            // fallback is used.
            try {
                tipText = mQYVideoView.getErrorTip(codeStr, null);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.getMessage();
            }
            // 播控无映射语时，展示本地错误提示语
            if (TextUtils.isEmpty(tipText)) {
                // For example a code B1 with no mapped text gives the loading_fail string followed
                // by [B1].
                tipText = mActivity.getResources().getString(R.string.loading_fail) + "[" + codeStr + "]";
            }
            showMaskLayer(new TipMask(tipText, false));
        }
    }

    /**
     * Masks are shown only through the listener; without one nothing is displayed.
     */
    final void showMaskLayer(MaskLayer layerInfo) {

        if (mLiveEventListener != null) {
            mLiveEventListener.showMaskLayer(layerInfo);
        }
    }

    /**
     * Values 0 to 4, 100, 101 and 200 pass through unchanged, and any other value becomes 0, e.g.
     * 7 gives 0.
     */
    private int convertVideoScaleType(int scaleType) {
        switch (scaleType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 100:
                return 100;
            case 101:
                return 101;
            case 200:
                return 200;
            default:
                return 0;
        }
    }

}
