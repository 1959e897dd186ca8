/*
 * The bit rate now playing and every rate the stream offers, both fixed when it is made, plus a
 * Dolby rate list and a support flag that are set later.
 */
package com.velreren.zt.live.player.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The bit rate playing, all that the stream offers, and its Dolby rates.
 */
public class CodeRatesInfo {
    private final PlayerBitRate bitRate;
    private final List<PlayerBitRate> allBitRates;
    /**
     * Starts as an empty list, so the getter returns a list until setDolbyRates is given null.
     */
    private List<PlayerBitRate> dolbyRates = new ArrayList<>();
    /**
     * False until setSupportDolby says otherwise.
     */
    private boolean supportDolby;

    public CodeRatesInfo(PlayerBitRate bitRate, List<PlayerBitRate> allBitRates) {
        this.bitRate = bitRate;
        this.allBitRates = allBitRates;
    }

    public PlayerBitRate getBitRate() {
        return bitRate;
    }

    public List<PlayerBitRate> getAllBitRates() {
        return allBitRates;
    }

    public List<PlayerBitRate> getDolbyRates() {
        return dolbyRates;
    }

    public void setDolbyRates(List<PlayerBitRate> dolbyRates) {
        this.dolbyRates = dolbyRates;
    }

    public boolean isSupportDolby() {
        return supportDolby;
    }

    public void setSupportDolby(boolean supportDolby) {
        this.supportDolby = supportDolby;
    }
}
