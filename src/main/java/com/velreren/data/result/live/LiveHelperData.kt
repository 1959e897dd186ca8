/*
 * Serializable holder of chat room and room ids; @JvmOverloads lets Java callers omit either,
 * defaulting to zero.
 */
package com.velreren.data.result.live

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LiveHelperData @JvmOverloads constructor(@SerializedName("cd") val chatRoomId: Long = 0,
                          @SerializedName("rd") val roomId: Long = 0):Serializable
