/*
 * Carries one banner callback event: a status code from OpenAdBannerCode plus optional JSON
 * details for show, close and click, and a text reason for errors. It is a plain mutable holder
 * with no checks, so any int can be stored as the code and unset details stay null.
 */
package com.iqiyi.ads.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Banner回调元素
 */
@Keep
public class BannerBean implements Serializable{

    /**
     * 状态code值
     * 200:成功
     * 201:广告展示
     * 202:广告点击
     * 203:错误的操作
     * 204:点击切换
     * 205:广告被关闭
     */
    private int code;

    /**
     * 展示信息
     */
    private JSONObject showInfo;

    /**
     * 关闭按钮信息
     */
    private JSONObject closeInfo;

    /**
     * 点击信息
     */
    private JSONObject clickInfo;

    /**
     * 错误原因
     */
    private String reason;

    public int getCode() {
        return code;
    }

    public JSONObject getShowInfo() {
        return showInfo;
    }

    public JSONObject getCloseInfo() {
        return closeInfo;
    }

    public JSONObject getClickInfo() {
        return clickInfo;
    }

    public String getReason() {
        return reason;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Stores the given object itself, not a copy, so later edits to it show through getShowInfo;
     * the other JSON setters behave the same way.
     */
    public void setShowInfo(JSONObject showInfo) {
        this.showInfo = showInfo;
    }

    public void setCloseInfo(JSONObject closeInfo) {
        this.closeInfo = closeInfo;
    }

    public void setClickInfo(JSONObject clickInfo) {
        this.clickInfo = clickInfo;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
