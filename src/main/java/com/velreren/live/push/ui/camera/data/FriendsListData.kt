/*
 * Gson model for a page of friends. rows defaults to an empty list, and total is private and not
 * read here.
 */
package com.velreren.live.push.ui.camera.data

import com.google.gson.annotations.SerializedName

class FriendsListData {
    @SerializedName("total")
    private var total: Int = 0
    @SerializedName("rows")
    val rows: MutableList<FriendsListItem> = mutableListOf()
}
