/*
 * Holds one resource's version and url, mapped by Gson from matching JSON keys.
 */
package com.velreren.live.push.ui.config.app

import com.google.gson.annotations.SerializedName

data class ConfigBean(@SerializedName("version")
					  val version: String,
					  @SerializedName("url")
					  val url: String)
