/*
 * Gson-mapped data class whose four fields bind to the JSON keys ui, ur, ut and ls.
 */
package com.velreren.game.live.watchtogether

import com.google.gson.annotations.SerializedName

data class ExtraLinkedUer(
    @SerializedName("ui")
    val ui: Int,
    @SerializedName("ur")
    val ur: Long,
    @SerializedName("ut")
    val ut: Int,
    @SerializedName("ls")
    val ls: Int
)
