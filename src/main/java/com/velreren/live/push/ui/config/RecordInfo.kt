/*
 * Describes a live record (category, title, cover, description and optional programme, config and
 * RTC data) and moves it between components as a Parcelable. writeToParcel and CREATOR must keep
 * the same field order. parseRecordInfo reads a Bundle, taking the Parcelable form first and the
 * JSON string second.
 */
package com.velreren.live.push.ui.config

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import com.velreren.live.push.ui.programme.data.ExtraProgrammeInfo
import kotlinx.parcelize.parcelableCreator
import com.velreren.live.push.ui.utils.JSONUtils

data class RecordInfo(
        var categoryId: Long,
        var subCategoryId: Long,
        var categoryName: String,
        var subCategoryName: String,
        var title: String,
        var coverImage: String?,
        var imageId: String?,
        var description: String?,
        var extraProgrammeInfo: ExtraProgrammeInfo? = null,
        var recordConfig: RecordConfig? = null,
        var rtcParameters: String? = null
) : Parcelable {

    /**
     * Takes title first; the cover image becomes an empty string, while imageId,
     * extraProgrammeInfo, recordConfig and rtcParameters stay null.
     */
    constructor(
            title: String,
            categoryId: Long,
            subCategoryId: Long,
            categoryName: String,
            subCategoryName: String,
            description: String
    ) : this(
            categoryId,
            subCategoryId,
            categoryName,
            subCategoryName,
            title,
            "",
            null, description, null, null)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all eleven constructor fields, the same fields that hashCode combines.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RecordInfo) return false
        if (categoryId != other.categoryId) return false
        if (subCategoryId != other.subCategoryId) return false
        if (categoryName != other.categoryName) return false
        if (subCategoryName != other.subCategoryName) return false
        if (title != other.title) return false
        if (coverImage != other.coverImage) return false
        if (imageId != other.imageId) return false
        if (description != other.description) return false
        if (extraProgrammeInfo != other.extraProgrammeInfo) return false
        if (recordConfig != other.recordConfig) return false
        if (rtcParameters != other.rtcParameters) return false
        return true
    }

    /**
     * Folds each field in with multiplier 31, counting a null as 0, so equal records give equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = categoryId.hashCode()
        result = 31 * result + subCategoryId.hashCode()
        result = 31 * result + categoryName.hashCode()
        result = 31 * result + subCategoryName.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (coverImage?.hashCode() ?: 0)
        result = 31 * result + (imageId?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (extraProgrammeInfo?.hashCode() ?: 0)
        result = 31 * result + (recordConfig?.hashCode() ?: 0)
        result = 31 * result + (rtcParameters?.hashCode() ?: 0)
        return result
    }

    /**
     * The write order here is the read order in createFromParcel; moving one line shifts every
     * later field.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeLong(categoryId)
        parcel.writeLong(subCategoryId)
        parcel.writeString(categoryName)
        parcel.writeString(subCategoryName)
        parcel.writeString(title)
        parcel.writeString(coverImage)
        parcel.writeString(imageId)
        parcel.writeString(description)
        val info = extraProgrammeInfo
        // extraProgrammeInfo is written inline after a 1/0 presence flag, not through
        // writeParcelable, so the reader must consume the flag first.
        if (info == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            info.writeToParcel(parcel, i)
        }
        // writeParcelable also stores the class name, which readParcelable resolves with this
        // class's loader.
        parcel.writeParcelable(recordConfig, i)
        parcel.writeString(rtcParameters)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RecordInfo> = object : Parcelable.Creator<RecordInfo> {
            override fun createFromParcel(parcel: Parcel): RecordInfo {
                // categoryName, subCategoryName and title are asserted non-null, so a parcel
                // holding null in those slots throws here.
                return RecordInfo(
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null
                        else parcelableCreator<ExtraProgrammeInfo>().createFromParcel(parcel),
                        parcel.readParcelable(RecordInfo::class.java.classLoader),
                        parcel.readString()
                )
            }

            // Returns an array of the requested size filled with nulls.
            override fun newArray(i: Int): Array<RecordInfo?> {
                return arrayOfNulls(i)
            }
        }

        /**
         * Returns null for a null Bundle. Otherwise the Parcelable under extras_recordinfo wins,
         * and only when it is absent is extras_recordinfo_json parsed, using an empty string when
         * that key is missing too.
         */
        fun parseRecordInfo(extras: Bundle?): RecordInfo? {
            if (extras == null) {
                return null
            }
            val info = extras.getParcelable<RecordInfo>("extras_recordinfo")
            if (info == null) {
                // Fall back to the JSON form of the record info
                val json = extras.getString("extras_recordinfo_json", "")
                return JSONUtils.parseJSONObject(json!!, RecordInfo::class.java)
            }
            return info
        }
    }
}
