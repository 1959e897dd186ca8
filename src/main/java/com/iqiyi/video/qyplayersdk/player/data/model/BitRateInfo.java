/*
 * Bundles the current rate and the rate list, both stored as passed at construction, with a Dolby
 * list for lives that starts empty.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import org.teldetix.video.mode.PlayerRate;

import java.util.ArrayList;
import java.util.List;

/**
 * The bit rate playing, all that the stream has, and its Dolby rates for a live.
 */
public class BitRateInfo {
    private final PlayerRate currentBitRate;
    private final List<PlayerRate> allBitRates;
    /**
     * Has no setter, so it fills only through the list that getLiveDolbyRates returns;
     * QYVideoView's info leaves it empty, and isSupportDolbyForLive is then false.
     */
    private final List<PlayerRate> liveDolbyRates = new ArrayList<>();

    public BitRateInfo(PlayerRate currentBitRate, List<PlayerRate> allBitRates) {
        this.currentBitRate = currentBitRate;
        this.allBitRates = allBitRates;
    }

    public PlayerRate getCurrentBitRate() {
        return currentBitRate;
    }

    public List<PlayerRate> getAllBitRates() {
        return allBitRates;
    }

    public List<PlayerRate> getLiveDolbyRates() {
        return liveDolbyRates;
    }

    public boolean isSupportDolbyForLive() {
        return !liveDolbyRates.isEmpty();
    }
}
