package com.velreren.game.live.theater.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velreren.game.live.R;

/**
 * Watches the wired headset while the theatre's live runs: when it is pulled out, the film's sound
 * reaches the anchor's microphone again, and the theatre says so.
 */
public class HeadsetReceiver extends BroadcastReceiver {
    private final TheatreActivity activity;

    public HeadsetReceiver(TheatreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) || isInitialStickyBroadcast()) {
            return;
        }
        if (intent.getIntExtra("state", 0) == 0 && !activity.isFinishing()) {
            activity.showToast(activity.getString(R.string.no_headset));
        }
    }
}
