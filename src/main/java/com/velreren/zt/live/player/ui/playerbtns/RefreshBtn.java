/*
 * Toolbar control that offers a refresh action, or a sync action when playback lags far behind the
 * live point. The layout holds a container with the refresh button and a looping Lottie spinner,
 * plus a separate sync text. onProgressChanged events swap between the container and the sync
 * text. A refresh starts the spinner through updatePlayState(true), and the next playback-started
 * event stops it and restores the static button. Both listeners registered in initView are removed
 * in release.
 */
package com.velreren.zt.live.player.ui.playerbtns;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.zt.live.player.LiveTimeListener;
import com.velreren.zt.live.player.PlaybackTickAdapter;
import com.velreren.zt.live.player.PlaybackTickListener;
import com.velreren.zt.live.player.PlayerCallback;
import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.util.BitRateUtils;
import com.velreren.zt.live.player.util.DimenUtils;

/**
 * 同步刷新按钮
 */
public class RefreshBtn extends AbsPlayerFrameLayout implements View.OnClickListener {

    ImageButton refreshButton;
    LottieAnimationView refreshAnimation;
    private PlaybackTickListener stateListener;
    private TextView syncButton = null;
    private View syncContainer = null;
    private LiveTimeListener liveTimeListener = null;

    public RefreshBtn(Context context) {
        super(context);
    }

    public RefreshBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.layout_btn_refresh, this);
        initView(this);
    }

    @Override
    protected BtnLayoutParams createLayoutParams() {
        // Width wraps content so the sync text fits; height is fixed at 30dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.dpToPx(30));
        return new BtnLayoutParams(Gravity.BOTTOM, params);
    }

    protected void initView(View parent) {
        syncContainer = parent.findViewById(R.id.container_refresh);
        syncButton = parent.findViewById(R.id.tv_sync);
        syncButton.setOnClickListener(this);
        refreshButton = parent.findViewById(R.id.btn_refresh);
        refreshAnimation = parent.findViewById(R.id.lottie_refresh);
        refreshAnimation.setAnimation("refresh.json");
        // Looping means the spinner never ends on its own; only updatePlayState(false) stops it.
        refreshAnimation.loop(true);
        parent.setVisibility(VISIBLE);
        refreshButton.setOnClickListener(this);

        refreshAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                refreshButton.setVisibility(GONE);
                refreshAnimation.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Rewinds to the first frame so the next refresh starts the spinner from the
                // beginning.
                refreshAnimation.setProgress(0.0f);
            }
        });
        // The static refresh icon shows at first; the spinner stays hidden until a refresh.
        refreshButton.setVisibility(VISIBLE);
        refreshAnimation.setVisibility(GONE);
        stateListener = new PlaybackTickAdapter() {
            @Override
            public void onPlaybackStarted() {
                // A playback start is taken as the end of a refresh, so the spinner stops.
                updatePlayState(false);
            }
        };
        actionListener.addListener(stateListener);
        liveTimeListener = new PlayerCallback() {
            @Override
            public void onProgressChanged(long currentTime) {
                updateSyncVisibility(currentTime);
            }
        };
        actionListener.addListener(liveTimeListener);
    }

    public void updatePlayState(boolean isPlaying) {
        // When animation is disabled neither branch runs, so no spinner shows for a refresh and
        // the static button stays. Exceptions from Lottie are ignored, leaving the views as they
        // were.
        if (BitRateUtils.isAnimationEnabled()) {
            try {
                if (isPlaying) {
                    refreshAnimation.setSpeed(1f);
                    refreshAnimation.playAnimation();
                } else {
                    // Cancelling alone leaves the spinner view visible, so visibility is swapped
                    // back by hand.
                    refreshAnimation.cancelAnimation();
                    refreshAnimation.setVisibility(GONE);
                    refreshButton.setVisibility(VISIBLE);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The refresh icon and the sync text share this listener, so the view id picks the action.
        final int id = v.getId();
        if (id == R.id.btn_refresh) {
            // The spinner starts after player.refresh() and keeps looping until the next
            // playback-started event.
            player.refresh();
            updatePlayState(true);
            actionListener.notifyRefresh();
            actionListener.onButtonClick(RefreshBtn.this, "refresh");

        } else if (id == R.id.tv_sync) {
            // A paused player is resumed before the seek, so a sync leaves playback running.
            if (player.getCurrentState().isOnPaused()) {
                player.resume();
            }
            player.seekTo(-1);
            actionListener.onButtonClick(RefreshBtn.this, "sync");
        }
    }

    @Override
    public long getButtonType() {
        return 16L;
    }

    @Override
    public void release() {
        actionListener.removeListener(stateListener);
        actionListener.removeListener(liveTimeListener);
        super.release();
    }

    /**
     * 更新同步按钮显隐状态，落后过多，显示。
     */
    private void updateSyncVisibility(long livePlayerTime) {
        // Lag is the live time minus the player time passed in. Example: live 500000 and player
        // 350000 give 150000, above the 100000 limit, so the sync text replaces the refresh
        // container. A lag of exactly 100000 keeps the refresh container.
        long diff = player.getLiveCurrentTime() - livePlayerTime;
        if (diff > 100 * 1000) {
            syncButton.setVisibility(View.VISIBLE);
            syncContainer.setVisibility(View.GONE);
        } else {
            syncButton.setVisibility(View.GONE);
            syncContainer.setVisibility(View.VISIBLE);
        }
    }

}
