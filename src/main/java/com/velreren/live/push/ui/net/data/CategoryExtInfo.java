/*
 * Exposes the JSON integer chooseGoods as a flag that is true only when the value equals 1; a
 * missing key leaves 0, which gives false.
 */
package com.velreren.live.push.ui.net.data;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class CategoryExtInfo implements Serializable{

    @SerializedName("chooseGoods")
    private int mChooseGoods;

    public boolean isChooseGoods() {
        return mChooseGoods == 1;
    }
}
