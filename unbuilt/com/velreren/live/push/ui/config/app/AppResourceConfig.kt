package com.velreren.live.push.ui.config.app

import v1.c_2

/**
 * Each property is bound to the quoted key by c_2, so renaming a property leaves the mapping
 * intact. gestureConfig alone is var and can be replaced after creation.
 */
data class AppResourceConfig(@c_2("filter")
                             val filterConfig: ConfigBean,
                             @c_2("beautyModel")
                             val modelConfig: ConfigBean,
							 @c_2("rtcLib")
							 val rtcConfig: ConfigBean,
							 @c_2("playerLib")
							 val playerConfig: ConfigBean,
							@c_2("gestureLib")
							var gestureConfig: ConfigBean)
