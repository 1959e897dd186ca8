/*
 * Shared base for the player's progress bar: subclasses inflate a layout and call bindViews, which
 * hooks up the seek listener and registers a tick listener and a progress listener on
 * actionListener. Each tick calls refresh. refresh sets the duration label, the bar's visibility
 * and its maximum from the live state, then calls updateProgress. updateProgress also runs on
 * every progress callback and writes the time text and the bar position. Dragging is held at the
 * live time, press start and end are reported through actionListener, and release removes both
 * listeners.
 */
package com.velreren.zt.live.player.ui.playerbtns.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velreren.zt.live.player.util.PlayerTimeUtils;
import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.PlaybackTickListener;
import com.velreren.zt.live.player.PlayerCallback;
import com.velreren.zt.live.player.ui.playerbtns.AbsPlayerLinearLayout;
import com.velreren.zt.live.player.util.ToastUtil;
import com.velreren.zt.live.player.widgets.QYVideoViewSeekBar;

public abstract class ProgressSeekBar extends AbsPlayerLinearLayout {

    protected TextView currentTimeView;
    protected QYVideoViewSeekBar playProgressBar;
    private View spaceProgressView;
    protected TextView durationView;

    /**
     * Bar position when a drag began; it is paired with the end position in the value reported
     * when the touch ends.
     */
    protected int trackingProgress;

    private PlaybackTickListener tickListener = new PlaybackTickListener() {
        @Override
        public void onTick() {
            refresh();
        }
    };

    private PlayerCallback progressListener = new PlayerCallback() {
        @Override
        public void onProgress(long currentPosition) {
            updateProgress(currentPosition);
        }
    };

    public ProgressSeekBar(Context context) {
        super(context);
    }

    public ProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * actionListener must already be set when a subclass calls this from initView, because the two
     * listeners are added to it here; release removes the same instances.
     */
    protected void bindViews(View contentView) {
        currentTimeView = (TextView) contentView.findViewById(R.id.current_time);
        playProgressBar = (QYVideoViewSeekBar) contentView.findViewById(R.id.play_progress);
        spaceProgressView = contentView.findViewById(R.id.space_progress);
        durationView = (TextView) contentView.findViewById(R.id.duration_time);
        playProgressBar.setOnSeekBarChangeListener(seekListener);
        actionListener.addListener(tickListener);
        actionListener.addListener(progressListener);
    }

    public void updateProgress(long currentPosition) {
        if (currentTimeView.getVisibility() != View.GONE) {
            currentTimeView.setText(PlayerTimeUtils.formatTime((int) currentPosition));
        }
        if (playProgressBar.getVisibility() != View.GONE) {
            // Near the live edge the bar is pinned to its maximum. For example, with live time
            // 500000, position 450000 is within 100000 of it and pins to max, while 300000 is set
            // as it is.
            if (isAtLiveEdge(currentPosition)) {
                playProgressBar.setProgress(playProgressBar.getMax());
            } else {
                playProgressBar.setProgress((int) currentPosition);
            }
        }
    }

    @Override
    public void onScreenChanged(boolean isLand) {
        super.onScreenChanged(isLand);
        if (!isLand) {
            refresh();
        }
    }

    public void refresh() {
        // in live state 3 the full duration is shown, otherwise the live time so far
        boolean isLiving = player.getLiveState().getLiveState() == 3;
        int duration = (int) (isLiving ? player.getDuration() : player.getLiveCurrentTime());
        if (isLiving) {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(PlayerTimeUtils.formatTime(duration));
        } else {
            durationView.setVisibility(GONE);
        }
        // Exactly one of the bar and the space placeholder is visible, chosen by whether the video
        // is seekable.
        int visibility = player.getVideoInfo().isSeekable() ? VISIBLE : GONE;
        playProgressBar.setVisibility(visibility);
        spaceProgressView.setVisibility(visibility == VISIBLE ? GONE : VISIBLE);

        // The maximum is updated only while the bar is shown; a hidden bar keeps its last maximum.
        if (playProgressBar.getVisibility() != GONE) {
            playProgressBar.setMax(duration);
        }
        updateProgress(player.getCurrentPosition());
    }

    private boolean isAtLiveEdge(long position) {
        // A negative live time counts as always being at the edge.
        return player.getLiveCurrentTime() < 0 || position >= player.getLiveCurrentTime() - 100000;
    }

    protected SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            if (fromUser) {
                // 直播播放到当前进度, 则不允许再继续拖动seekbar
                if (player.getLiveCurrentTime() > 0 && i >= player.getLiveCurrentTime()) {
                    ToastUtil.show(context, R.string.player_living_already_current);
                    seekBar.setProgress((int) player.getLiveCurrentTime());
                }
            }
            // Secondary progress is the current position plus the buffered length, set on every
            // change, whether or not the user dragged.
            seekBar.setSecondaryProgress((int) player.getCurrentPosition() + (int) player.getBufferLength());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            trackingProgress = seekBar.getProgress();
            // Secondary progress is cleared during the drag and again at its end;
            // onProgressChanged writes it back on the next change.
            seekBar.setSecondaryProgress(0);
            actionListener.onPressStart();
            actionListener.onButtonClick(ProgressSeekBar.this, trackingProgress);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekBar.setSecondaryProgress(0);
            player.seekTo(seekBar.getProgress());
            actionListener.onPressEnd();
            // After seeking to the end value, reports the drag as {start, end}; for example,
            // {1000, 5000} for a drag from 1000 to 5000.
            long[] result = {trackingProgress, seekBar.getProgress()};
            actionListener.onButtonClick(ProgressSeekBar.this, (Object) result);
        }
    };

    @Override
    public void release() {
        actionListener.removeListener(tickListener);
        actionListener.removeListener(progressListener);
        super.release();
    }

    @Override
    public long getButtonType() {
        return 8L;
    }
}
