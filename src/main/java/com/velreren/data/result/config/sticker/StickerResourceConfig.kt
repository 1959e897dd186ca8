/*
 * Wraps one JSON page of stickers with the total page and item counts sent alongside it.
 */
package com.velreren.data.result.config.sticker

import com.google.gson.annotations.SerializedName

data class StickerResourceConfig(@SerializedName("totalPage") val totalPage:Int,
                      @SerializedName("totalCount") val totalCount:Int,
                      @SerializedName("list") val stickerList: ArrayList<StickerBean>){
}
