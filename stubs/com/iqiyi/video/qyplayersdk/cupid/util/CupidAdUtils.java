/* Stand-in for the player SDK's glue to the Cupid ad SDK (com.iqiyi.video.qyplayersdk.cupid.util), which no registry serves: click events go to the Cupid facade, which without its native library records none. */
package com.iqiyi.video.qyplayersdk.cupid.util;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAd;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.norvabex.cupid.Cupid;

import org.json.JSONException;
import org.json.JSONObject;

public final class CupidAdUtils {
    private CupidAdUtils() {
    }

    /** Reports an ad event with the area of the ad view that was tapped. */
    public static void sendClickEvent(int adId, int event, String clickArea) {
        JSONObject property = new JSONObject();
        try {
            property.put("clickArea", clickArea);
        } catch (JSONException ignored) {
            // a string value always goes in
        }
        Cupid.onAdEvent(adId, event, property.toString());
    }

    /** What a tap on an ad is about: the ad and what was playing. */
    public static ClickData buildClickData(CupidAd<?> ad, PlayerInfo playerInfo, boolean option) {
        return new ClickData(ad == null ? 0 : ad.getAdId(), PlayerInfoUtils.getTvId(playerInfo),
                PlayerInfoUtils.getAlbumId(playerInfo), option);
    }

    public static final class ClickData {
        public final int adId;
        public final String tvId;
        public final String albumId;
        public final boolean option;

        ClickData(int adId, String tvId, String albumId, boolean option) {
            this.adId = adId;
            this.tvId = tvId;
            this.albumId = albumId;
            this.option = option;
        }
    }
}
