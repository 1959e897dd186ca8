package com.velreren.live.push.ui.config.sticker

import java.util.ArrayList
import v1.c_2

/**
 * Paging counts are stored as received and never checked against stickerList.size.
 */
data class StickerResourceConfig(
    @c_2("totalPage")
    val totalPage: Int,
    @c_2("totalCount")
    val totalCount: Int,
    @c_2("list")
    val stickerList: ArrayList<StickerBean>
)
