package com.velreren.live.push.ui.config.app

import com.google.gson.annotations.SerializedName

/**
 * Each property is bound to the quoted key by SerializedName, so renaming a property leaves the mapping
 * intact. gestureConfig alone is var and can be replaced after creation.
 */
data class AppResourceConfig(@SerializedName("filter")
                             val filterConfig: ConfigBean,
                             @SerializedName("beautyModel")
                             val modelConfig: ConfigBean,
							 @SerializedName("rtcLib")
							 val rtcConfig: ConfigBean,
							 @SerializedName("playerLib")
							 val playerConfig: ConfigBean,
							@SerializedName("gestureLib")
							var gestureConfig: ConfigBean)
