/*
 * Hosts a live video player inside a FrameLayout and forwards Activity lifecycle calls and
 * playback commands to the LivePlayer it creates and to an attached PlayerUi controller. The
 * constructor reads the XML attribute, registers the type holder, inflates the container and
 * creates the player, which reports its events to one ListenerHub. Listeners, callbacks and the
 * current controller are attached to that hub. Screen mode changes come from
 * onConfigurationChanged or requestScreenMode and end in applyScreenMode, which resizes the view,
 * informs the player and controller, and logs the change through PlayTracker. onActivityDestroy
 * sets livePlayer to null, after which the null-guarded playback methods do nothing.
 */
package com.velreren.zt.live.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.velreren.zt.live.base.util.ScreenUtils;
import com.velreren.zt.live.player.model.CodeRatesInfo;
import com.velreren.zt.live.player.model.PlaybackData;
import com.velreren.zt.live.player.model.PlayerBitRate;
import com.velreren.zt.live.player.model.PlayerConfig;
import com.velreren.zt.live.player.model.PlayerConfigBuilder;
import com.velreren.zt.live.player.model.PlayerState;
import com.velreren.zt.live.player.core.ControllerEventListener;
import com.velreren.zt.live.player.api.LifecycleListener;
import com.velreren.zt.live.player.api.LivePlayer;
import com.velreren.zt.live.player.core.PlayerRegistry;
import com.velreren.zt.live.player.masklayer.info.TimedMaskInfo;
import com.velreren.zt.live.player.ui.DefaultControllerView;
import com.velreren.zt.live.player.ui.PlayerUi;
import com.velreren.zt.live.player.ui.VisibleController;
import com.velreren.zt.live.player.util.BitRateUtils;
import com.velreren.zt.live.player.util.DimenUtils;

public class LiveVideoView extends FrameLayout implements LifecycleListener {
    /**
     * Holds the live_player XML attribute; it stays -1 when the view is built without attributes
     * or the attribute is absent.
     */
    private int playerTypeAttr = -1;
    private PlayerTypeHolder helper;
    private PlayerUi playerController = null;
    private LivePlayer livePlayer = null;
    TrackCallback trackCallback = null;
    /**
     * Given to the player as its event listener in initPlayer; addListener, addCallback and
     * setPlayerController register receivers on it.
     */
    private final ListenerHub listenerHub = new ListenerHub(); // 全部发送
    private ViewGroup videoContainer;
    /**
     * The mode last set by applyScreenMode, starting as PORTRAIT. onConfigurationChanged and
     * requestScreenMode compare against it so they do not re-enter the current mode. getScreenMode
     * does not read this field; it asks the controller instead.
     */
    private ScreenMode screenMode = ScreenMode.PORTRAIT;
    private int videoHeight;
    private int videoWidth;
    /**
     * When false, mode changes leave the window's system UI and fullscreen state alone.
     */
    private boolean systemUiEnabled = true;

    public LiveVideoView(Context context) {
        this(context, null);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read first. The holder must exist before registration and before
        // initPlayer, which reads its type value.
        readAttributes(context, attrs);

        helper = new PlayerTypeHolder(this);
        // Inflation must come before initPlayer, which looks up the qy_video_view container in
        // this layout. Any PlayerUi child in the layout reaches setPlayerController through
        // onViewAdded.
        LayoutInflater.from(context).inflate(R.layout.zt_live_player_view, this);
        registerHelper();
        initPlayer();
    }

    /**
     * A null attrs, as from the one-argument constructor, leaves playerTypeAttr at -1. The
     * TypedArray is recycled once the value is read.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiveVideoView);
        if (a == null) {
            return;
        }
        playerTypeAttr = a.getInteger(R.styleable.LiveVideoView_live_player, -1);
        a.recycle();
    }

    private void registerHelper() {
        PlayerRegistry.register(helper);
    }

    private void initPlayer() {
        // The context is cast to Activity without a check, so this view must be created with an
        // Activity context or the cast throws ClassCastException.
        Activity activity = (Activity) getContext();
        videoContainer = (ViewGroup) findViewById(R.id.qy_video_view);
        final int typeValue = helper.getTypeValue();
        // The player implementation is chosen by the holder's type value. A null result aborts
        // construction with a RuntimeException.
        livePlayer = TextDic.getInstance().createPlayer(activity, videoContainer, typeValue);
        if (livePlayer == null) {
            throw new RuntimeException("LivePlayer Class not exists!");
        }
        livePlayer.setLiveEventListener(listenerHub);
        // One PlayerStateHandler is registered both as a time listener and as a button callback,
        // so it receives both kinds of hub events.
        PlayerStateHandler helperController = new PlayerStateHandler(this, livePlayer);
        addListener(helperController);
        addCallback(helperController);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Any PlayerUi child, whether it comes from XML or from addView, becomes the controller,
        // and setPlayerController removes the previous one.
        if (child instanceof PlayerUi) {
            setPlayerController((PlayerUi) child);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 检查一下playerController
        if (playerController == null) {
            // Runs after the XML children are added, so a default controller is created only when
            // the layout supplied none. Adding it passes through onViewAdded.
            addView(new DefaultControllerView(getContext()));
        }

        listenerHub.notifyInflated();

        setCutoutMode();
    }

    /**
     * Reads the window attributes, changes the cutout mode and writes the whole set back; on older
     * API levels the window keeps its default.
     */
    private void setCutoutMode() {
        //AndroidP设置刘海屏显示模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            ((Activity) getContext()).getWindow().setAttributes(lp);
        }
    }

    // --------------------- View Life Cycle Interface ----------------------------
    @Override
    public void onActivityCreate() {
        // Forces portrait at creation. Any exception here, including a failed Activity cast, is
        // printed and ignored so the rest of the setup still runs.
        try {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registers the holder again when no holder is registered for this type value, for example
        // after a previous onActivityDestroy unregistered it.
        if (!PlayerRegistry.isRegistered(helper.getTypeValue())) {
            PlayerRegistry.register(helper);
        }
        // Each lifecycle hook calls the player before the controller, and each call is
        // null-guarded.
        if (livePlayer != null) {
            livePlayer.onActivityCreate();
        }
        if (playerController != null) {
            playerController.onActivityCreate();
        }
    }

    @Override
    public void onActivityStart() {
        if (livePlayer != null) {
            livePlayer.onActivityStart();
        }
        if (playerController != null) {
            playerController.onActivityStart();
        }
    }

    @Override
    public void onActivityResume() {
        if (livePlayer != null) {
            livePlayer.onActivityResume();
        }
        if (playerController != null) {
            playerController.onActivityResume();
        }
    }

    @Override
    public void onActivityPause() {
        if (livePlayer != null) {
            livePlayer.onActivityPause();
        }
        if (playerController != null) {
            playerController.onActivityPause();
        }
    }

    @Override
    public void onActivityStop() {
        if (livePlayer != null) {
            livePlayer.onActivityStop();
        }
        if (playerController != null) {
            playerController.onActivityStop();
        }
    }

    @Override
    public void onActivityDestroy() {
        if (livePlayer != null) {
            livePlayer.onActivityDestroy();
            // The player reference is dropped after destroy, so later playback calls through this
            // view do nothing.
            livePlayer = null;
        }
        if (playerController != null) {
            playerController.onActivityDestroy();
        }
        PlayerRegistry.unregister(helper);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes are ignored unless the view is hosted by an Activity.
        if (getContext() == null || !(getContext() instanceof Activity)) {
            return;
        }
        //竖屏
        if (newConfig != null) {
            // Only a move between portrait and landscape acts. A portrait configuration leaves
            // LANDSCAPE through enterPortrait. Any other orientation enters landscape only from
            // PORTRAIT, so PORTRAIT_FULL and PIP are kept as they are.
            boolean isOrientationPortrait = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
            if (isOrientationPortrait) {
                if (screenMode.isLandscape()) {
                    enterPortrait((Activity) getContext());
                }
            } else {
                if (screenMode.isPortrait()) {
                    enterLandscape((Activity) getContext());
                }
            }
        }
    }
    // --------------------- View Life Cycle Interface ----------------------------

    // ------------------ Layout and Measure -----------------------
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // The width must be bounded: an UNSPECIFIED width throws, while AT_MOST and EXACTLY both
        // use the spec size.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new IllegalArgumentException("LiveVideoView must have exact width");
        }
        int width = widthSpecSize;
        // Unless the height is exact, it falls back to 16:9. For example, a width of 1080 gives
        // 1080 * 9 / 16 = 607.5, which rounds to 608.
        int height = heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize
                : Math.round(width * 9f / 16);

        // force children to exact spec
        super.measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        // Before this, each child that is not GONE was measured to exactly width by height, so
        // every visible child fills the view.
        setMeasuredDimension(width, height);
    }
    // ------------------ Layout and Measure -----------------------

    // ------------------ Player Operation -------------------------

    public void startPlay(PlaybackData source, PlayerConfig config) {

        // Nothing is started once the player has been dropped. A null config is replaced with a
        // default one built by PlayerConfigBuilder.
        if (livePlayer != null) {
            if (config == null) {
                config = new PlayerConfigBuilder().build();
            }
            if (playerController != null) {
                // A new TimedMaskInfo layer is added to the controller before every start.
                playerController.addLayer(new TimedMaskInfo());
            }
            livePlayer.startPlay(source, config);

            if (playerController != null) {
                playerController.onPlayDataLoaded(source);
            }

            // source must be non-null, since its start time is read here. The mode that is logged
            // comes from the controller, or is UNKNOWN when there is none.
            PlayTracker.getInstance().track(getContext(), source.getStartTime(), getScreenMode().toString());
        }
    }

    public void pause() {
        if (livePlayer != null) {
            livePlayer.pause();
        }
    }

    public void resume() {
        if (livePlayer != null) {
            livePlayer.resume();
        }
    }

    public void stopPlay(boolean clearUi) {
        if (livePlayer != null) {
            livePlayer.stopPlay(clearUi);
        }
    }

    public void seekTo(long pos) {
        if (livePlayer != null) {
            livePlayer.seekTo(pos);
        }
    }

    public void setMute(boolean muted) {
        if (livePlayer != null) {
            livePlayer.setMute(muted);
        }
    }

    public long getDuration() {
        // Both duration and position return -1 when there is no player.
        return livePlayer != null ? livePlayer.getDuration() : -1;
    }

    public long getCurrentPosition() {
        return livePlayer != null ? livePlayer.getCurrentPosition() : -1;
    }

    public PlayerBitRate getCurrentBitRate() {
        // getCurrentCodeRates is called twice. The result is null when there is no player or no
        // current rates.
        PlayerBitRate rate = null;
        if (getCurrentCodeRates() != null) {
            rate = getCurrentCodeRates().getBitRate();
        }
        return rate;
    }

    public CodeRatesInfo getCurrentCodeRates() {
        if (livePlayer != null) {
            return livePlayer.getCurrentCodeRates();
        }
        return null;
    }

    public void changeBitRate(PlayerBitRate rate) {
        if (livePlayer != null) {
            livePlayer.changeCodeRate(rate);
        }
    }

    public PlayerState getCurrentState() {
        return livePlayer != null ? livePlayer.getCurrentState() : null;
    }
    // ------------------ Player Operation -------------------------

    // --------------------- 视频状态变更监听 ------------

    public void addListener(LiveTimeListener listener) {
        listenerHub.addListener(listener);
    }

    public void removeListener(LiveTimeListener listener) {
        listenerHub.removeListener(listener);
    }

    public void addCallback(BtnConfig callback) {
        listenerHub.addCallback(callback);
    }

    public void removeCallback(BtnConfig callback) {
        listenerHub.removeCallback(callback);
    }
    // --------------------- 视频状态变更监听  ------------

    //---------------------  播放控制界面  -------------------
    public void setPlayerController(PlayerUi controller) {
        // Setting the same controller does nothing. This also stops the nested call from
        // onViewAdded when addView below adds the controller's view, because playerController is
        // already assigned by then.
        if (playerController == controller) {
            return;
        }

        if (playerController != null) {
            // The old controller is unhooked from the hub and from this view before its view is
            // removed.
            listenerHub.setEventListener((ControllerEventListener) null);
            playerController.detachVideoView(this);
            if (playerController instanceof View) {
                removeView((View) playerController);
            }
        }

        // Passing null only detaches and removes the current controller.
        playerController = controller;
        if (playerController != null) {
            // A view that already has this view as its parent, as on the XML path, is not added
            // twice. A view with a different parent would make addView throw
            // IllegalStateException.
            if (playerController instanceof View
                    && ((View) playerController).getParent() != this) {
                addView((View) playerController);
            }
            playerController.attachVideoView(this);
            // 设置监听
            listenerHub.setEventListener(playerController);
            // 通知基本信息
            playerController.setLivePlayer(livePlayer);
        }
    }

    public VisibleController getVisibleController() {
        // Returns null unless the controller also implements VisibleController.
        if (playerController != null && playerController instanceof VisibleController) {
            return (VisibleController) playerController;
        }

        return null;
    }

    public ScreenMode getScreenMode() {
        // Can differ from the screenMode field, because this asks the controller.
        if (playerController != null) {
            return playerController.getScreenMode();
        } else {
            return ScreenMode.UNKNOWN;
        }
    }

    public void setSystemUiByPlayer(boolean systemUiEnabled) {
        this.systemUiEnabled = systemUiEnabled;
    }

    public boolean isSystemUiEnabled() {
        return systemUiEnabled;
    }

    public void requestScreenMode(ScreenMode mode) {
        // Landscape is only requested from PORTRAIT, and only as an orientation request; no resize
        // happens here. PORTRAIT_FULL is applied directly. PORTRAIT either rotates back from
        // landscape or resizes directly from PORTRAIT_FULL. UNKNOWN and PIP match no branch and
        // change nothing.
        if (!(getContext() instanceof Activity)) {
            return; // 防止意外
        }
        Activity activity = (Activity) getContext();
        if (mode.isLandscape()) {
            if (screenMode.isPortrait()) {
                // The lock flag is true only when the controller's orientation value equals 2.
                boolean tryLock = playerController != null && playerController.getOrientation() == 2;
                BitRateUtils.requestOrientation(activity, true, tryLock);
            }
        } else if (mode.isPortraitFull()) {
            enterPortraitFull(activity);
        } else if (mode.isPortrait()) {
            if (screenMode.isLandscape()) {
                BitRateUtils.requestOrientation(activity, false, false);
            } else if (screenMode.isPortraitFull()) {
                enterPortrait(activity);
            }
        }
    }

    private void enterPortraitFull(Activity activity) {
        // Ignored while in landscape. Otherwise the view takes the full screen size in portrait,
        // and the system UI is changed at once rather than posted.
        if (!screenMode.isLandscape()) {
            applyScreenMode(ScreenMode.PORTRAIT_FULL,
                    ScreenUtils.getScreenWidth(activity),
                    ScreenUtils.getScreenHeight(activity));
            if (systemUiEnabled) {
                BitRateUtils.setSystemUi(activity.getWindow(), false, true);
            }
        }
    }

    private void enterLandscape(Activity activity) {
        int width;
        // The width is the decor view's height when DimenUtils says so, and otherwise the screen
        // width; the height is always the screen height.
        if (DimenUtils.shouldUseDecorHeight(activity, livePlayer)) {
            width = activity.getWindow().getDecorView().getHeight();
        } else {
            width = ScreenUtils.getScreenWidth(activity);
        }
        applyScreenMode(ScreenMode.LANDSCAPE,
                width,
                ScreenUtils.getScreenHeight(activity));
        if (systemUiEnabled) {
            // The fullscreen change is posted to the view's message queue instead of being applied
            // inside the configuration callback.
            post(new Runnable() {
                @Override
                public void run() {
                    BitRateUtils.setFullScreen(activity.getWindow(), true);
                }
            });
        }
    }

    private void enterPortrait(final Activity activity) {
        int width = ScreenUtils.getScreenWidth(activity);
        // The portrait height is 16:9 of the screen width, so a width of 1080 gives 608, the same
        // as the onMeasure fallback.
        int height = Math.round(width * 9f / 16);
        applyScreenMode(ScreenMode.PORTRAIT,
                width,
                height);
        if (systemUiEnabled) {
            post(new Runnable() {
                @Override
                public void run() {
                    BitRateUtils.setFullScreen(activity.getWindow(), false);
                }
            });
        }
    }

    /**
     * This method is public, so callers can also set PIP or any size directly. It needs a non-null
     * player and existing layout params, because both are used without null checks.
     */
    public void applyScreenMode(ScreenMode screenMode, int width, int height) {
        this.screenMode = screenMode;
        videoHeight = height;
        videoWidth = width;
        livePlayer.changeVideoSize(width, height, screenMode);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // After resizing, the controller is hidden for PIP and shown for every other mode, and
        // then it is told the new size.
        setLayoutParams(layoutParams);

        // 通知控制view
        if (playerController instanceof VisibleController) {
            ((VisibleController) playerController).setVisible(screenMode != ScreenMode.PIP);
        }

        if (playerController != null) {
            playerController.onScreenModeChanged(screenMode, width, height);
        }
        // This logs the current playback position, whereas startPlay logs the source's start time.
        PlayTracker.getInstance().track(getContext(), livePlayer.getCurrentPosition(), screenMode.toString());
    }


    //---------------------  播放控制界面  -------------------

    public void setTrackCallback(TrackCallback trackCallback) {
        // The callback is stored and passed only to the controller attached at this moment, and
        // only if that controller is a VisibleController.
        this.trackCallback = trackCallback;
        if (getVisibleController() != null) {
            getVisibleController().setTrackCallback(trackCallback);
        }
    }

    public int getTypeValue() {
        return helper.getTypeValue();
    }
}
