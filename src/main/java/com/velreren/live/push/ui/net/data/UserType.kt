/*
 * Maps the type codes 5, 1 and 2 to UserType variants; any other code gives UNKNOWN.
 */
package com.velreren.live.push.ui.net.data

fun userType(type: Int): UserType {
    return when (type) {
        5 -> {
            UserType.LiveVideo()
        }
        1 -> {
            UserType.STAR()
        }
        2 -> {
            UserType.Video()
        }
        else -> {
            UserType.UNKNOWN()
        }
    }
}
