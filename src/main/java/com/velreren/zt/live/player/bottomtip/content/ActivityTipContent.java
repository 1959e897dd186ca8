/*
 * Builds the text view of a TipInfoBase tip: differing old and new track ids mean an audio track
 * switch, and otherwise the tip tells where a seek ended.
 */
package com.velreren.zt.live.player.bottomtip.content;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.bottomtip.info.TipInfo;
import com.velreren.zt.live.player.bottomtip.info.TipInfoBase;
import com.velreren.zt.live.player.util.PlayerTimeUtils;

/** Tells of a seek (to where) or an audio track switch (to Dolby or back). */
public class ActivityTipContent implements BottomTipContent {
    private final Activity activity;

    public ActivityTipContent(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View createView(ViewGroup parent, TipInfo tip) {
        TextView view = (TextView) View.inflate(activity, R.layout.player_tip_text, null);
        // A tip of any other type makes this cast throw a ClassCastException.
        TipInfoBase info = (TipInfoBase) tip;
        // For example, old 0 and new 1 gives the Dolby-on text, old 1 and new 0 the Dolby-off
        // text, and any equal pair falls to the seek text.
        if (info.getOldTrackId() != info.getNewTrackId()) {
            view.setText(info.getNewTrackId() == 1 ? R.string.player_tip_dolby_on : R.string.player_tip_dolby_off);
        } else {
            view.setText(activity.getString(R.string.player_tip_seek, PlayerTimeUtils.formatTime((int) info.getEndTime())));
        }
        return view;
    }
}
