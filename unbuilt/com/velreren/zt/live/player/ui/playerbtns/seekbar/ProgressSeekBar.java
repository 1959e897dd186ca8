package com.velreren.zt.live.player.ui.playerbtns.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velreren.zt.live.base.util.TextDic;
import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.PlaybackTickListener;
import com.velreren.zt.live.player.PlayerCallback;
import com.velreren.zt.live.player.ui.playerbtns.AbsPlayerLinearLayout;
import com.velreren.zt.live.player.util.ToastUtil;
import com.velreren.zt.live.player.widgets.QYVideoViewSeekBar;

/**
 * Base class for both seek bars. Subclasses inflate a layout that provides the four ids and then
 * call bindViews.
 */
public abstract class ProgressSeekBar extends AbsPlayerLinearLayout {

    protected TextView currentTimeView;
    protected QYVideoViewSeekBar playProgressBar;
    private View spaceProgressView;
    protected TextView durationView;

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
     * Must be called exactly once per instance. The tick and progress listeners added here are
     * removed only in onDetached.
     */
    protected void bindViews(View contentView) {
        currentTimeView = (TextView) contentView.findViewById(R.id.current_time);
        playProgressBar = (QYVideoViewSeekBar) contentView.findViewById(R.id.play_progress);
        spaceProgressView = contentView.findViewById(R.id.space_progress);
        durationView = (TextView) contentView.findViewById(R.id.duration_time);
        playProgressBar.setOnSeekBarChangeListener(seekListener);
        eventDispatcher.addTickListener(tickListener);
        eventDispatcher.addProgressListener(progressListener);
    }

    public void updateProgress(long currentPosition) {
        if (currentTimeView.getVisibility() != View.GONE) {
            currentTimeView.setText(TextDic.formatTime((int) currentPosition));
        }
        if (playProgressBar.getVisibility() != View.GONE) {
            // Near the live edge the thumb snaps to the maximum, so small lag does not make it
            // jitter behind the end.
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
        boolean isLiving = mPlayer.getLiveState().getState() == 3;
        // The bar's maximum is the full duration in state 3 and the live time so far otherwise.
        // The cast to int limits it to about 24.8 days in milliseconds.
        int duration = (int) (isLiving ? mPlayer.getDuration() : mPlayer.getLiveCurrentTime());
        if (isLiving) {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(TextDic.formatTime(duration));
        } else {
            durationView.setVisibility(GONE);
        }
        int visibility = mPlayer.getVideoInfo().isSeekable() ? VISIBLE : GONE;
        playProgressBar.setVisibility(visibility);
        // When the bar is not seekable, a spacer takes its place so the surrounding layout keeps
        // its shape.
        spaceProgressView.setVisibility(visibility == VISIBLE ? GONE : VISIBLE);

        if (playProgressBar.getVisibility() != GONE) {
            playProgressBar.setMax(duration);
        }
        updateProgress(mPlayer.getCurrentPosition());
    }

    private boolean isAtLiveEdge(long position) {
        // A negative live time counts as the edge. Otherwise the edge is any position within
        // 100000 of the live time, for example 50000 at a live time of 120000.
        return mPlayer.getLiveCurrentTime() < 0 || position >= mPlayer.getLiveCurrentTime() - 100000;
    }

    protected SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            if (fromUser) {
                // 直播播放到当前进度, 则不允许再继续拖动seekbar
                if (mPlayer.getLiveCurrentTime() > 0 && i >= mPlayer.getLiveCurrentTime()) {
                    ToastUtil.show(mContext, R.string.player_living_already_current);
                    seekBar.setProgress((int) mPlayer.getLiveCurrentTime());
                }
            }
            // Secondary progress shows the buffered end, for example position 30000 plus a buffer
            // of 5000 gives 35000.
            seekBar.setSecondaryProgress((int) mPlayer.getCurrentPosition() + (int) mPlayer.getBufferLength());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            trackingProgress = seekBar.getProgress();
            // Buffer progress is cleared while dragging, because it refers to the old position.
            seekBar.setSecondaryProgress(0);
            eventDispatcher.onPressStart();
            eventDispatcher.onAction(ProgressSeekBar.this, trackingProgress);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekBar.setSecondaryProgress(0);
            mPlayer.seekTo(seekBar.getProgress());
            eventDispatcher.onPressEnd();
            // The action payload holds the start and end progress of the drag.
            long[] result = {trackingProgress, seekBar.getProgress()};
            eventDispatcher.onAction(ProgressSeekBar.this, (Object) result);
        }
    };

    @Override
    public void onDetached() {
        // Listeners are removed before super.onDetached, so no tick reaches a view that has
        // already been torn down.
        eventDispatcher.removeTickListener(tickListener);
        eventDispatcher.removeProgressListener(progressListener);
        super.onDetached();
    }

    @Override
    public long getBtnFlag() {
        return 8L;
    }
}
