/*
 * Gives each share target, including copying a link, a fixed integer code.
 */
package com.velreren.game.live.data

enum class SNSShareType(val value: Int) {
    TYPE_WECHAT(1),
    TYPE_TIMELINE(2),
    TYPE_QQ(3),
    TYPE_QZONE(4),
    TYPE_WEIBO(5),
    TYPE_COPY_LINK(6)
}
