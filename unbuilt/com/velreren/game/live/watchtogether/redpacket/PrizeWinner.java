package com.velreren.game.live.watchtogether.redpacket;

import java.util.List;

import json.JsonField;

/**
 * 中奖用户信息
 */
public class PrizeWinner {

    /**
     * Heading shown above the winner list.
     */
    @JsonField("winningTitle")
    public String winningTitle;

    @JsonField("userInfos")
    public List<UserInfo> userInfos;

    /**
     * One winner entry. Either field may be null when the JSON omits it.
     */
    public static class UserInfo {
        @JsonField("icon")
        public String icon;
        @JsonField("nickname")
        public String nickname;
    }
}
