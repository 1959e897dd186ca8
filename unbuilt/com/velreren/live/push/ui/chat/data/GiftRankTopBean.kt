package com.velreren.live.push.ui.chat.data

import v1.c_2

/**
 * Every field is non-null, so the JSON is expected to always hold all seven keys.
 */
data class GiftRankTopBean(
    @c_2("userId")
    val userId: String,
    @c_2("userName")
    val userName: String,
    @c_2("nickName")
    val nickName: String,
    @c_2("avatar")
    val avatar: String,
    @c_2("amount")
    val amount: Double,
    @c_2("rank")
    val rank: Int,
    @c_2("range")
    val range: Int,
)
