/*
 * Gson model of one expression; its icon and animation names are appended to the unzipped pack
 * folder to form file paths.
 */
package com.velreren.game.live.expression;

import com.google.gson.annotations.SerializedName;

public class ExpData {
    @SerializedName("id")
    public long id;
    @SerializedName("iconUrl")
    public String iconFile;
    @SerializedName("animationUrl")
    public String animationFile;
    @SerializedName("name")
    public String name;
    @SerializedName("vip")
    public int vip;
    @SerializedName("vipLevel")
    public int vipLevel;

    /**
     * Only a vip value of exactly 1 counts as enabled.
     */
    public boolean isVipEnable() {
        return vip == 1;
    }
}
