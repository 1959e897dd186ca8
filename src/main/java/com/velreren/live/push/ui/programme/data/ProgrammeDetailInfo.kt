/*
 * Holds one programme's details, filled by Gson from the JSON keys named in each @SerializedName,
 * and derives display values from them. coverUrl builds a 16x9 variant of the cover path, and
 * durationString picks a time range format by comparing the start and stop times with each other
 * and with the current date. isFree and isSeekOpen turn integer flags into booleans.
 */
package com.velreren.live.push.ui.programme.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.velreren.live.push.ui.utils.TimeUtils

import java.util.Date

import com.google.gson.annotations.SerializedName

class ProgrammeDetailInfo() : Parcelable {
    @SerializedName("seek")
    var seek: Int = 0

    @SerializedName("title")
    var title: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("isFree")
    var freeTag: Int = 0

    @SerializedName("seekEndTime")
    var seekEndTime: Long = 0

    @SerializedName("coverImage")
    var coverImage: String = ""

    @SerializedName("categoryId")
    var categoryId: Int = 0

    @SerializedName("categoryName")
    var categoryName: String = ""

    @SerializedName("subscriberNumEnable")
    var subscriberNumEnable: Int = 0

    @SerializedName("subCategoryId")
    var subCategoryId: Int = 0

    @SerializedName("subCategoryName")
    var subCategoryName: String = ""

    @SerializedName("liveTrackId")
    var liveTrackId: Long = 0

    @SerializedName("previewStartTime")
    var previewStartTime: Long = 0

    @SerializedName("previewStopTime")
    var previewStopTime: Long = 0

    @SerializedName("subscribe")
    var subscribe: Int = 0

    /**
     * Inserts "_16x9" before the first dot of coverImage, so "cover.jpg" becomes "cover_16x9.jpg"
     * and "a.b.png" becomes "a_16x9.b.png". An empty coverImage returns an empty string.
     */
    val coverUrl: String
        get() {
            if (TextUtils.isEmpty(coverImage)) {
                return ""
            }
            val dot = coverImage.indexOf(".")
            val imgName = coverImage.substring(0, dot)
            return "$imgName${"_16x9"}${coverImage.substring(dot, coverImage.length)}"
        }

    val durationString: String
        get() {
            val startTime = Date(previewStartTime)
            val endTime = Date(previewStopTime)
            // Formats are chosen from most to least compact. Same day today gives "今天09:00 -
            // 10:30". Same day this year but not today gives "05/03 09:00 - 10:30". Same year but
            // different days gives month and day on both ends. A different year from now adds the
            // year.
            if (TimeUtils.isSameYear(startTime, endTime)) {
                // 同年的
                if (TimeUtils.isThisYear(startTime)) {
                    // 今年的
                    if (TimeUtils.isSameDay(startTime, endTime)) {
                        // 同一天
                        return if (TimeUtils.isToday(startTime)) {
                            "今天" + TimeUtils.formatTime("HH:mm", previewStartTime) + " - " + TimeUtils.formatTime("HH:mm", previewStopTime)
                        } else {
                            TimeUtils.formatTime("MM/dd HH:mm", previewStartTime) + " - " + TimeUtils.formatTime("HH:mm", previewStopTime)
                        }
                    }
                    // Reached when both times are in the current year but on different days, so
                    // both ends need month and day.
                    return TimeUtils.formatTime("MM/dd HH:mm", previewStartTime) + " - " + TimeUtils.formatTime("MM/dd HH:mm", previewStopTime)
                } else {
                    // 不是今年的
                    return if (TimeUtils.isSameDay(startTime, endTime)) {
                        TimeUtils.formatTime("yyyy/MM/dd HH:mm", previewStartTime) + " - " + TimeUtils.formatTime("HH:mm", previewStopTime)
                    } else {
                        TimeUtils.formatTime("yyyy/MM/dd HH:mm", previewStartTime) + " - " + TimeUtils.formatTime("yyyy/MM/dd HH:mm", previewStopTime)
                    }
                }
            }
            // Start and stop are in different years, so both ends carry the full date.
            return TimeUtils.formatTime("yyyy/MM/dd HH:mm", previewStartTime) + " - " + TimeUtils.formatTime("yyyy/MM/dd HH:mm", previewStopTime)
        }

    fun isFree(): Boolean {
        // The JSON key isFree maps to freeTag, and a value of 0 is what counts as free here. Any
        // other value means not free.
        return freeTag == 0
    }

    fun isSeekOpen(): Boolean {
        // Only the exact value 1 opens seeking, so any other value, including 2, counts as closed.
        return seek == 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<ProgrammeDetailInfo> {
        override fun createFromParcel(parcel: Parcel): ProgrammeDetailInfo {
            parcel.readInt()
            return ProgrammeDetailInfo()
        }

        override fun newArray(size: Int): Array<ProgrammeDetailInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgrammeDetailInfo> = Creator()
    }

}
