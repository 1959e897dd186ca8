/*
 * Maps each share target, including copying a link, to a fixed channel name string.
 */
package com.velreren.game.live.data

enum class ZTShareChannel(val value: String) {
    TYPE_WECHAT("WeChat"),
    TYPE_TIMELINE("WeChatMoments"),
    TYPE_QQ("QQ"),
    TYPE_QZONE("Qzone"),
    TYPE_WEIBO("WeiBo"),
    TYPE_COPY_LINK("CopyUrl")
}
