/*
 * Holds one page of a sticker listing: page and item totals plus the StickerBean entries read from
 * the "list" key.
 */
package com.velreren.live.push.ui.config.sticker

import java.util.ArrayList
import com.google.gson.annotations.SerializedName

data class StickerResourceConfig(
    @SerializedName("totalPage")
    val totalPage: Int,
    @SerializedName("totalCount")
    val totalCount: Int,
    @SerializedName("list")
    val stickerList: ArrayList<StickerBean>
)
