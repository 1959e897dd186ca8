package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * An ad of a play as the player hands it to its ad views: the ad's id in the ad SDK and how its
 * skip button behaves (1 opens the skip route, any other value the VIP purchase page). T is the
 * kind of creative the ad shows.
 */
public class CupidAd<T> {
    private final int adId;
    private final int skipType;

    public CupidAd(int adId, int skipType) {
        this.adId = adId;
        this.skipType = skipType;
    }

    public int getAdId() {
        return adId;
    }

    public int getSkipType() {
        return skipType;
    }
}
