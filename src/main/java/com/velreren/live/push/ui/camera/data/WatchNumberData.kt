/*
 * Carries two statistics, popularity and monthly live duration, each as a name and value string
 * pair filled by Gson from JSON.
 */
package com.velreren.live.push.ui.camera.data

import com.google.gson.annotations.SerializedName

class WatchNumberData {

    /**
     * Starts as an empty Popularity, so the field is non-null when no JSON value replaces it.
     */
    @SerializedName("popularity")
    val popularity = Popularity()

    @SerializedName("monthLiveDuration")
    val monthLiveDuration = Popularity()

    data class Popularity(

        @SerializedName("data")
        val data: String = "",

        @SerializedName("name")
        val name: String = ""
    )
}
