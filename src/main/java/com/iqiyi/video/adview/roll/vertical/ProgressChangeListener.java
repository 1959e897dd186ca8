package com.iqiyi.video.adview.roll.vertical;

import android.widget.SeekBar;

/** Shows the roll ad's progress as the overlay's current time whenever its seek bar moves. */
class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final AdOverLayView overlay;

    ProgressChangeListener(AdOverLayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        overlay.setCurrentTime(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
