/*
 * Toolbar button that switches playback between playing and paused and shows the matching icon.
 * initView(View) wires a static ImageButton and a Lottie view, then registers two listeners on
 * actionListener. Player events (playing, paused, playback started) all go into updatePlayState.
 * That method either plays the Lottie transition, whose end callback sets the final icon, or sets
 * the icon at once. Clicks drive the player and report the state they asked for, and release must
 * undo the listener registrations made during initView.
 */
package com.velreren.zt.live.player.ui.playerbtns;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.zt.live.player.PlaybackTickAdapter;
import com.velreren.zt.live.player.PlaybackTickListener;
import com.velreren.zt.live.player.PlayerCallback;
import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.util.BitRateUtils;
import com.velreren.zt.live.player.util.DimenUtils;

/**
 * 暂停_播放按钮
 */
public class PlayPauseBtn extends AbsPlayerFrameLayout implements View.OnClickListener {

    LottieAnimationView pauseAnimation;
    ImageButton pauseButton;
    PlayerCallback playerListener;
    PlaybackTickListener stateListener;

    public PlayPauseBtn(Context context) {
        super(context);
    }

    public PlayPauseBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayPauseBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        initView(LayoutInflater.from(context).inflate(R.layout.layout_btn_play_pause, this));
    }

    @Override
    protected BtnLayoutParams createLayoutParams() {
        // Fixed 30dp by 30dp square, anchored to the bottom of the toolbar row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dpToPx(30), DimenUtils.dpToPx(30));
        BtnLayoutParams btnLayoutParams = new BtnLayoutParams(Gravity.BOTTOM, params);
        return btnLayoutParams;
    }

    private void initView(View view) {
        pauseButton = view.findViewById(R.id.btn_pause);
        pauseButton.setOnClickListener(this);
        pauseAnimation = view.findViewById(R.id.lottie_pause);
        pauseAnimation.setAnimation("qiyi_player_default_pause_to_play_anim_vertical.json");
        // The static button and the animation are never shown together: the animation takes over
        // at start and hands back to the button at end.
        pauseAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                pauseButton.setVisibility(GONE);
                pauseAnimation.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The icon follows the player's state as read when the animation ends, not the
                // flag that started it, so a state change during the animation still ends on the
                // right icon.
                updateIcon(isPlaying());

                pauseButton.setVisibility(VISIBLE);
                pauseAnimation.setVisibility(GONE);
            }
        });
        // The static icon shows until the first animation runs.
        pauseButton.setVisibility(VISIBLE);
        pauseAnimation.setVisibility(GONE);
        playerListener = new PlayerCallback() {
            @Override
            public void onPlaying() {
                updatePlayState(true);
            }

            @Override
            public void onPaused() {
                updatePlayState(false);
            }
        };
        // actionListener must already be set when this runs, or registration throws; both
        // listeners are removed again in release.
        actionListener.addListener(playerListener);
        stateListener = new PlaybackTickAdapter() {
            @Override
            public void onPlaybackStarted() {
                updatePlayState(true);
            }
        };
        actionListener.addListener(stateListener);
    }

    final boolean isPlaying() {
        // Reports false when there is no player or no current state, so onClick treats that case
        // as paused.
        return player != null && player.getCurrentState() != null && player.getCurrentState().isOnPlaying();
    }

    public void updatePlayState(boolean isPlaying) {
        // With animation enabled, Lottie speed -1 plays the same clip backwards and 1 plays it
        // forwards, so one clip covers both transitions; any exception falls back to setting the
        // icon directly.
        if (BitRateUtils.isAnimationEnabled()) {
            try {
                if (isPlaying) {
                    pauseAnimation.setSpeed(-1f);
                    pauseAnimation.playAnimation();
                } else {
                    pauseAnimation.setSpeed(1f);
                    pauseAnimation.playAnimation();
                }
            } catch (Exception e) {
                updateIcon(isPlaying);
            }
        } else {
            updateIcon(isPlaying);
        }
    }

    /**
     * Playing shows the pause drawable and paused shows the play drawable, so the icon names the
     * action the next click takes.
     */
    final void updateIcon(boolean isPlaying) {
        Drawable btnDrawable = isPlaying ? context.getResources().getDrawable(R.drawable.player_pause_btn) :
                context.getResources().getDrawable(R.drawable.player_play_btn);
        pauseButton.setImageDrawable(btnDrawable);
    }

    @Override
    public void onClick(View v) {
        // Holds the target state, the inverse of the current one: if playing, this is false and
        // the player is paused. The icon is not touched here; it changes only through
        // updatePlayState.
        boolean isPlaying = !isPlaying();
        if (isPlaying) {
            player.resume();
        } else {
            player.pause();
        }
        // Listeners receive the state the click asked for, not one the player has confirmed.
        actionListener.onButtonClick(this, isPlaying);
    }

    @Override
    public long getButtonType() {
        return 2L;
    }

    @Override
    public void release() {
        actionListener.removeListener(playerListener);
        actionListener.removeListener(stateListener);

        pauseAnimation.cancelAnimation();
        super.release();
    }
}
