/*
 * Describes one room administrator by id ("fgId"), nickname and avatar URL. There is no
 * no-argument constructor, so code creates an instance with all three values, and each value can
 * be replaced later through its setter.
 */
package com.velreren.data.result;

import com.google.gson.annotations.SerializedName;

/**
 * 直播间管理员
 */
public class RoomAdmin {

    @SerializedName("fgId")
    private long mID;
    @SerializedName("nickname")
    private String mName;
    @SerializedName("icon")
    private String mAvatar;

    /**
     * Stores the arguments exactly as given, and a null name or avatar is accepted.
     */
    public RoomAdmin(long id, String name, String avatar) {
        mID = id;
        mName = name;
        mAvatar = avatar;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        this.mAvatar = avatar;
    }

    public long getID() {
        return mID;
    }

    public void setID(long ID) {
        this.mID = ID;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

}
