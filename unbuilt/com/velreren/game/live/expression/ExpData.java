package com.velreren.game.live.expression;

import jsonmapping.JsonName;

/**
 * One emoji entry; iconFile and animationFile are file names inside the unzipped package folder.
 */
public class ExpData {
    @JsonName("id")
    public long id;
    @JsonName("iconUrl")
    public String iconFile;
    @JsonName("animationUrl")
    public String animationFile;
    @JsonName("name")
    public String name;
    @JsonName("vip")
    public int vip;
    @JsonName("vipLevel")
    public int vipLevel;

    /**
     * Only the value 1 counts as VIP-enabled.
     */
    public boolean isVipEnable() {
        return vip == 1;
    }
}
