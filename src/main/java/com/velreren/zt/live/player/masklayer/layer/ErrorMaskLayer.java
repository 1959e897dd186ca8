/*
 * Shows the info's error text, or a generic loading-failure text when the info has none, with a
 * retry button only if the info allows it.
 */
package com.velreren.zt.live.player.masklayer.layer;

import android.app.Activity;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.api.LivePlayer;
import com.velreren.zt.live.player.masklayer.MaskLayer;
import com.velreren.zt.live.player.masklayer.info.ErrorMaskInfo;
import com.velreren.zt.live.player.masklayer.info.LoadingMaskInfo;
import com.velreren.zt.live.player.masklayer.info.MaskInfo;

/** An error over the video; a retry loads the stream again. */
public class ErrorMaskLayer extends MaskLayer {
    public ErrorMaskLayer(Activity activity) {
        super(activity, MaskInfo.TYPE_ERROR);
    }

    @Override
    protected void onShow(MaskInfo info) {
        String message = info.getMessage(activity);
        // Only an ErrorMaskInfo can ask for a retry; any other info shows no button.
        boolean retry = info instanceof ErrorMaskInfo && ((ErrorMaskInfo) info).isRetry();
        setContent(message != null ? message : activity.getString(R.string.loading_fail), false,
                retry ? R.string.player_retry : 0);
    }

    @Override
    protected void onAction() {
        LivePlayer player = getLivePlayer();
        if (player != null) {
            // The loading mask replaces the error before the refresh starts; if there is no player
            // the click does nothing.
            controller.addLayer(new LoadingMaskInfo());
            player.refresh();
        }
    }
}
