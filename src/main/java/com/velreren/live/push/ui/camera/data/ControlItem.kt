/*
 * Parcelable option shown on the camera page, with an image resource, tag, selection state and tip
 * text. writeToParcel and createFromParcel must handle the fields in the same order, with booleans
 * stored as ints 1 or 0. The secondary constructors leave the title empty and the item unselected.
 */
package com.velreren.live.push.ui.camera.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 摄像头页面功能选项
 */
data class ControlItem(var srcImage: Int,
                       var title: String = "",
                       var tag: String,
                       var selected: Boolean = false,
                       var tipText: String = "",
                       var needShowTip: Boolean = false) : Parcelable {
    constructor(srcImage: Int, tag: String) : this(srcImage, "", tag, false)

    constructor(srcImage: Int, tag: String, tipText: String) : this(srcImage, "", tag, false, tipText)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(srcImage)
        dest.writeString(title)
        dest.writeString(tag)
        dest.writeInt(if (selected) 1 else 0)
        dest.writeString(tipText)
        dest.writeInt(if (needShowTip) 1 else 0)
    }

    /**
     * Named CREATOR so Android finds the static CREATOR field it needs to rebuild items from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ControlItem> {
        override fun createFromParcel(parcel: Parcel): ControlItem {
            // The strings were written from non-null fields, so the non-null assertions hold for
            // parcels written by writeToParcel.
            return ControlItem(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0, parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ControlItem?> {
            return arrayOfNulls(size)
        }
    }
}
