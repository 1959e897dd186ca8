/*
 * Builds the controls of one screen mode inside a container. The constructor adds two gradient
 * views and four LinearLayout bars, and subclasses fill the bars through addButton. addButton
 * turns each bit that is set in both a button mask and allowFlags into a button, and bindButton
 * wires that button to this presenter. setControlVisible shows or hides the bars, and every show
 * restarts a five-second auto-hide; the frozen and pressing flags suspend this. Touch handling
 * separates a tap, which toggles the bars, from a horizontal slide, which drives the progress.
 * onActivityDestroy cancels the timer, unregisters the player listener and releases every bound
 * button.
 */
package com.velreren.zt.live.player.ui.screens;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.zt.live.player.LiveTimeListener;
import com.velreren.zt.live.player.PlaybackTickListener;
import com.velreren.zt.live.player.PlayerCallback;
import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.ScreenModeListener;
import com.velreren.zt.live.player.api.LivePlayer;
import com.velreren.zt.live.player.config.BitFlags;
import com.velreren.zt.live.player.ui.AbsControllerView;
import com.velreren.zt.live.player.ui.playerbtns.BtnLayoutParams;
import com.velreren.zt.live.player.ui.playerbtns.gyro.GyroBtn;
import com.velreren.zt.live.player.ui.playerbtns.IPlayerBtn;
import com.velreren.zt.live.player.ui.playerbtns.IPlayerBtn.Gravity;
import com.velreren.zt.live.player.ui.playerbtns.PlayPauseBtn;
import com.velreren.zt.live.player.ui.playerbtns.RefreshBtn;
import com.velreren.zt.live.player.ui.playerbtns.ToggleBtn;
import com.velreren.zt.live.player.ui.playerbtns.bitstream.BitStreamBtn;
import com.velreren.zt.live.player.ui.playerbtns.dolby.DolbyBtn;
import com.velreren.zt.live.player.ui.playerbtns.freeflow.FlowBtn;
import com.velreren.zt.live.player.ui.playerbtns.freeflow.FlowPortraitBtn;
import com.velreren.zt.live.player.ui.playerbtns.seekbar.LandProgressSeekBar;
import com.velreren.zt.live.player.ui.playerbtns.seekbar.PortraitProgressSeekBar;
import com.velreren.zt.live.player.util.DimenUtils;
import com.velreren.zt.live.player.widgets.DialogSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls of one screen mode in its container: top, bottom, left and right bars with the
 * buttons that the skin names and the allow flags let through, over gradient backgrounds. A tap
 * shows or hides them; shown, they hide again after five seconds. The buttons reach the player
 * through this presenter.
 */
public abstract class AbsScreenPresenter implements ScreenPresenter, IPlayerBtn.BtnActionListener {
    /**
     * Delay before autoHide runs, used by both setControlVisible and onPressEnd.
     */
    private static final long AUTO_HIDE_MILLIS = 5000L;

    protected final Activity activity;
    protected final ViewGroup container;
    protected final AbsControllerView controlView;
    protected long allowFlags;
    protected AbsControllerView playerUi;
    protected ViewGroup topGroup;
    protected ViewGroup bottomGroup;
    protected ViewGroup leftGroup;
    protected ViewGroup rightGroup;
    protected View topBackground;
    protected View bottomBackground;
    protected boolean locked;
    /**
     * Computed once in the constructor from allowFlags and not recomputed if allowFlags changes
     * later.
     */
    protected boolean fullscreen;

    /**
     * Every button bound so far, in binding order; onActivityDestroy releases them in that order
     * and clears the list.
     */
    private final List<IPlayerBtn> buttons = new ArrayList<>();
    /**
     * Deduplicated in addListener. It is iterated over copies, so a listener can remove itself
     * during a callback without a ConcurrentModificationException.
     */
    private final List<PlaybackTickListener> tickListeners = new ArrayList<>();
    /**
     * Mirrors the last value passed to setBarsVisible; a tap flips the bars based on it.
     */
    private boolean showing;
    /**
     * While true, setControlVisible returns immediately: the bars keep their state and any pending
     * autoHide is left as it is.
     */
    private boolean frozen;
    /**
     * True between onPressStart and onPressEnd.
     */
    private boolean pressing;
    /**
     * Reset on each ACTION_DOWN. On ACTION_UP it stops a finished slide from also counting as a
     * tap.
     */
    private boolean sliding;
    private float downX;
    private float downY;

    /**
     * Posted on the container. Each post is preceded by removeCallbacks, so at most one run is
     * pending.
     */
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            // setControlVisible(true) during a press posts autoHide again, so this check keeps the
            // bars up until onPressEnd posts a fresh run.
            if (!pressing) {
                setControlVisible(false);
            }
        }
    };

    /**
     * Forwards the player's onPlaying to every tick listener's onPlaybackStarted. It is registered
     * only when the controller has a video view.
     */
    private final LiveTimeListener startListener = new PlayerCallback() {
        @Override
        public void onPlaying() {
            for (PlaybackTickListener l : new ArrayList<>(tickListeners)) {
                l.onPlaybackStarted();
            }
        }
    };

    protected AbsScreenPresenter(Activity activity, ViewGroup container, AbsControllerView controlView, long allowFlags) {
        this.activity = activity;
        this.container = container;
        this.controlView = controlView;
        this.allowFlags = allowFlags;
        // The gradients are added before the bars, so the bars are drawn over them as later
        // children.
        addGradientBackgrounds();
        topGroup = addGroup(LinearLayout.HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP);
        bottomGroup = addGroup(LinearLayout.HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftGroup = addGroup(LinearLayout.VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT);
        rightGroup = addGroup(LinearLayout.VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT);
        fullscreen = usesFullscreenFlag();
        if (controlView.getVideoView() != null) {
            controlView.addListener(startListener);
        }
    }

    /**
     * Horizontal bars fill the width and wrap their height; vertical bars fill the height, wrap
     * their width and are centred vertically. Children are centred vertically in both cases.
     */
    private ViewGroup addGroup(int orientation, int alignRule) {
        LinearLayout group = new LinearLayout(activity);
        group.setOrientation(orientation);
        group.setGravity(android.view.Gravity.CENTER_VERTICAL);
        boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(alignRule);
        if (!horizontal) {
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        container.addView(group, lp);
        return group;
    }

    /** The top and bottom gradients that keep the bars readable over the video. */
    protected void addGradientBackgrounds() {
        // Each gradient is 60 dp tall, rounded to pixels by screen density; for example, density 3
        // gives 180 px.
        topBackground = new View(activity);
        RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(60f));
        top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topBackground.setBackgroundResource(R.drawable.player_top_gradient_bg);
        topBackground.setId(R.id.player_top_backgroud);
        container.addView(topBackground, top);

        bottomBackground = new View(activity);
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(60f));
        bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBackground.setBackgroundResource(R.drawable.player_bottom_gradient_bg);
        bottomBackground.setId(R.id.player_bottom_backgroud);
        container.addView(bottomBackground, bottom);
    }

    protected abstract ScreenMode getScreenMode();

    /** Whether this screen asks for the window's full screen flags (bit 8 of its flags). */
    public boolean usesFullscreenFlag() {
        return BitFlags.hasFlag(allowFlags, 8L);
    }

    /** Adds the buttons of the mask that the allow flags let through, for the given screen type. */
    protected void addButton(ViewGroup group, int btns, Gravity gravity, int screenType) {
        for (int bit = 0; bit < 31; bit++) {
            long flag = 1L << bit;
            if ((btns & flag) == 0 || !BitFlags.hasFlag(allowFlags, flag)) {
                continue;
            }
            IPlayerBtn button = createButton(flag, screenType);
            if (button != null) {
                button.getConfig().setGravity(gravity);
                bindButton(button, group);
            }
        }
    }

    /**
     * Eight single-bit flags map to button classes and every other value returns null. screenType
     * 2 picks the landscape seek bar and flow button; any other value picks the portrait ones.
     */
    private IPlayerBtn createButton(long flag, int screenType) {
        if (flag == 2L) {
            return new PlayPauseBtn(activity);
        } else if (flag == 8L) {
            return screenType == 2 ? new LandProgressSeekBar(activity) : new PortraitProgressSeekBar(activity);
        } else if (flag == 16L) {
            return new RefreshBtn(activity);
        } else if (flag == 256L) {
            return new GyroBtn(activity);
        } else if (flag == 2048L) {
            return new ToggleBtn(activity);
        } else if (flag == 32L) {
            return new BitStreamBtn(activity);
        } else if (flag == 64L) {
            return new DolbyBtn(activity);
        } else if (flag == 4096L) {
            return screenType == 2 ? new FlowBtn(activity) : new FlowPortraitBtn(activity);
        }
        return null;
    }

    /**
     * CUSTOM places a button directly in the container, outside the bars, so setBarsVisible does
     * not hide it. BOTTOM and any unlisted gravity go to the bottom bar.
     */
    private ViewGroup groupOf(Gravity gravity) {
        switch (gravity) {
            case TOP:
                return topGroup;
            case LEFT:
                return leftGroup;
            case RIGHT:
                return rightGroup;
            case CUSTOM:
                return container;
            default:
                return bottomGroup;
        }
    }

    /**
     * The listener is bound before the view is added, and onAttach runs after the view is added.
     * Without explicit layout params the group's default params apply.
     */
    private void bindButton(IPlayerBtn button, ViewGroup group) {
        button.bindListener(activity, this);
        BtnLayoutParams config = button.getConfig();
        View view = button.getView();
        if (config.getLayoutParams() != null) {
            group.addView(view, config.getLayoutParams());
        } else {
            group.addView(view);
        }
        button.onAttach();
        buttons.add(button);
    }

    @Override
    public void addPlayerBtn(IPlayerBtn button) {
        bindButton(button, groupOf(button.getConfig().getGravity()));
    }

    protected void setBarsVisible(boolean visible) {
        // GONE rather than INVISIBLE, so hidden bars give up their layout space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        topGroup.setVisibility(visibility);
        bottomGroup.setVisibility(visibility);
        leftGroup.setVisibility(visibility);
        rightGroup.setVisibility(visibility);
        if (topBackground != null) {
            topBackground.setVisibility(visibility);
        }
        if (bottomBackground != null) {
            bottomBackground.setVisibility(visibility);
        }
        showing = visible;
    }

    @Override
    public void setControlVisible(boolean visible) {
        if (frozen) {
            return;
        }
        // Cancelling first means each show restarts the full five seconds; a hide leaves no run
        // pending.
        container.removeCallbacks(autoHide);
        setBarsVisible(visible);
        if (visible) {
            for (PlaybackTickListener l : new ArrayList<>(tickListeners)) {
                l.onTick();
            }
            container.postDelayed(autoHide, AUTO_HIDE_MILLIS);
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /** This presenter's mode is the controller's mode now. */
    protected boolean isActive() {
        return controlView.getScreenMode() == getScreenMode();
    }

    @Override
    public void setControllerView(AbsControllerView controllerView) {
        playerUi = controllerView;
    }

    /** A tap shows or hides the controls; a horizontal drag is a slide over the video. */
    @Override
    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
                // A slide starts only once horizontal travel exceeds both the system touch slop
                // and the vertical travel. The move that starts it goes to onSlideStart, not
                // onSlide.
                if (!sliding && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    sliding = true;
                    onSlideStart(Gravity.BOTTOM.ordinal(), dx / Math.max(1, container.getWidth()));
                } else if (sliding) {
                    onSlide(Gravity.BOTTOM.ordinal(), dx / Math.max(1, container.getWidth()));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!sliding) {
                    setControlVisible(!showing);
                }
                break;
            default:
                break;
        }
    }

    public void onSlideStart(int gravity, float percent) {
        // Ignores its arguments; it shows the bars and restarts the hide timer.
        setControlVisible(true);
    }

    /** A slide moves the seek bar's progress by its share of the width. */
    public void onSlide(int gravity, float percent) {
        // For example, a 250 px drag on a 1000 px width gives 0.25 and progress 25, while a
        // leftward -126 px drag gives round(-12.6) = -13.
        controlView.notifyProgress(Math.round(percent * 100));
    }

    /** The portrait full screen's pager turned to a page: the blank page (0 with bit 62) hides the controls. */
    public void onPageSelected(int position) {
        boolean blankPage = BitFlags.hasFlag(allowFlags, BitFlags.FLAG_SWIPE_PAGE) && position == 0;
        // Any other position, or the swipe-page flag being unset, shows the controls.
        setControlVisible(!blankPage);
    }

    @Override
    public void onScreenModeChanged(int width, int height, ScreenMode screenMode, boolean otherVisible) {
        // The container is shown only for the matching mode, and then mirrors whether the other
        // mode's controls were showing. An inactive presenter only cancels its pending hide and
        // leaves its bars as they were.
        boolean active = screenMode == getScreenMode();
        container.setVisibility(active ? View.VISIBLE : View.GONE);
        if (active) {
            setControlVisible(otherVisible);
            applyWindowFlags(true);
        } else {
            container.removeCallbacks(autoHide);
        }
    }

    /** Sets the window's full screen flags where this screen asks for them. */
    public void applyWindowFlags(boolean fullscreen) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            applyWindowFlags(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press.
        return false;
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
        // Unregistration uses the same video-view check as registration in the constructor.
        container.removeCallbacks(autoHide);
        if (controlView.getVideoView() != null) {
            controlView.removeListener(startListener);
        }
        for (IPlayerBtn button : buttons) {
            button.release();
        }
        buttons.clear();
    }

    // ------------------ what the buttons reach ------------------

    @Override
    public LivePlayer getPlayer() {
        return controlView.getLivePlayer();
    }

    @Override
    public void onButtonClick(IPlayerBtn button, Object extra) {
        // A DialogSheet extra is passed to the controller to show, and the bars are left
        // untouched. Any other click shows the bars and restarts the timer.
        if (extra instanceof DialogSheet) {
            controlView.showDialogSheet((DialogSheet) extra);
            return;
        }
        setControlVisible(true);
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        // Goes through setControlVisible, so it is ignored while frozen.
        setControlVisible(visible);
    }

    @Override
    public void notifyRefresh() {
        controlView.onRefresh();
    }

    @Override
    public void onPressStart() {
        pressing = true;
        container.removeCallbacks(autoHide);
    }

    @Override
    public void onPressEnd() {
        pressing = false;
        // Posts a fresh five-second hide even if the bars are already hidden; running it then only
        // sets them GONE again.
        container.postDelayed(autoHide, AUTO_HIDE_MILLIS);
    }

    @Override
    public void addListener(LiveTimeListener listener) {
        // Player time listeners are held by the controller, unlike tick listeners, which are kept
        // in this presenter.
        controlView.addListener(listener);
    }

    @Override
    public void removeListener(LiveTimeListener listener) {
        controlView.removeListener(listener);
    }

    @Override
    public void addListener(PlaybackTickListener listener) {
        // Adding the same listener twice keeps one entry, so it gets one callback per event.
        if (!tickListeners.contains(listener)) {
            tickListeners.add(listener);
        }
    }

    @Override
    public void removeListener(PlaybackTickListener listener) {
        tickListeners.remove(listener);
    }

    @Override
    public FrameLayout createContainer(int layoutId, boolean fullScreen, ScreenModeListener listener) {
        return controlView.addExtLayer(layoutId, fullScreen, listener);
    }
}
