/*
 * Builds a request for a payment cashier through chained setters. The cashier type is fixed when
 * the object is constructed. Every other value goes into one Bundle, and getExtras returns that
 * same Bundle object, so any change a caller makes to it is visible here too.
 */
package com.velreren.zt.live.base.auth;

import android.os.Bundle;

public class QLPayConfig {

    public enum CashierType {
        UNKNOW,
        VIP,
        SINGLE,
        COMMON,
        COMMON_QD,
        WEB_URL,
        REGISTRATION
    }

    private int mode = 0;

    private Bundle extras = new Bundle();

    private CashierType cashierType;

    public QLPayConfig(CashierType cashierType) {
        this.cashierType = cashierType;
    }

    /**
     * Integer values go straight into the Bundle with putInt, while the string setters go through
     * putParam. If a key is set twice, the later value replaces the earlier one.
     */
    public QLPayConfig setVipType(int vipType) {
        extras.putInt("key_vip_type", vipType);
        return this;
    }

    public QLPayConfig setAlbumId(String albumId) {
        putParam("key_album_id", albumId);
        return this;
    }

    public QLPayConfig setPid(String pid) {
        putParam("key_pid", pid);
        return this;
    }

    public QLPayConfig setFr(String fr) {
        putParam("key_fr", fr);
        return this;
    }

    public QLPayConfig setFc(String fc) {
        putParam("key_fc", fc);
        return this;
    }

    /**
     * Lets callers add keys beyond the named setters; a null value is stored as null under its
     * key.
     */
    public QLPayConfig putParam(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public QLPayConfig setStreamType(int streamType) {
        extras.putInt("key_stream_type", streamType);
        return this;
    }

    public QLPayConfig setPayCode(String payCode) {
        putParam("key_pay_code", payCode);
        return this;
    }

    public QLPayConfig setSource(String source) {
        putParam("key_source", source);
        return this;
    }

    public CashierType getCashierType() {
        return cashierType;
    }

    public Bundle getExtras() {
        return extras;
    }
}
