/*
 * Abstract player control surface built on a FrameLayout. It inflates the player layout, creates a
 * mask-layer manager and a bottom-tips manager over its two containers, and turns player callbacks
 * (start, load error, trial, seek, audio track, network change) into masks and tips. Activity
 * lifecycle calls are forwarded to both managers, the ext-layer manager and the orientation
 * sensor. Flags captured on pause and stop decide, at the next start, whether playback is resumed,
 * paused or fully refreshed. The constructor calls the subclass hooks readAttributes and
 * createExtLayerManager, and most callbacks need setLivePlayer to have been called first.
 */
package com.velreren.zt.live.player.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velreren.zt.live.base.log.Log;
import com.velreren.zt.live.player.BtnConfig;
import com.velreren.zt.live.player.LiveTimeListener;
import com.velreren.zt.live.player.LiveVideoView;
import com.velreren.zt.live.player.PlayerEventManager;
import com.velreren.zt.live.player.PlayerListener;
import com.velreren.zt.live.player.ProgressListener;
import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.ScreenModeListener;
import com.velreren.zt.live.player.TrackCallback;
import com.velreren.zt.live.player.api.ContentBuyCallback;
import com.velreren.zt.live.player.api.LivePlayer;
import com.velreren.zt.live.player.bottomtip.BottomTipsManager;
import com.velreren.zt.live.player.bottomtip.info.StatusTipInfo;
import com.velreren.zt.live.player.bottomtip.info.TipData;
import com.velreren.zt.live.player.bottomtip.info.TipInfo;
import com.velreren.zt.live.player.bottomtip.info.TipInfoBase;
import com.velreren.zt.live.player.bottomtip.content.ActivityTipContent;
import com.velreren.zt.live.player.bottomtip.content.BottomTipContent;
import com.velreren.zt.live.player.bottomtip.content.StatusTipContent;
import com.velreren.zt.live.player.masklayer.MaskLayerManager;
import com.velreren.zt.live.player.masklayer.info.ErrorMaskInfo;
import com.velreren.zt.live.player.masklayer.info.LoadingMaskInfo;
import com.velreren.zt.live.player.masklayer.info.MaskInfo;
import com.velreren.zt.live.player.masklayer.info.NetworkMaskInfo;
import com.velreren.zt.live.player.masklayer.info.PlayingMaskInfo;
import com.velreren.zt.live.player.masklayer.info.TimedMaskInfo;
import com.velreren.zt.live.player.masklayer.info.TrialMaskInfo;
import com.velreren.zt.live.player.model.AudioTrack;
import com.velreren.zt.live.player.model.ErrorInfo;
import com.velreren.zt.live.player.model.LiveBuyInfo;
import com.velreren.zt.live.player.model.LiveCommonUserData;
import com.velreren.zt.live.player.model.LiveStatus;
import com.velreren.zt.live.player.model.PlaybackData;
import com.velreren.zt.live.player.model.PlayerBitRate;
import com.velreren.zt.live.player.model.PlayerState;
import com.velreren.zt.live.player.model.TrialEvent;
import com.velreren.zt.live.player.model.TrialState;
import com.velreren.zt.live.player.network.NetworkListener;
import com.velreren.zt.live.player.network.NetworkStatusReceiver;
import com.velreren.zt.live.player.ui.extlayer.ExtLayer;
import com.velreren.zt.live.player.ui.extlayer.ExtLayerImpl;
import com.velreren.zt.live.player.ui.extlayer.ExtLayerManager;
import com.velreren.zt.live.player.ui.screens.ScreenListener;
import com.velreren.zt.live.player.util.BitRateUtils;
import com.velreren.zt.live.player.util.FlowUtil;
import com.velreren.zt.live.player.util.NetworkTypeUtils;
import com.velreren.zt.live.player.util.NetworkUtil;
import com.velreren.zt.live.player.util.OrientationSensor;
import com.velreren.zt.live.player.util.PlayCheckUtils;
import com.velreren.zt.live.player.widgets.DialogSheet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsControllerView extends FrameLayout implements NetworkListener, ActivityCallbacks, PlayerUi,
        ScreenListener {
    protected TrackCallback trackCallback;
    /**
     * Null until setLivePlayer; onStartMovie, onTrialEvent and the lifecycle callbacks use it
     * without a null check.
     */
    private LivePlayer livePlayer = null;
    //视频容器
    protected LiveVideoView videoView = null;
    //屏幕模式
    private ScreenMode screenMode = ScreenMode.PORTRAIT;
    //屏幕模式状态监听
    private final List<ScreenModeListener> screenModeListeners = new ArrayList<>();
    //播放器状态监听
    private final List<PlayerListener> playerListeners = new ArrayList<>();
    //进度条监听
    private final List<ProgressListener> progressListeners = new ArrayList<>();
    //外部添加布局管理器
    private ExtLayerManager extLayer = null;


    /**
     * Both managers are created in inflateLayout during construction, so the lifecycle methods
     * call them directly.
     */
    private BottomTipsManager bottomTipsManager;
    private MaskLayerManager maskLayerManager;
    //等待显示的提示条
    private StatusTipInfo pendingTip;

    /**
     * Overwritten from the player's video info on every onStartMovie.
     */
    boolean isMovie = false;


    /******** Receiver **********/
    private NetworkStatusReceiver networkReceiver = null;

    private int count = 0;


    /******** Current Status Variables *********/
    private boolean pauseStatePending = true;
    /*标记播放器是否处于播放状态，网络恢复时据此继续播放*/
    private boolean wasPlaying = false;
    /*第一次主动触发播放的标记*/
    private boolean firstStart = true;
    /*App退到后台的时候，是否是暂停状态*/
    private boolean wasPaused = false;
    /*App退到后台的时候，是否是stop状态*/
    private boolean wasStopped = false;
    /*App退到后台时是否需要保持播放时间*/
    private boolean keepPosition = false;

    /******* Lock Status ********/
    /* Lock 用户手动控制视频控制栏显示的状态*/
    private boolean controlHidden = false;
    /* 是否锁屏*/
    protected boolean controlLocked = false;

    //resume 时是否重新开始播放
    private boolean refreshOnResume = false;


    /**
     * Snapshot of NetworkTypeUtils network types, taken on create and on each resume while that
     * utility is enabled. onActivityStart compares against it to choose between resuming and
     * refreshing.
     */
    private List<Integer> networkTypeCache = null;
    /********** Trial **********/
    TrialState trialState = new TrialState();


    /**
     * Created lazily by startOrientation and released and nulled in onActivityDestroy, so every
     * use checks for null.
     */
    private OrientationSensor orientationHelper = null;


    /**
     * When true, checkPlayPermission no longer blocks playback on a mobile network.
     */
    private boolean ignore4G = false;

    // 是否允许陀螺仪
    boolean gravityEnable = true;


    public AbsControllerView(Context context) {
        this(context, null);
    }


    public AbsControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * All constructors end here, so attributes are read before any view or manager exists.
     */
    public AbsControllerView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        // Runs inside this constructor, before the subclass constructor body and its field
        // initializers, so the override must not rely on subclass fields set there.
        readAttributes(context,attrs,defStyle);

        initViews();
    }

    abstract void readAttributes(Context context, AttributeSet attrs,int defStyle);

    /**
     * getActivity casts the context, so the view must be built with an Activity context or a
     * ClassCastException is thrown here.
     */
    private void initViews() {
        if(networkReceiver==null) {
            networkReceiver = new NetworkStatusReceiver(this);
        }
        // The receiver registered here is unregistered in onActivityDestroy.
        FlowUtil.registerReceiver(getActivity(), networkReceiver);

        // Runs before inflateLayout, so the mask and tips managers are still null while the
        // ext-layer manager is created.
        extLayer = createExtLayerManager();

        // Must come before the initial loading mask, because showMask uses the mask manager
        // created by the inflation step.
        inflateLayout();

        //初始显示loading
        showMask(new LoadingMaskInfo());
    }

    private void inflateLayout() {
        // Attaches the layout to this view; both containers looked up below must exist in it.
        inflate(getContext(), R.layout.player_piece_view, this);

        FrameLayout maskContainer = (FrameLayout) findViewById(R.id.mask_layer_container_overlying);
        FrameLayout tipsContainer = (FrameLayout) findViewById(R.id.layout_bottom_tips);

        maskLayerManager = new MaskLayerManager(getActivity(), maskContainer, this);

        bottomTipsManager = new BottomTipsManager(getActivity(), this, tipsContainer);
    }

    /**
     * Does nothing until the mask manager exists.
     */
    protected void applyMaskLayerScreen(int width,int height,ScreenMode screenMode){
        if(maskLayerManager!=null){
            maskLayerManager.onScreenModeChanged(screenMode,width,height);
        }
    }

    /**
     * Codes come from NetworkStatusReceiver. Example: playing on mobile stores wasPlaying true and
     * shows the network mask; a later (1, 2) resumes the player. A change to code 0 shows the
     * no-network error mask. Codes other than 0, 1 and 2 touch no mask but are still forwarded.
     */
    @Override
    public void onNetworkChanged(int oldNetwork, int newNetwork) {
        switch (newNetwork) {
            case 2: // wifi
                // Resume only on a transition into wifi. A repeated (2, 2) skips it but still
                // reaches the mask check below.
                if (oldNetwork != 2) {
                    if (wasPlaying) {
                        getLivePlayer().resume();
                    }
                }
                // Only when the current mask has code 259 or 260 is it replaced by the playing
                // mask and the stream reloaded; any other mask is left alone.
                if (maskLayerManager != null && maskLayerManager.getCurrentLayer() != null && (maskLayerManager.getCurrentLayer().getCode() == 259 || maskLayerManager.getCurrentLayer().getCode() == 260)) {
                    Log.info("play_core", "mNetChangeReceiver Post STAT_NORMAL");
                    PlayingMaskInfo maskInfo = new PlayingMaskInfo();
                    addLayer(maskInfo);
                    getLivePlayer().refresh();//re startPlayback
                }
                break;
            case 1: // 移动网络
                // Saved here so that a later switch back to wifi knows whether to resume; the
                // player and its current state must be non-null.
                wasPlaying = getLivePlayer().getCurrentState().isOnPlaying();
                Log.info("play_core", "mNetChangeReceiver Post STAT_NET_4G");
                addLayer(new NetworkMaskInfo());
                break;
            case 0: // 无网络
                Log.info("play_core", "mNetChangeReceiver Post STAT_NET_ERROR");
                ErrorMaskInfo ei = new ErrorMaskInfo(R.string.no_net, true);
                addLayer(ei);
                break;
        }

        // Reached for every change, including codes the switch does not handle.
        PlayerEventManager.getInstance().onNetworkStatus(oldNetwork, newNetwork);
    }

    protected Activity getActivity() {
        return (Activity) getContext();
    }

    abstract ExtLayerManager createExtLayerManager();

    public LiveVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void setLivePlayer(LivePlayer livePlayer) {
        this.livePlayer = livePlayer;
    }

    public LivePlayer getLivePlayer() {
        return livePlayer;
    }

    @Override
    public void attachVideoView(LiveVideoView view) {
        videoView = view;
    }

    @Override
    public void detachVideoView(LiveVideoView view) {
        videoView = null;
    }


    /**
     * Returns 0 when no video view is attached.
     */
    public int getVideoWidth() {
        return videoView == null ? 0 : videoView.getTypeValue();
    }

    @Override
    public void onScreenModeChanged(ScreenMode screenMode, int w, int h) {
        // Stored before fanning out, so listeners that call getScreenMode already see the new
        // mode.
        this.screenMode = screenMode;

        applyMaskLayerScreen(w, h, screenMode);
        if (extLayer != null) {
            extLayer.onScreenModeChanged(screenMode, w, h);
        }

        if (bottomTipsManager != null) {
            bottomTipsManager.onScreenModeChanged(screenMode, w, h);
        }


        for (ScreenModeListener listener : screenModeListeners) {
            listener.onScreenModeChanged(screenMode, w, h);
        }

    }


    @Override
    public ScreenMode getScreenMode() {
        return screenMode;
    }


    /**
     * State 1 locks and hides the controls, and 0 unlocks and shows them; both re-send the playing
     * mask. Any other value changes no flags but still reaches the tips and ext layer. For
     * example, state 2 passes false to the tips and true to the ext layer.
     */
    @Override
    public void onControlStateChanged(int state) {
        if (state == 1) {
            controlLocked = true;
            controlHidden = true;
            setControlVisible(false);
            PlayingMaskInfo maskInfo = new PlayingMaskInfo();
            addLayer(maskInfo);
        } else if (state == 0) {
            controlLocked = false;
            controlHidden = false;
            setControlVisible(true);
            PlayingMaskInfo maskInfo = new PlayingMaskInfo();
            addLayer(maskInfo);
        }

        if (bottomTipsManager != null) {
            // Tips are told true only when locking, and the ext layer is visible for every state
            // except 1.
            bottomTipsManager.onTipsVisibilityChanged(state == 1);
        }

        if (extLayer != null) {
            extLayer.onVisibilityChanged(state != 1);
        }
    }

    public boolean isMovie() {
        return isMovie;
    }

    public void showTip(TipInfo tip) {
        if (bottomTipsManager != null) {
            bottomTipsManager.showTip(tip);
        }
    }

    public void hideTip(TipInfo tip) {
        if (bottomTipsManager != null) {
            bottomTipsManager.hideTip(tip);
        }
    }

    public boolean isControlHidden() {
        return controlHidden;
    }

    /**
     * Besides the tips, every registered PlayerListener is told of the new visibility.
     */
    @Override
    public void setTipsVisible(boolean visible) {
        if (bottomTipsManager != null) {
            bottomTipsManager.setTipsVisible(visible);
        }

        for (PlayerListener listener : playerListeners) {
            listener.onVisibilityChanged(visible);
        }
    }

    /**
     * Has no effect until startOrientation has created the sensor.
     */
    @Override
    public void setOrientationEnabled(boolean enabled) {
        if (orientationHelper != null) {
            if (enabled) {
                orientationHelper.start();
            } else {
                orientationHelper.stop();
            }
        }
    }


    /**
     * Tips are reset on every check. The orientation sensor is started only while the state is at
     * or after preparing and before stopped, and startOrientation creates it at most once.
     */
    @Override
    public void onPlayerStateCheck() {
        if (bottomTipsManager != null) {
            bottomTipsManager.resetTips();
        }

        LivePlayer p = livePlayer;
        if (p != null) {
            PlayerState s = p.getCurrentState();
            if (s != null && s.isOnOrAfterPreparing() && s.isBeforeStopped()) {
                //init orientation sensor
                startOrientation();
            }
        }
    }


    @Override
    public void onLoadError(ErrorInfo error) {

        // A null error or an empty message falls back to the generic loading_fail string.
        String msg = error != null ? error.getMessage() : "";
        if (TextUtils.isEmpty(msg)) {
            msg = getResources().getString(R.string.loading_fail);
        }

        showMask(new ErrorMaskInfo(msg, false));
    }


    /**
     * Needs an attached video view and a parent view, whose size is used to lay out the video for
     * the current screen mode.
     */
    @Override
    public void onStartMovie() {
        Log.info("AbsControllerView", "onStartMovie ");
        wasPlaying = true;
        View parent = (View) getParent();
        videoView.applyScreenMode(screenMode, parent.getWidth(), parent.getHeight());
        isMovie = livePlayer.getVideoInfo().isMovie();
        addLayer(new PlayingMaskInfo());
        // pendingTip is not cleared, so a trial tip stored by onTrialEvent is shown again on every
        // start.
        if (pendingTip != null) {
            showTip(pendingTip);
        }
        TipData tipData = getLivePlayer().getPlayerConfig().getTipData();
        if (tipData != null) {
            showTip(tipData);
            // The config tip is cleared after being shown, so it appears only once.
            getLivePlayer().getPlayerConfig().setTipData(null);
        }


        if (extLayer != null) {
            extLayer.onStartMovie();
        }
    }


    /**
     * Without network only the no-network error mask is shown. When locked nothing else happens.
     * With an alternate bitrate, a play click shows the timed mask; otherwise the playing mask is
     * shown only if the current rate is supported. With no alternate bitrate nothing is shown.
     */
    @Override
    public void onNetworkPlayCheck(boolean isPlayClick) {
        if (!FlowUtil.isNetworkAvailable(getActivity())) {

            addLayer(new ErrorMaskInfo(R.string.no_net, true));
            return;
        }
        if (!controlLocked) {// 已经锁屏不需要处理其他逻辑
            if (BitRateUtils.hasAlternateRate(getLivePlayer())) {
                if (isPlayClick) {
                    addLayer(new TimedMaskInfo());
                } else if (BitRateUtils.isSupportedRate(getLivePlayer())) {
                    addLayer(new PlayingMaskInfo());
                }
            }
        }
    }


    /**
     * Returns the only_play_audio field, or 0 when the field is missing or the text is not valid
     * JSON. For example, {"only_play_audio":1} gives 1 and {} gives 0.
     */
    private int parseOnlyPlayAudio(String track) {
        int status = 0;

        try {
            JSONObject json = new JSONObject(track);
            status = json.optInt("only_play_audio", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return status;
    }

    @Override
    public void onAudioTrackChanged(boolean immediate, AudioTrack oldTrack, AudioTrack newTrack) {
        if (getLivePlayer() != null) {
            // Both tracks must be non-null; extend info that is not valid JSON counts as 0.
            int oldTrackOnlyPlayAudio = parseOnlyPlayAudio(oldTrack.getExtendInfo());
            int newTrackOnlyPlayAudio = parseOnlyPlayAudio(newTrack.getExtendInfo());

            // Tracks whose audio-only flags differ, or whose types are equal, produce no tip.
            if (oldTrackOnlyPlayAudio != newTrackOnlyPlayAudio) {
                return;
            }
            if (oldTrack.getType() == newTrack.getType()) return;
            final int oldId = oldTrack.getType();
            final int newId = newTrack.getType();

            // Read once, so the tip keeps this end time even if the player's value changes later.
            final long mEndTime = getLivePlayer().getDolbyTrialWatchingEndTime();
            TipInfoBase tip = new TipInfoBase() {
                @Override
                public long getEndTime() {
                    return mEndTime;
                }

                @Override
                public boolean isDismissible() {
                    return !immediate;
                }

                @Override
                public int getOldTrackId() {
                    return oldId;
                }

                @Override
                public int getNewTrackId() {
                    return newId;
                }

                @Override
                public long getDuration() {
                    // An immediate change gets a 2000 ms tip that cannot be dismissed; otherwise
                    // duration is -1 and it is dismissible.
                    return immediate ? 2000L : -1L;
                }

                @Override
                public BottomTipContent getContent() {
                    return new ActivityTipContent(getActivity());
                }
            };
            // Controls are hidden before the tip is handled, in both branches.
            setControlVisible(false);

            if (immediate) {
                hideTip(tip);
            } else {
                showTip(tip);
            }
        }
    }

    @Override
    public void onTrialEvent(TrialEvent event) {
        // A passing check stores a closeable status tip that onStartMovie shows. The tip reads
        // trialState live, so later updates to the trial appear in it. A failing check stops
        // playback without exit and starts the trial-end flow.
        if (trialState.checkTrial(event.trialInfo)) {
            pendingTip = new StatusTipInfo() {
                @Override
                public TrialState getTrialState() {
                    return trialState;
                }

                @Override
                public BottomTipContent getContent() {
                    return new StatusTipContent(getActivity(), AbsControllerView.this);
                }

                @Override
                public boolean isCloseable() {
                    return true;
                }

                @Override
                public long getDuration() {
                    return 0L;
                }
            };
        } else {
            livePlayer.stopPlay(false);
            showTrialEndTip();
        }
    }

    /**
     * A positive duration shows the trial-end flow here; zero or a negative value hands the
     * timeout to the player.
     */
    public void onTrialTimeout(boolean beforePlay, int duration) {
        if (duration > 0) {
            showTrialEndTip();
        } else {
            livePlayer.trialWatchingTimeOut(beforePlay);
        }
    }

    /**
     * The buy request ends in one of two masks: the trial mask built from the returned buy info,
     * or an error mask on failure.
     */
    private void showTrialEndTip() {
        requestContentBuy(new ContentBuyCallback() {
            @Override
            public void onResult(LiveBuyInfo buyInfo) {
                showMask(new TrialMaskInfo(buyInfo));
            }

            @Override
            public void onFailure() {
                showMask(new ErrorMaskInfo(R.string.pip_mode_err, false));
            }
        });
    }

    @Override
    public void onSeekTo(final long seekTime) {
        // The tip uses the seek time as its end time, cannot be dismissed, lasts 6000 and carries
        // 0 for both track ids.
        showTip(new TipInfoBase() {
            @Override
            public long getEndTime() {
                return seekTime;
            }

            @Override
            public BottomTipContent getContent() {
                return new ActivityTipContent(getActivity());
            }

            @Override
            public boolean isDismissible() {
                return false;
            }

            @Override
            public int getOldTrackId() {
                return 0;
            }

            @Override
            public int getNewTrackId() {
                return 0;
            }

            @Override
            public long getDuration() {
                return 6000L;
            }
        });
    }


    /**
     * addLayer and showMask both pass the mask straight to the mask manager.
     */
    @Override
    public void addLayer(MaskInfo maskInfo) {
        maskLayerManager.sendMask(maskInfo);
    }

    public void showMask(MaskInfo info) {
        maskLayerManager.sendMask(info);
    }


    /**
     * These four delegate to the video view, so one must be attached or they throw a
     * NullPointerException.
     */
    public void addListener(LiveTimeListener l) {
        videoView.addListener(l);
    }

    public void removeListener(LiveTimeListener l) {
        videoView.removeListener(l);
    }

    public void addCallback(BtnConfig l) {
        videoView.addCallback(l);
    }

    public void removeCallback(BtnConfig l) {
        videoView.removeCallback(l);
    }


    private DialogSheet dialogSheet;

    // 展示dialog，已显示的先关闭
    public void showDialogSheet(DialogSheet dialog) {
        // Only a dialog that is still showing is dismissed. Passing the dialog that is already
        // showing dismisses it and then shows it again; a null argument throws at show.
        if (dialogSheet != null && dialogSheet.isShowing()) {
            dialogSheet.dismiss();
            dialogSheet = null;
        }
        dialogSheet = dialog;
        dialogSheet.show();
    }

    @Override
    public void setVisible(boolean b) {
        setVisibility(b ? VISIBLE : GONE);

    }


    /**
     * Returns null when there is no ext-layer manager. Otherwise the layer is registered first and
     * then its view is built against the activity and returned for the caller to fill.
     */
    public FrameLayout addExtLayer(int layoutId, boolean fullScreen, ScreenModeListener listener) {
        if (extLayer != null) {
            ExtLayer layer = new ExtLayerImpl(layoutId, fullScreen, listener);
            extLayer.add(layer);
            return (FrameLayout) layer.createView(getActivity());
        }
        return null;
    }


    public void setGravityEnable(boolean enable) {
        gravityEnable = enable;
    }

    public boolean isIgnore4G() {
        return ignore4G;
    }

    public void setIgnore4G(boolean ignore) {
        ignore4G = ignore;
    }

    public boolean isPlayable() {
        return PlayCheckUtils.isPlayable(getActivity(), getLivePlayer());
    }

    /**
     * 8 requests landscape. 1 returns to portrait from landscape, or triggers back navigation when
     * already portrait. Any other value returns false, leaving it unhandled here.
     */
    @Override
    public boolean onRequestOrientation(int orientation) {
        boolean landscape = screenMode.isLandscape();
        if (orientation == 8) {
            videoView.requestScreenMode(ScreenMode.LANDSCAPE);
            return true;
        }
        if (orientation == 1) {
            // 竖屏时再请求竖屏视为返回
            if (landscape) {
                videoView.requestScreenMode(ScreenMode.PORTRAIT);
            } else if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreate() {
        // First snapshot, used if the activity is stopped before any resume.
        if (NetworkTypeUtils.isEnabled()) {
            networkTypeCache = NetworkTypeUtils.getNetworkTypes();
        }
        bottomTipsManager.onActivityCreate();
        maskLayerManager.onActivityCreate();
    }

    /**
     * The first start only clears firstStart. Later starts act only when checkPlayPermission
     * allows, otherwise its network mask stays. Example: backgrounded while playing with unchanged
     * network types gives wasStopped true and wasPaused false, so playback resumes and seeks to
     * -1. Changed network types, or a stop before prepared, trigger a full refresh.
     */
    @Override
    public void onActivityStart() {
        if (extLayer != null) {
            extLayer.onActivityStart();
        }
        bottomTipsManager.onActivityStart();
        maskLayerManager.onActivityStart();
        updateOrientationSensor();
        // Re-arms the flag so the next onActivityPause records the paused state once more.
        pauseStatePending = true;
        if (!firstStart) {
            if (checkPlayPermission()) {
                List<Integer> types = NetworkTypeUtils.isEnabled() ? NetworkTypeUtils.getNetworkTypes() : null;
                // Compared with the snapshot taken at the last resume, so only changes made while
                // in the background count.
                boolean changed = NetworkTypeUtils.isChanged(networkTypeCache, types);
                if (wasStopped && !changed) {
                    if (!wasPaused) {
                        getLivePlayer().resume();
                        if (!keepPosition) {
                            getLivePlayer().seekTo(-1L);
                        }
                    } else {
                        getLivePlayer().pause();
                    }
                } else {
                    Log.info("play_core", "before startPlayback");
                    getLivePlayer().refresh();
                }
            }
        } else {
            firstStart = false;
        }
    }

    @Override
    public void onActivityResume() {
        bottomTipsManager.onActivityResume();
        maskLayerManager.onActivityResume();
        if (extLayer != null) {
            extLayer.onActivityResume();
        }
        // Refreshing the snapshot here makes the next start compare against the state at this
        // resume.
        if (NetworkTypeUtils.isEnabled()) {
            networkTypeCache = NetworkTypeUtils.getNetworkTypes();
        }
        // One-shot: the flag is cleared before starting playback.
        if (getLivePlayer() != null && refreshOnResume) {
            refreshOnResume = false;
            getLivePlayer().startPlay();
        }
    }

    @Override
    public void onActivityPause() {
        bottomTipsManager.onActivityPause();
        maskLayerManager.onActivityPause();
        // Only the first pause after a start records wasPaused. The flag starts true, so a pause
        // before any start also records it.
        if (pauseStatePending) {
            wasPaused = getLivePlayer().getCurrentState().isOnPaused();
            pauseStatePending = false;
        }
        if (extLayer != null) {
            extLayer.onActivityPause();
        }
    }

    @Override
    public void onActivityStop() {
        // The player is paused only when prepared or later. wasStopped tells the next start
        // whether to resume or refresh.
        PlayerState currentState = getLivePlayer().getCurrentState();
        if (currentState != null && currentState.isOnOrAfterPrepared()) {
            getLivePlayer().pause();
            wasStopped = true;
        } else {
            wasStopped = false;
        }
        bottomTipsManager.onActivityStop();
        maskLayerManager.onActivityStop();
        if (extLayer != null) {
            extLayer.onActivityStop();
        }
        if (orientationHelper != null) {
            orientationHelper.pause();
        }
    }

    @Override
    public void onActivityDestroy() {
        bottomTipsManager.onActivityDestroy();
        maskLayerManager.onActivityDestroy();
        // Undoes the registration made in initViews.
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
        if (extLayer != null) {
            extLayer.onActivityDestroy();
        }
        if (orientationHelper != null) {
            orientationHelper.release();
            orientationHelper = null;
        }
    }

    public void setRefreshPlayOnResume(boolean refresh) {
        refreshOnResume = refresh;
    }

    @Override
    public boolean checkPlayPermission() {
        boolean rs=true;
        // Playback is blocked only on a mobile network when ignore4G is off and the user is not
        // logged in. For example, on mobile, logged out and ignore4G false, it shows the network
        // mask and returns false.
        if (FlowUtil.isMobileNetwork(FlowUtil.getNetworkType(
                getActivity())) && !isIgnore4G() && !NetworkUtil.isLoggedIn()) {
            addLayer(new NetworkMaskInfo());
            rs=false;
        }
        return rs;
    }

    public void stopPlay2(boolean isExit) {
        getLivePlayer().stopPlay(isExit);
    }

    public void requestContentBuy(ContentBuyCallback buyCallback) {
        livePlayer.requsetContentBuy(buyCallback);
    }

    public PlaybackData getPlayData() {
        return livePlayer.getPlayData();
    }



    /**
     * Acts only with an Activity context and only when no sensor exists yet, so repeated state
     * checks create a single sensor. The sensor gets the application context and is then attached
     * to the activity.
     */
    private void startOrientation() {
        if (getContext() != null && getContext() instanceof Activity && orientationHelper == null) {
            ButtonPolishText callback = new ButtonPolishText(this);
            orientationHelper = new OrientationSensor(getContext().getApplicationContext());
            orientationHelper.setCallback(callback);
            orientationHelper.attach((Activity) getContext());
            updateOrientationSensor();
        }
    }

    private void updateOrientationSensor() {
        if (orientationHelper != null) {
            // Full screen pauses the sensor and any other mode stops it. With the default
            // isFullScreen it is always stopped.
            if (isFullScreen()) {
                orientationHelper.pause();
            } else {
                orientationHelper.stop();
            }
        }
    }

    @Override
    public int getOrientation() {
        // Returns 0 when no sensor exists.
        return orientationHelper != null ? orientationHelper.getRotation() : 0;
    }


    public boolean isVideoOver() {
        // Returns true when no video view is attached.
        return videoView != null ? videoView.isSystemUiEnabled() : true;
    }

    /**
     * These hooks return false here; subclasses override them to declare their layout, and
     * isFullScreen also steers updateOrientationSensor.
     */
    public boolean hasSideBar(){
        return false;
    }

    public boolean hasBottomBar(){
        return false;
    }

    public boolean isFullScreen(){
        return false;
    }

    @Override
    public void notifyProgress(int progress) {
        // Progress is forwarded to every registered listener in registration order.
        for (ProgressListener l : progressListeners) {
            l.onProgress(progress);
        }
    }

    @Override
    public void setTrackCallback(TrackCallback trackCallback) {
        this.trackCallback = trackCallback;
    }

    /**
     * The callbacks from here on do nothing by default, and onCustomAction returns false, so
     * subclasses override only the ones they need.
     */
    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onTimeUpdate(long curTime) {

    }

    @Override
    public void onBufferUpdate(int percentage, int seconds) {

    }

    @Override
    public void onUserDataLoaded(LiveCommonUserData userData) {

    }

    @Override
    public void onPlayDataLoaded(PlaybackData playData) {

    }

    @Override
    public void onStatusChanged(String oldStatus, LiveStatus newStatus) {

    }

    @Override
    public void onExtraData(String parytType, JSONObject baseData) {

    }

    @Override
    public void onBitRateChanged(boolean isMobileOrMCEnvChange, PlayerBitRate oldBitRate, PlayerBitRate newBitRate) {

    }

    @Override
    public boolean onCustomAction(String eventName) {
        return false;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onSeekStart() {

    }

    @Override
    public void onSeekEnd() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void onReplay() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onRefresh() {

    }

}
