/*
 * Holds one gift-sticker event read from JSON through Gson's field names, and derives from it a
 * queue priority and a local resource name. isDownloaded uses that name to check whether the
 * unpacked resource already exists under the sticker resource root. makeStickerName stores a
 * non-empty result in stickerName, so later calls return the same name.
 */
package com.velreren.game.live.watchtogether.giftsticker

import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.beauty.StickerResourceManager
import com.velreren.live.push.ui.utils.FileUtils
import util.digest.Md5Utils
import com.google.gson.annotations.SerializedName
import java.io.File

data class GiftStickerBean(
    @SerializedName("giverId")
    val giverId: Long,
    @SerializedName("giverIcon")
    val giverIcon: String,
    @SerializedName("giverNickName")
    val giverNickName: String,
    @SerializedName("giftId")
    val giftId: Long,
    @SerializedName("giftName")
    val giftName: String,
    @SerializedName("giftPrice")
    val giftPrice: String,
    @SerializedName("giftSendNumber")
    val giftSendNumber: Int,
    @SerializedName("zipUrl")
    val zipUrl: String? = null,
    @SerializedName("effectDuration")
    val effectDuration: Int, // in seconds
    private var stickerName: String? = null
) {

    /**
     * Priority is the send count times the numeric price, e.g. 3 sends at "2.5" give 7.5; if the
     * price string does not parse as a float, the count alone is used, so 3 sends give 3.
     */
    fun getPriority(): Float {
        return try {
            giftSendNumber.toFloat() * giftPrice.toFloat()
        } catch (e: Exception) {
            giftSendNumber.toFloat()
        }
    }

    fun isDownloaded(): Boolean {
        return !zipUrl.isNullOrEmpty() && makeStickerName().isNotEmpty() &&
                FileUtils.exists(StickerResourceManager.getStickerResourcesRootPath() + File.separator + makeStickerName())
    }

    fun makeStickerName(): String {
        if (zipUrl.isNullOrEmpty()) {
            return ""
        }
        // An empty computed name is stored but counts as missing here, so the next call computes
        // it again.
        if (!stickerName.isNullOrEmpty()) {
            return stickerName!!
        }
        // Name is built from the file name in the url plus a hash of the whole url
        var name = ""
        try {
            name = "${zipUrl.substringAfterLast("/").substringBeforeLast('.')}_${Md5Utils.md5(zipUrl)}"
        } catch (e: Exception) {
        }
        stickerName = name
        LogUtils.i("GiftStickerBean", "makeStickerName >>> stickerName:${stickerName}, url:${zipUrl}")
        return stickerName ?: ""
    }
}
