package org.teldetix.video.tools;

import android.widget.SeekBar;

/** Holds the seek bar that shows a play's progress, once it is bound. */
public class ProgressBinder {
    private SeekBar seekBar;

    public void bind(SeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
