/*
 * Holds the editable settings of one live-stream card: channel, subcategory, title, cover, and the
 * live ways on offer with the chosen one. The type field marks the card as an ordinary entry or as
 * the add-new slot. The string helpers return empty text when the related object is missing.
 * Equality and hashing are written by hand rather than taken from the data class defaults.
 */
package com.velreren.game.live.mvp.livecard

import annotation.KeepAnnotation
import com.velreren.live.push.ui.main.upload.CoverInfo
import com.velreren.live.push.ui.net.data.CategoryList
import com.velreren.live.push.ui.net.data.SubCategoryList

@KeepAnnotation
data class LiveCardData(
    var liveChannel: CategoryList? = null,
    var subCategoryList: SubCategoryList? = null,
    var liveTitle: String? = "",
    var coverPath: String? = "",
    var coverInfo: CoverInfo? = null,
    var supportLiveWays: IntArray? = null,
    var selectedLiveWay: Int = 0
) {
    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_ADD = 2
    }

    /**
     * Declared in the class body, so the generated copy() and toString() leave it out, and a copy
     * starts again as TYPE_NORMAL.
     */
    var type = TYPE_NORMAL

    fun getChannelString(): String {
        if (liveChannel == null) return ""
        // The !! follows the null check because a mutable property cannot be smart-cast.
        return liveChannel!!.name
    }

    fun getSubjectString(): String {
        if (subCategoryList == null) return ""
        return subCategoryList!!.subjectName
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // Only channel, subcategory, title, cover path and type decide equality; coverInfo and the
        // selected live way play no part.
        other as LiveCardData

        if (liveChannel != other.liveChannel) return false
        if (subCategoryList != other.subCategoryList) return false
        if (liveTitle != other.liveTitle) return false
        if (coverPath != other.coverPath) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = liveChannel?.hashCode() ?: 0
        result = 31 * result + (subCategoryList?.hashCode() ?: 0)
        result = 31 * result + (liveTitle?.hashCode() ?: 0)
        result = 31 * result + (coverPath?.hashCode() ?: 0)
        result = 31 * result + (supportLiveWays?.contentHashCode() ?: 0)
        result = 31 * result + type
        return result
    }
}
