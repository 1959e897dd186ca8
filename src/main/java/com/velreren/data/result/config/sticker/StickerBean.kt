/*
 * Models one sticker: name, thumbnail URL and zip URL from JSON, plus mutable state and percentage
 * fields.
 */
package com.velreren.data.result.config.sticker

import com.google.gson.annotations.SerializedName

open class StickerBean(@SerializedName("name") val name:String,
                       @SerializedName("sketch") val thumbUrl:String,
                       @SerializedName("url") val zipUrl:String,
                       var state:Int,
                       var percentage:Int){

    /**
     * Starts state and percentage at zero.
     */
    constructor(name:String,thumbUrl:String,zipUrl: String):this(name,thumbUrl,zipUrl,0,0){

    }

}
