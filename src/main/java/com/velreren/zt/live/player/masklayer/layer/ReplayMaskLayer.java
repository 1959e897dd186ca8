/*
 * Mask layer for TYPE_REPLAY that shows the completed text and a replay button.
 */
package com.velreren.zt.live.player.masklayer.layer;

import android.app.Activity;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.api.LivePlayer;
import com.velreren.zt.live.player.masklayer.MaskLayer;
import com.velreren.zt.live.player.masklayer.info.MaskInfo;
import com.velreren.zt.live.player.masklayer.info.PlayingMaskInfo;

/** The video has played to its end; the viewer may play it again. */
public class ReplayMaskLayer extends MaskLayer {
    public ReplayMaskLayer(Activity activity) {
        super(activity, MaskInfo.TYPE_REPLAY);
    }

    @Override
    protected void onShow(MaskInfo info) {
        setContent(activity.getString(R.string.player_completed), false, R.string.player_replay);
    }

    @Override
    protected void onAction() {
        LivePlayer player = getLivePlayer();
        if (player != null) {
            // The mask is removed before startPlay; with no player the click does nothing.
            controller.addLayer(new PlayingMaskInfo());
            player.startPlay();
        }
    }
}
