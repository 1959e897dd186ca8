/*
 * Splits anchor-authentication channels into two lists, read from the "main" and "others" JSON
 * arrays. Either list is null when its key is missing, and the getters and setters pass the list
 * reference straight through. As a result, changes a caller makes to a returned list also show up
 * in this object.
 */
package com.velreren.data.result.anchorauth;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * APP主播认证渠道列表
 */
public class AnchorAuthChanelList {

    @SerializedName("main")
    private List<AnchorAuthChanel> mainList;

    @SerializedName("others")
    private List<AnchorAuthChanel> othersList;

    public List<AnchorAuthChanel> getMainList() {
        return mainList;
    }

    public void setMainList(List<AnchorAuthChanel> mainList) {
        this.mainList = mainList;
    }

    public List<AnchorAuthChanel> getOthersList() {
        return othersList;
    }

    public void setOthersList(List<AnchorAuthChanel> othersList) {
        this.othersList = othersList;
    }
}
