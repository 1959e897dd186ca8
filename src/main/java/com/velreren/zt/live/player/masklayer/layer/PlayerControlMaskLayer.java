/*
 * Mask layer for TYPE_NETWORK. It warns that the player is on a mobile network and offers a button
 * to continue; a click records the viewer's consent, removes the mask and gets playback going.
 */
package com.velreren.zt.live.player.masklayer.layer;

import android.app.Activity;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.api.LivePlayer;
import com.velreren.zt.live.player.masklayer.MaskLayer;
import com.velreren.zt.live.player.masklayer.info.MaskInfo;
import com.velreren.zt.live.player.masklayer.info.PlayingMaskInfo;

/** The player is on a mobile network: it plays on once the viewer allows it. */
public class PlayerControlMaskLayer extends MaskLayer {
    public PlayerControlMaskLayer(Activity activity) {
        super(activity, MaskInfo.TYPE_NETWORK);
    }

    @Override
    protected void onShow(MaskInfo info) {
        setContent(activity.getString(R.string.player_mobile_network), false, R.string.player_continue_play);
    }

    @Override
    protected void onAction() {
        LivePlayer player = getLivePlayer();
        if (player == null) {
            return;
        }
        // The consent is set on the controller before the mask is removed and play begins.
        controller.setIgnore4G(true);
        controller.addLayer(new PlayingMaskInfo());
        // A paused player resumes; any other state, including a null state, goes through
        // startPlay.
        if (player.getCurrentState() != null && player.getCurrentState().isOnPaused()) {
            player.resume();
        } else {
            player.startPlay();
        }
    }
}
