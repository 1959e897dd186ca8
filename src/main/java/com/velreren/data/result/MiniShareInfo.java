/*
 * Describes a mini program to share: an id, a path and an integer type. Gson reads these from the
 * id, addr and type keys, and the setters can also set them. They start as empty strings and 0,
 * and the class is Serializable, so it can be saved inside a serialized ShareInfo.
 */
package com.velreren.data.result;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class MiniShareInfo implements Serializable {

    @SerializedName("id")
    private String miniProgramId = "";
    @SerializedName("addr")
    private String miniProgramPath = "";
    @SerializedName("type")
    private int miniprogramType = 0;

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public int getMiniProgramType() {
        return miniprogramType;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }
}
