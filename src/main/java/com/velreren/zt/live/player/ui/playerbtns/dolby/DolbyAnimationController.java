/*
 * Plays a one-shot badge animation on a RelativeLayout. Callers set the track kind, the start
 * position and three key-frame offsets, and optionally a height, before calling start(). start()
 * stops any earlier run, labels and places the badge, then plays an 800 ms horizontal swing
 * followed by a fade. The fade waits 1500 ms after the swing and lasts 400 ms, so a full run takes
 * 2700 ms. The layout ends GONE, and reset() cancels the run and hides the badge at any time.
 */
package com.velreren.zt.live.player.ui.playerbtns.dolby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.zt.live.player.R;

/**
 * The opening animation of Dolby audio: a badge appears at its start position, swings left by the
 * three key frames (each shorter), and fades away.
 */
public class DolbyAnimationController {
    /**
     * The badge view is supplied by the caller; this class only moves it, fades it and toggles its
     * visibility.
     */
    private final RelativeLayout layout;
    private AnimatorSet animator;
    private int startX;
    private int startY;
    private int firstFrame;
    private int secondFrame;
    private int thirdFrame;
    /**
     * Chooses the label at the next start(); changing it during a run does not relabel the shown
     * badge.
     */
    private boolean dolbyTrack;

    public DolbyAnimationController(RelativeLayout layout) {
        this.layout = layout;
    }

    public void setDolbyTrack(boolean dolbyTrack) {
        this.dolbyTrack = dolbyTrack;
    }

    public void setStartPosition(int x, int y) {
        startX = x;
        startY = y;
    }

    public void setKeyFrames(int first, int second, int third) {
        firstFrame = first;
        secondFrame = second;
        thirdFrame = third;
    }

    /**
     * Changes only the height, and does nothing while the layout has no layout params yet.
     */
    public void setSize(int size) {
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        if (lp != null) {
            lp.height = size;
            layout.setLayoutParams(lp);
        }
    }

    public void start() {
        // Must run before the badge is made visible: cancelling the old set fires its end
        // listener, which sets the layout GONE and would hide the new badge if it ran later.
        reset();
        TextView text = layout.findViewById(R.id.player_dolby_animation_text);
        if (text != null) {
            text.setText(dolbyTrack ? R.string.player_dolby_on : R.string.player_dolby_opening);
        }
        layout.setX(startX);
        layout.setY(startY);
        layout.setAlpha(1f);
        layout.setVisibility(View.VISIBLE);
        // Four translation values give a left, right, left motion. For example, startX 100 with
        // frames 30, 20, 10 animates 100 → 70 → 90 → 80 over 800 ms.
        ObjectAnimator swing = ObjectAnimator.ofFloat(layout, View.TRANSLATION_X, startX,
                startX - firstFrame, startX - firstFrame + secondFrame, startX - firstFrame + secondFrame - thirdFrame);
        swing.setDuration(800L);
        ObjectAnimator fade = ObjectAnimator.ofFloat(layout, View.ALPHA, 1f, 0f);
        fade.setStartDelay(1500L);
        fade.setDuration(400L);
        animator = new AnimatorSet();
        animator.playSequentially(swing, fade);
        // Runs on normal completion and also when reset() cancels the set, so the badge is left
        // GONE either way.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                layout.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    public void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        layout.setVisibility(View.GONE);
    }
}
