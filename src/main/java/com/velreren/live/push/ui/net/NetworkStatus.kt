/*
 * Connection types. Ordinals do not follow mobile generation order, since 3G precedes 2G.
 */
package com.velreren.live.push.ui.net

enum class NetworkStatus {

    OFF,

    MOBILE_3G,

    MOBILE_2G,

    WIFI,

    OTHER,

    MOBILE_4G,

    MOBILE_5G
}
