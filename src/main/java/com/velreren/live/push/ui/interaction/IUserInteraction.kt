/*
 * Declares the identity, credential and device values that the host app supplies to the push UI on
 * request.
 */
package com.velreren.live.push.ui.interaction

interface IUserInteraction {

    fun getDeviceId(): String

    fun getUserId(): String

    fun getUserName(): String

    fun getUserAvatar(): String

    fun getPartnerId(): Long

    fun getAgoraAppId(): String

    fun getAuthCookie(): String

    fun geLiveStudioId(): Long

    fun getDfpString(): String

}
