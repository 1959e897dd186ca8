/*
 * Gson model of the drawList response: a heading, plus an icon and a nickname for each winning
 * user. userInfos is null if the JSON omits it.
 */
package com.velreren.game.live.watchtogether.redpacket;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 中奖用户信息
 */
public class PrizeWinner {

    @SerializedName("winningTitle")
    public String winningTitle;

    @SerializedName("userInfos")
    public List<UserInfo> userInfos;

    public static class UserInfo {
        @SerializedName("icon")
        public String icon;
        @SerializedName("nickname")
        public String nickname;
    }
}
