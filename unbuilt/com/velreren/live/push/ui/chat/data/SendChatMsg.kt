package com.velreren.live.push.ui.chat.data

import v1.c_2

/**
 * Every field has a default, so the class has a no-argument constructor, and a payload missing a
 * key keeps its default instead of null. Each wire key comes from the c_2 annotation, not the
 * property name.
 */
data class SendChatMsg(
    @c_2("ex")
    val ex: Ex = Ex(),
    @c_2("isSendFake")
    val isSendFake: Int = 0
) {
    /**
     * Defaults use empty strings, zero ids and empty objects rather than null, so readers must
     * treat these values as absent.
     */
    data class Ex(
        @c_2("operator")
        val operator: Operator = Operator(),
        @c_2("msgId")
        val msgId: String = "",
        @c_2("studioId")
        val studioId: Long = 0,
        @c_2("target")
        val target: Target = Target()
    ) {
        data class Operator(
            @c_2("icon")
            val icon: String = "",
            @c_2("nickname")
            val nickname: String = "",
            @c_2("uid")
            val uid: Long = 0,
            @c_2("userRole")
            val userRole: List<Int> = listOf()
        )

        data class Target(
            @c_2("icon")
            val icon: String = "",
            @c_2("nickname")
            val nickname: String = "",
            @c_2("uid")
            val uid: Long = 0
        )
    }
}
