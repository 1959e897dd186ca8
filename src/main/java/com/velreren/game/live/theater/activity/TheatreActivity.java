/*
 * Plays a playlist of videos in landscape through the shared TheaterPlayer while pushing an RTC
 * recording into the room described by the intent's live data, and starts the live session once
 * that recording starts. onCreate reads the live data, builds the presenters, adds the playlist
 * fragment, attaches the player, plays the current playlist item and starts the RTC module; a
 * record-start callback then calls presenter.startLive, and onLiveStarted starts the headset check
 * and a one-minute live-track timer. Player events drive stats reporting, "query" and "align"
 * commands to the RTC side, and advancing through the playlist on completion. The stop paths (stop
 * button, chat ban and close notices, failure dialogs) end in stopLiveAndExit or
 * finishLiveSession. Stop results finish the activity and may open an end page. The field qipuId
 * and the PlaylistManager, RTCRecordManager and TheaterRecordManager singletons hold the state
 * these paths share.
 */
package com.velreren.game.live.theater.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.iqiyi.sdk.utils.JSONUtils;
import com.velreren.live.push.log.LogUtils;
import util.DensityUtil;
import config.AppContext;
import com.velreren.data.result.bet.BetPermissionData;
import com.velreren.data.result.live.StopLiveData;
import com.velreren.data.source.bet.BetDataSource;
import com.velreren.game.live.LiveApplication;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActivity;
import com.velreren.game.live.core.AppForegroundListener;
import com.velreren.game.live.core.AppForegroundMonitor;
import com.velreren.game.live.room.LiveRoomManager;
import com.velreren.game.live.mvp.bet.BetPresenter;
import com.velreren.game.live.mvp.bet.BetView;
import com.velreren.game.live.recorder.RecordEventListener;
import com.velreren.game.live.recorder.RecordStatusHandler;
import com.velreren.game.live.recorder.TheaterRecordManager;
import com.velreren.game.live.recorder.callback.RecorderStatusCallback;
import com.velreren.game.live.recorder.callback.SimpleRecorderStatusCallback;
import com.velreren.game.live.stat.ClickStats;
import com.velreren.game.live.stat.ErrorReporter;
import com.velreren.game.live.stat.LiveTrackStats;
import com.velreren.game.live.stat.PlayStatsReporter;
import com.velreren.game.live.stat.RecordStatsCallback;
import com.velreren.game.live.theater.player.TheaterPlayer;
import com.velreren.game.live.theater.playlist.PlaylistManager;
import com.velreren.game.live.theater.presenter.TheaterPresenter;
import com.velreren.game.live.theater.presenter.TheaterPresenterImpl;
import com.velreren.game.live.theater.presenter.TheaterView;
import com.velreren.game.live.theater.record.rtc.Command;
import com.velreren.game.live.theater.record.rtc.IdrXmlReader;
import com.velreren.game.live.theater.record.rtc.RTCRecordManager;
import com.velreren.game.live.theater.record.rtc.Result;
import com.velreren.game.live.theater.theatre.TheatreCallback;
import com.velreren.game.live.theater.theatre.TheatreFragment;
import com.velreren.game.live.theater.theatre.helper.TheatreProgressHelper;
import com.velreren.game.live.theater.theatre.helper.TheatreProgressHolder;
import app.live.ui.FragmentUtils;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.push.ui.camera.data.CreateRtmpLiveData;
import com.velreren.live.push.ui.camera.data.StartLiveData;
import com.velreren.live.push.ui.camera.live.LiveContract;
import com.velreren.live.push.ui.chat.ChatMessageListener;
import com.velreren.live.push.ui.chat.data.ChatNotice;
import com.velreren.live.push.ui.chat.store.ChatCache;
import com.velreren.live.push.ui.common.LiveEndActivity;
import com.velreren.live.push.ui.net.datasource.LiveDataSource;
import com.velreren.live.push.ui.theatre.data.TheatrePlaylistItem;
import com.velreren.live.push.ui.widget.SingleConfirmDialog;
import com.velreren.live.push.ui.widget.BanInfoDialog;
import com.velreren.live.push.ui.widget.ConfirmDialogFragment;
import com.velreren.live.push.ui.widget.ConfirmDialogListener;
import com.velreren.zt.live.player.LiveTimeListener;
import com.velreren.zt.live.player.LiveVideoView;
import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.model.AudioTrack;
import com.velreren.zt.live.player.model.PlayerBitRate;
import com.velreren.zt.live.player.model.PlayerInfo;
import com.velreren.zt.live.player.model.PlayerStatus;
import com.velreren.zt.live.room.chat.MsgInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import app.display.ScreenUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TheatreActivity extends BaseActivity implements
    BetView,
    TheaterView,
    TheatreCallback,
    ChatMessageListener {

    /**
     * Failed "query" replies handled since the last onPrepared; onPrepared resets it to 0 so each
     * newly prepared video gets its own three retries.
     */
    int retryCount = 0;
    /**
     * Read from the "live_data" intent extra in initData and may be null if the extra is absent;
     * only the RTC init there checks for null.
     */
    CreateRtmpLiveData liveData;
    FrameLayout panelLayout;
    TheaterPresenter presenter;

    private BanInfoDialog banInfoDialog;
    TheatreFragment playlistFragment;
    TheaterPlayer playerManager;
    private HeadsetReceiver headsetReceiver;

    private BetPresenter livePresenter;
    SingleConfirmDialog waitDialog;

    private LiveVideoView videoView;
    FrameLayout rootLayout;

    /**
     * Id of the video last loaded into the player; prepareCurrentVideo compares the playlist's
     * current item against it to detect a new selection, and onCompletion sets it to 0 at the end
     * of the list.
     */
    long qipuId;
    /**
     * Set from the start-live result in onLiveStarted and passed to LiveTrackStats when a video is
     * prepared.
     */
    long liveTrackId;
    private long parentId;
    String itemTitle;

    PlayStatsReporter statsReporter;
    private TheatreProgressHelper theatreHelper;

    /**
     * Handles the reply to the "query" command sent by queryMcuStatus: the reply JSON is parsed
     * into Result and its meta URL is handed to the presenter with an IdrXmlReader; an empty URL
     * is ignored.
     */
    RTCRecordManager.SendDataCallback idrCallback = new RTCRecordManager.SendDataCallback() {
        @Override
        public void onSuccess(String result) {
            String url = JSONUtils.fromJson(result, Result.class).getResult().getMetaUrl();
            LogUtils.d("RTCRecordManager", "idrList url: " + url);
            if (!TextUtils.isEmpty(url)) {
                presenter.loadIdrList(url, new IdrXmlReader());
            }
        }

        @Override
        public void onFailed(int code) {
            LogUtils.d("RTCRecordManager", "idrList url error: " + code);
            // Retries are counted after each re-send: failures with retryCount 0, 1 and 2 each
            // send another query, so the fourth failure in a row reaches the else branch.
            if (retryCount < 3) {
                queryMcuStatus();
                retryCount++;
            } else {
                // Nothing in this class reassigns the field afterwards, so later queryMcuStatus
                // calls send their command with a null callback.
                idrCallback = null;
            }
        }
    };

    /**
     * Registered with the player in initPlayer and removed in onDestroy before the player is
     * released.
     */
    private LiveTimeListener playerListener = new LiveTimeListener() {
        @Override
        public void onInitialized() {
            Log.e("ssssxj", "activity on initialized");
        }

        @Override
        public void onPrepared() {
            Log.e("ssssxj", "activity MediaEventListener on prepared");
            // Order matters: prepareCurrentVideo copies id, title and parent id from the
            // playlist's current item before startStatsReporting builds its reporter from those
            // fields, and retryCount is reset before the new query goes out.
            updateProgress();
            prepareCurrentVideo();
            startStatsReporting();
            retryCount = 0;
            queryMcuStatus();
            LiveTrackStats.INSTANCE.onPlayPrepared(liveTrackId);
        }

        @Override
        public void onPlaying() {
            Log.e("ssssxj", "activity MediaEventListener on playing");
            if (playlistFragment != null) {
                playlistFragment.showPlayingTitle(itemTitle);
            }
        }

        @Override
        public void onPaused() {
            Log.e("ssssxj", "activity MediaEventListener on pause");
        }

        @Override
        public void onStopped() {
            Log.e("ssssxj", "activity MediaEventListener on stop");
        }

        // Closes the stats for the finished video, then advances the shared playlist; a null next
        // item means the list is exhausted.
        @Override
        public void onCompletion() {
            Log.e("ssssxj", "activity on Completion");
            presenter.onPlayCompleted();
            stopStatsReporting();

            TheatrePlaylistItem nextItem = PlaylistManager.getInstance().getNextItem();
            PlaylistManager.getInstance().setCurrentItem(nextItem);
            if (nextItem == null) {
                // End of list: the player stops, the fragment gets play state 2, and qipuId drops
                // to 0 so any later current item counts as new in prepareCurrentVideo.
                playerManager.stop();
                if (playlistFragment != null) {
                    playlistFragment.setPlayState(2);
                    PlaylistManager.getInstance().setCurrentItem(null);
                    qipuId = 0L;
                }
            } else {
                // Plays the next id directly; qipuId, itemTitle and parentId catch up in
                // prepareCurrentVideo when onPrepared fires for it.
                playerManager.play(nextItem.getQipuId());
            }
            if (playlistFragment != null) {
                playlistFragment.refreshPlaylist();
            }
        }

        @Override
        public void onSeekCompleted() {

        }

        @Override
        public void onSeekStarted() {

        }

        @Override
        public void onPositionUpdate(long l) {
            // The presenter maps the player position to a recorder timestamp; only positive
            // results go out as an "align" command, so 0 or a negative value sends nothing.
            long recorderPtsUs = presenter.getRecorderPts(l);
            if (recorderPtsUs > 0L) {
                RTCRecordManager.getInstance().sendMCUCommand(
                    new Command("align", recorderPtsUs));
            }
        }

        @Override
        public void onBitRateChanged(boolean b, PlayerBitRate from, PlayerBitRate to) {

        }

        @Override
        public void onAudioTrackChanged(boolean b, AudioTrack from, AudioTrack to) {

        }

        @Override
        public void onReleased() {

        }

        @Override
        public void onSizeChanged(int width, int height) {

        }

        @Override
        public void onLoadingChanged(boolean b) {

        }

        @Override
        public void onInfo(PlayerInfo info) {

        }

        @Override
        public void onStatus(PlayerStatus status) {

        }
    };
    /**
     * Cleared only when the ban dialog closes with HIDE_END_PAGE; both stop-result handlers then
     * finish without starting an end page.
     */
    private boolean endPageEnabled = true;

    /**
     * Reacts only while TheaterRecordManager reports recording; progress is refreshed on every
     * return to the foreground.
     */
    private AppForegroundListener appStateListener = new AppForegroundListener() {
        @Override
        public void onBackground() {
            if (TheaterRecordManager.getInstance().isRecording()) {
                ToastUtils.show(LiveApplication.getInstance(), R.string.record_pause);
                RTCRecordManager.getInstance().onEnterBackground();
            }
        }

        @Override
        public void onForeground() {
            if (TheaterRecordManager.getInstance().isRecording()) {
                // The resume call is posted to the panel's message queue, so it runs on the main
                // thread after work already queued there.
                panelLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        RTCRecordManager.getInstance().onEnterForeground();
                    }
                });
            }
            updateProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before the player and RTC use them, and the live data is
        // read before the playlist fragment is built from it. The player is attached before the
        // first play. prepareCurrentVideo is true only if the playlist has a current item whose id
        // differs from qipuId, which starts at 0.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theatre);

        // Keeps the display on for the whole playback and recording session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        bindViews();
        initData();
        initPlaylistFragment();
        initPlayer();
        if (prepareCurrentVideo()) {
            startPlayback();
        }
        TheaterRecordManager.getInstance().init();
        initRtc();

        theatreHelper = new TheatreProgressHelper(this);
        AppForegroundMonitor.getInstance().addListener(appStateListener);

        ViewCompat.setFitsSystemWindows(rootLayout, true);
    }

    @Override
    public void onLiveStopped(com.velreren.live.push.ui.camera.data.StopLiveData result) {
        if (LiveRoomManager.getInstance().isLiveRoom()) {
            livePresenter.finishLive();
        } else {
            LiveTrackStats.INSTANCE.onLiveEnd(
                TheaterRecordManager.getInstance().getRecordInfo());
            if (!isFinishing()) {
                setResult(Activity.RESULT_OK);
                finish();
            }
            if (!endPageEnabled) {
                return;
            }

            if (result != null) {
                startActivity(new Intent(this, LiveEndActivity.class)
                    .putExtra("extras_stop_live_data", result));
            }
        }
    }

    @Override
    public void onBetPermission(BetPermissionData betPermissionData) {
        // Stores the bet permission on the shared record manager, where interceptStopForBet later
        // reads the betting state.
        TheaterRecordManager.getInstance().setCanBet(betPermissionData.canBet());
    }

    @Override
    public void onUnsettledBet(String betContent) {
        // The unsettled bet text becomes the detail line of the quit confirmation.
        showQuitConfirm(betContent);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onCountUpdated(Integer integer) {

    }

    @Override
    public void showError(String s) {

    }

    /**
     * Returns true when a bet is in progress in a live room; the stop is then handed to the bet
     * presenter's check instead of presenter.stopLive.
     */
    private boolean interceptStopForBet() {
        if (TheaterRecordManager.getInstance().isBetting()
            && LiveRoomManager.getInstance().isLiveRoom()) {
            livePresenter.checkBetBeforeStop();
            return true;
        } else {
            return false;
        }
    }

    private void bindViews() {
        panelLayout = findViewById(R.id.panel_layout);
        videoView = findViewById(R.id.video_view);
        rootLayout = findViewById(R.id.root_layout);
    }

    @Override
    protected void onStart() {
        // onStart and onStop forward the visibility lifecycle to both the player and the RTC
        // manager.
        super.onStart();
        playerManager.onStart();
        RTCRecordManager.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        playerManager.onStop();
        RTCRecordManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases are null-guarded where the object may never have been made: livePresenter
        // exists only in live rooms, recorderStatusListener only if initRtc succeeded, and
        // headsetReceiver only after onLiveStarted.
        super.onDestroy();

        presenter.destroy();
        playerManager.removeListener(playerListener);
        playerManager.release();
        if (livePresenter != null) {
            livePresenter.destroy();
        }
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }

        stopTrackTimer();
        stopStatsReporting();

        RTCRecordManager.getInstance().onDestroy();

        TheaterRecordManager.getInstance().release();

        // Clears the progress shared through the singleton holder, which updateProgress writes.
        TheatreProgressHolder.INSTANCE.reset();

        AppForegroundMonitor.getInstance().removeListener(appStateListener);
        if (recorderStatusListener != null) {
            recorderStatusListener.release();
            recorderStatusListener = null;
            liveEventListener = null;
        }
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
        if (playlistFragment != null) {
            playlistFragment.release();
        }
        if (statsTimer != null) {
            statsTimer.dispose();
            statsTimer = null;
        }
        if (statsReporter != null) {
            statsReporter.release();
            statsReporter = null;
        }

        ChatCache.INSTANCE.clear();
    }

    /**
     * Back is swallowed; the session ends only through the stop button or one of the dialogs.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onPlaylistItemSelected() {
        // Restarts playback only if the selected item differs from the one loaded; the player is
        // stopped before the new id is played.
        if (prepareCurrentVideo()) {
            playerManager.stop();
            startPlayback();
        }
    }

    @Override
    public void onPlaylistUpdated() {
        // Restarts when the player reports play state 1; startPlayback replays qipuId, so the
        // current playlist item is not re-read here.
        if (1 == playerManager.getPlayState()) {
            playerManager.stop();
            startPlayback();
        }
    }

    @Override
    public void onPanelHeightChanged(int height) {
        if (panelLayout == null) {
            return;
        }
        // The height arrives in dp and is converted to pixels for the panel's bottom margin.
        FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) panelLayout.getLayoutParams();
        lp.bottomMargin = DensityUtil.dp2px(height);
        panelLayout.setLayoutParams(lp);
    }

    @Override
    public void onPanelSlide(boolean expand) {
        if (panelLayout == null) {
            return;
        }
        // Despite its name this is a horizontal distance: minus 320dp in pixels minus the status
        // bar. If dp2px(320) returns 960 and the status bar is 72px, the panel slides to -1032px
        // when expanding (300 ms) and back to 0 when collapsing (200 ms).
        int duration = 0 - DensityUtil.dp2px(320) - DensityUtil.getStatusBarHeight();
        if (expand) {
            ObjectAnimator.ofFloat(panelLayout, "translationX", 0, duration).setDuration(300).start();
        } else {
            ObjectAnimator.ofFloat(panelLayout, "translationX", duration, 0).setDuration(200).start();
        }
    }

    @Override
    public void onCameraVisibilityChanged(boolean enabled) {
        // The camera toggle reaches the RTC manager even when the panel view is missing; a hidden
        // panel uses GONE, so it takes no layout space.
        RTCRecordManager.getInstance().showCamera(enabled);

        if (panelLayout == null) {
            return;
        }
        panelLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStopLiveClicked() {
        if (!interceptStopForBet()) {
            presenter.stopLive();
        }
    }

    /**
     * Answers the connection-failed dialog: retry starts recording again, cancel stops recording
     * and leaves.
     */
    class ConnectFailedListener implements ConfirmDialogListener {
        @Override
        public void onConfirm() {
            ClickStats.getInstance().onRetryClick();
            startRecord2(0);
        }

        @Override
        public void onCancel() {
            ClickStats.getInstance().onExitRecordClick();
            stopLiveAndExit();
        }
    }

    /**
     * Stops the push and clears the recording flag, then runs the stop-result path with null,
     * which finishes the activity without opening an end page.
     */
    final void stopLiveAndExit() {
        stopRecord2();
        TheaterRecordManager.getInstance().setRecording(false);
        onStopLiveResult((StopLiveData) null);
    }

    private void startRecord2(int preEndPtsUs) {
        RTCRecordManager.getInstance().startRecord(this);
    }

    private void stopRecord2() {
        RTCRecordManager.getInstance().stopRecord();
    }

    /**
     * Sends the player's current time with a "query" command; the reply goes to idrCallback, or
     * nowhere once the retries have run out.
     */
    final void queryMcuStatus() {
        RTCRecordManager.getInstance().sendMCUCommand(
            new Command("query", playerManager.getCurrentTime()), idrCallback);
    }

    ////////////////////// RTC
    private RecordStatusHandler recorderStatusListener;
    private RecordEventListener liveEventListener = new RecordEventListener() {
        @Override
        public void onRecordRestart(int preEndPtsUs) {
            // A restart request that arrives while the activity is finishing is dropped.
            if (isFinishing()) {
                return;
            }
            startRecord2(preEndPtsUs);
        }

        @Override
        public void onRecordFailed() {
            ToastUtils.show(AppContext.get(), R.string.record_failed);
        }

        @Override
        public void onConnectFailed() {
            // Without a network only a toast is shown; with one, a dialog offers retry or exit
            // through ConnectFailedListener.
            if (!FragmentUtils.isNetworkAvailable(TheatreActivity.this)) {
                ToastUtils.show(LiveApplication.getInstance(), R.string.record_network_disconnected);
                return;
            }

            ConfirmDialogFragment.Companion.newInstance(
                getString(R.string.record_invalid),
                getString(R.string.retry),
                getString(R.string.exit_record),
                new ConnectFailedListener())
                .show(getSupportFragmentManager(), "connect failed");
        }

        @Override
        public void onRtmpStatus(boolean connected) {
            if (!FragmentUtils.isNetworkAvailable(TheatreActivity.this)) {
                ToastUtils.show(LiveApplication.getInstance(), R.string.channel_unavailable);
                return;
            }

            // A connected stream triggers a live-track check; a lost one shows a dialog whose
            // confirm stops and exits through RtmpInvalidListener.
            if (connected) {
                presenter.checkLiveTrack(liveData.getLiveTrackId());
            } else {
                SingleConfirmDialog.Companion
                    .newInstance(getString(R.string.apps_alert),
                        getString(R.string.channel_unavailable), "",
                        new RtmpInvalidListener(), false, false)
                    .show(getSupportFragmentManager(), "rtmp invalid");
            }
        }
    };

    private void initRtc() {
        // Filters and options are set up on the panel before the RTC module itself is loaded.
        RTCRecordManager.getInstance().initFilterModule(this);
        RTCRecordManager.getInstance().initOptions(panelLayout);

        try {
            RTCRecordManager.getInstance().initRTCModule(TheatreActivity.this);
        } catch (Throwable e) {
            ErrorReporter.getInstance().report(1001, e.getMessage());
            panelLayout.post(new Runnable() {
                @Override
                public void run() {
                    SingleConfirmDialog.Companion
                        .newInstance(getString(R.string.retry),
                            getString(R.string.download_load_failed), "",
                            new LoadSoFailedListener(), false, false)
                        .show(getSupportFragmentManager(), "load failed");
                }
            });
            return;
        }

        // Both status callbacks are registered before recording starts, so they receive its first
        // events; statusCallback was already added in initData.
        recorderStatusListener = new RecordStatusHandler(liveEventListener);
        RTCRecordManager.getInstance().addRecorderStatusCallback(recorderStatusListener);
        RTCRecordManager.getInstance().addRecorderStatusCallback(new RecordStatsCallback());
        startRecord2(0);
    }


    private Disposable trackTimer;
    private void startTrackTimer() {
        // Flowable.interval waits one full period before its first tick, so the first live-track
        // check comes one minute after the live starts; ticks the main thread cannot take yet are
        // dropped rather than queued.
        trackTimer = Flowable.interval(1L, TimeUnit.MINUTES).onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    presenter.checkLiveTrack(liveData.getLiveTrackId());
                }
            });
    }

    private void stopTrackTimer() {
        if (trackTimer == null) {
            return;
        }
        trackTimer.dispose();
        trackTimer = null;
    }

    private void registerHeadsetReceiver() {
        // Does nothing if already registered, so a second onLiveStarted does not register a second
        // receiver.
        if (headsetReceiver != null) {
            return;
        }
        headsetReceiver = new HeadsetReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
    }

    private void initPlayer() {
        // 初始化播放器
        playerManager = TheaterPlayer.getInstance();
        // 添加要绑定的view
        videoView.applyScreenMode(ScreenMode.LANDSCAPE,
            ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        // The view is set to landscape at the screen's size before the shared player instance is
        // bound to it.
        playerManager.attachView(videoView);
        playerManager.addListener(playerListener);
    }

    private void initData() {
        Intent intent = getIntent();
        liveData = (CreateRtmpLiveData) intent.getSerializableExtra("live_data");
        // RTC room credentials are set only when live data was passed in.
        if (liveData != null) {
            // The live's MCU room is what the RTC push joins.
            RTCRecordManager.getInstance().init(this, liveData.getMcuUserId(), liveData.getMcuRoomId(),
                liveData.getMcuUserToken(), liveData.getMcuServerToken(), liveData.getMcuExpireTime(),
                liveData.getMcuUserUrl());
        }

        presenter = new TheaterPresenterImpl(this, new LiveDataSource());

        // 直播页请求是否有下注权限
        if (LiveRoomManager.getInstance().isLiveRoom()) {
            livePresenter = new BetPresenter(
                new BetDataSource(), this);
            livePresenter.requestBetPermission();
        }

        // statusCallback turns a record start into presenter.startLive; onLiveStarted removes it,
        // so later record restarts do not start the live again.
        RTCRecordManager.getInstance().addRecorderStatusCallback(statusCallback);
    }

    private void initPlaylistFragment() {
        // The fragment receives the possibly null live data and reports selections and panel
        // changes back through this activity as its callback.
        playlistFragment = TheatreFragment.newInstance(liveData);
        FragmentUtils.addFragment(getSupportFragmentManager(), playlistFragment, R.id.fragment_container);
        playlistFragment.setCallback(this);
    }

    private void startPlayback() {
        if (playlistFragment != null) {
            // The fragment gets play state 0 before the player is asked to play the loaded id.
            playlistFragment.setPlayState(0);
        }
        playerManager.play(qipuId);
    }

    /**
     * Returns true and copies the item's fields only for a new item. With qipuId 0 and a current
     * item of id 42, the fields update, the fragment is told and true is returned; a second call
     * with 42 returns false. A null current item also returns false.
     */
    final boolean prepareCurrentVideo() {
        TheatrePlaylistItem item = PlaylistManager.getInstance().getCurrentItem();
        if (item != null && item.getQipuId() != qipuId) {
            qipuId = item.getQipuId();
            itemTitle = item.getItemTitle();
            parentId = item.getParentId();
            LogUtils.i("TheatreActivity", "prepareCurrentVideoData====>" + itemTitle);
            if (playlistFragment != null) {
                playlistFragment.onItemChanged();
            }
            return true;
        }
        return false;
    }

    private Disposable statsTimer;
    private void startStatsTimer() {
        // Each minute the reporter gets the playback time divided by 1000, for example 125000
        // becomes 125.
        statsTimer = Flowable.interval(1L, TimeUnit.MINUTES).onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    if (statsReporter != null) {
                        statsReporter.update(
                            (int) (playerManager.getCurrentTime() / 1000L));
                    }
                }
            });
    }

    final void startStatsReporting() {
        // A new reporter is built for each prepared video from the fields prepareCurrentVideo just
        // set, starting from the player's start time divided by 1000.
        statsReporter = new PlayStatsReporter(qipuId, parentId, itemTitle);
        statsReporter.start((int) (playerManager.getStartTime() / 1000L));
        startStatsTimer();
    }

    final void stopStatsReporting() {
        // The timer is disposed before the reporter is stopped, so no tick updates a stopped
        // reporter; the reporter object stays until the next start or onDestroy.
        if (statsTimer != null) {
            statsTimer.dispose();
            statsTimer = null;
        }
        if (statsReporter != null) {
            statsReporter.stop();
        }
    }

    final void updateProgress() {
        // The float cast avoids integer division: progress 30 of max 120 gives 0.25 * 100 = 25.
        // With a max of 0 the division gives Infinity (or NaN for 0/0), which the int cast turns
        // into Integer.MAX_VALUE (or 0).
        int progress = (int) ((float) theatreHelper.getProgress() / theatreHelper.getMax() * 100.0F);
        TheatreProgressHolder.INSTANCE.setProgress(progress);
    }

    /**
     * Returns true when no wired headset is plugged in, after showing the headset dialog.
     */
    private boolean checkHeadset() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (!audioManager.isWiredHeadsetOn()) {
            showHeadsetDialog();
            return true;
        }
        return false;
    }

    private void showHeadsetDialog() {
        // A non-null waitDialog stops duplicates from stacking; HeadsetListener clears the field
        // when the user confirms.
        if (waitDialog == null) {
            waitDialog = SingleConfirmDialog.Companion.newInstance(getString(R.string.apps_alert),
                getString(R.string.no_headset), "",
                new HeadsetListener(), false, false);
            waitDialog.show(getSupportFragmentManager(), "headset");
        }
    }


    @Override
    public void onIdrListLoaded(List<Long> idrList) {
        LogUtils.d("RTCRecordManager", "idrList get");
    }

    @Override
    public void onLiveStarted(StartLiveData result) {
        checkHeadset();

        registerHeadsetReceiver();  // 注册广播

        liveTrackId = result.getLiveTrackId();
        startTrackTimer();

        RTCRecordManager.getInstance().removeRecorderStatusCallback(statusCallback);
    }

    @Override
    public void onStartLiveFailed() {
        // Confirm retries presenter.startLive; cancel ends the whole session.
        ConfirmDialogFragment.Companion.newInstance(getString(R.string.record_invalid),
            getString(R.string.live_start_failed),
            getString(R.string.live_start_failed_hint),
            new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    presenter.startLive();
                }

                @Override
                public void onCancel() {
                    finishLiveSession();
                }
            })
            .show(getSupportFragmentManager(), "Start failed");
    }

    /**
     * Registered in initData and removed in onLiveStarted; while registered, each record start
     * asks the presenter to start the live.
     */
    private RecorderStatusCallback statusCallback = new SimpleRecorderStatusCallback() {
        @Override
        public void onRecordStarted() {
            presenter.startLive();
        }
    };

    public void showCloseDialogWithIcon(LiveContract.CloseLiveType type, String message) {
        // An empty message falls back to the channel_unavailable text; the dialog's listener acts
        // on the close type.
        SingleConfirmDialog.Companion
            .newInstance(2131166350,
                getString(R.string.alert),
                "",
                TextUtils.isEmpty(message) ? getString(R.string.channel_unavailable) : message,
                new NormalInvalidListener(type), false, false)
            .show(getSupportFragmentManager(), "normal invalid");

    }

    @Override
    public void showBanDialog(String title, String message) {
        // A new dialog is built only if none exists or the last one is not visible. Dismissing it
        // ends the session, and its close-type callback can disable the end page first.
        if (banInfoDialog == null || !banInfoDialog.isVisible()) {
            banInfoDialog = BanInfoDialog.Companion.newInstance(title, message);
            banInfoDialog.setOnDismissListener(di -> onBanDialogDismissed(di));
            banInfoDialog.setCloseTypeCallback(type -> handleBanClose(type));
            banInfoDialog.show(getSupportFragmentManager(), "forbid");
        }
    }

    private void onBanDialogDismissed(DialogInterface dialogInterface) {
        finishLiveSession();
    }

    private void handleBanClose(BanInfoDialog.CloseType type) {
        if (type == BanInfoDialog.CloseType.HIDE_END_PAGE) {
            endPageEnabled = false;
        }
    }

    @Override
    public void showCloseDialog(LiveContract.CloseLiveType type, String message) {
        SingleConfirmDialog.Companion
            .newInstance(getString(R.string.alert),
                TextUtils.isEmpty(message) ? getString(R.string.channel_unavailable) : message,
                "",
                new NormalInvalidListener(type), false, false)
            .show(getSupportFragmentManager(), "normal invalid");

    }

    @Override
    public void showToast(String s) {
        ToastUtils.show(this, s);
    }


    @Override
    public void onMessageReceived(MsgInfo info) {
        // Content that does not parse into a ChatNotice is ignored; a null or empty notice message
        // becomes "".
        ChatNotice banContent = JSONUtils.fromJson(info.getContent(),
            ChatNotice.class);
        if (banContent == null) {
            return;
        }

        String reason = TextUtils.isEmpty(banContent.getMessage()) ? "" : banContent.getMessage();
        // Type 14 stops the track timer and shows the ban dialog with the reason as its title.
        // Type 13 stops the timer and shows a close dialog that stops and exits. Type 12 shows a
        // close dialog whose confirm does nothing.
        if (info.getMsgType() == 14) {
            stopTrackTimer();
            showBanDialog(reason, "");
        } else if (info.getMsgType() == 13) {
            stopTrackTimer();
            showCloseDialogWithIcon(LiveContract.CloseLiveType.STOP_AND_FINISH, reason);
        } else if (info.getMsgType() == 12) {
            showCloseDialogWithIcon(LiveContract.CloseLiveType.NONE, reason);
        }
    }

    @Override
    public void onStopLiveResult(StopLiveData result) {
        LiveTrackStats.INSTANCE.onLiveEnd(TheaterRecordManager.getInstance().getRecordInfo());
        if (!isFinishing()) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        if (!endPageEnabled) {
            return;
        }

        if (result != null) {
            startActivity(new Intent(this, com.velreren.game.live.activity.LiveEndActivity.class)
                .putExtra("key_data", result));
        }
    }

    @Override
    public void showQuitConfirm(String reason) {
        // The passed reason is the dialog's detail line; confirm ends the session and cancel
        // leaves everything running.
        ConfirmDialogFragment.Companion.newInstance(getString(R.string.self_normal_invalid),
            getString(R.string.quit_confirm),
            reason,
            new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    finishLiveSession();
                }

                @Override
                public void onCancel() {
                }
            })
            .show(getSupportFragmentManager(), "quit confirm");

    }

    private class RtmpInvalidListener implements SingleConfirmDialog.OnConfirmListener {
        @Override
        public void ok() {
            ClickStats.getInstance().onRtmpInvalidConfirm();
            stopLiveAndExit();
        }
    }

    private class LoadSoFailedListener implements SingleConfirmDialog.OnConfirmListener {
        @Override
        public void ok() {
            stopLiveAndExit();
        }
    }

    /**
     * Confirming closes the headset dialog and clears waitDialog, so a later check can show it
     * again.
     */
    private class HeadsetListener implements SingleConfirmDialog.OnConfirmListener {
        @Override
        public void ok() {
            ClickStats.getInstance().onHeadsetConfirm();
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    private class NormalInvalidListener implements SingleConfirmDialog.OnConfirmListener {

        private LiveContract.CloseLiveType type = null;

        public NormalInvalidListener(LiveContract.CloseLiveType type) {
            this.type = type;
        }

        @Override
        public void ok() {
            // STOP_AND_FINISH stops the push and exits; ONLY_FINISH closes the activity without
            // stopping recording first; NONE only lets the dialog close.
            if (type == LiveContract.CloseLiveType.STOP_AND_FINISH) {
                stopLiveAndExit();
            } else if (type == LiveContract.CloseLiveType.ONLY_FINISH) {
                TheatreActivity.this.finish();
            } else if (type == LiveContract.CloseLiveType.NONE) {
                // do nothing
            }
        }
    }

    /**
     * Clears the shared playlist, stops recording and asks the presenter to close the live. The
     * activity is not finished here; that happens when a stop result arrives.
     */
    final void finishLiveSession() {
        PlaylistManager.getInstance().clear();
        stopRecord2();
        TheaterRecordManager.getInstance().setRecording(false);
        presenter.closeLive();
        stopTrackTimer();
    }
}
