/*
 * Carries one rewarded-video callback event: a code from OpenAdRewardCode, how far playback got,
 * and an error text. Until setCode runs, the code is 0, which matches no reward constant;
 * playScale likewise defaults to 0 and has no enforced range.
 */
package com.iqiyi.ads.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class RewardedBean implements Serializable {
    /**
     * code 值：100: 播放完毕，101：关闭，102：广告展示，
     * 103：奖励点击，104：错误，105：加载完毕，106：加载失败
     */
    private int code;
    /**
     * playScale 播放百分比
     */
    private float playScale;
    /**
     * error 错误原因
     */
    private String error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public float getPlayScale() {
        return playScale;
    }

    public void setPlayScale(float playScale) {
        this.playScale = playScale;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
