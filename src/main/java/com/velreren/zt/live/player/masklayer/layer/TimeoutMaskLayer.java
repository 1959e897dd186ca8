package com.velreren.zt.live.player.masklayer.layer;

import android.app.Activity;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.masklayer.MaskLayer;
import com.velreren.zt.live.player.masklayer.info.MaskInfo;
import com.velreren.zt.live.player.masklayer.info.TimedMaskInfo;

/** The stream is slow to come: a spinner, and a word once the wait has been retried. */
public class TimeoutMaskLayer extends MaskLayer {
    public TimeoutMaskLayer(Activity activity) {
        super(activity, MaskInfo.TYPE_TIMED);
    }

    @Override
    protected void onShow(MaskInfo info) {
        boolean retried = info instanceof TimedMaskInfo && ((TimedMaskInfo) info).isRetried();
        setContent(retried ? activity.getString(R.string.player_loading_slow) : null, true, 0);
    }
}
