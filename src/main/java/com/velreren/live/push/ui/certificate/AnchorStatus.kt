/*
 * Gives each anchor certification status an integer code, from 0 through 5 in order.
 */
package com.velreren.live.push.ui.certificate

/**
 * 主播认证状态
 */
enum class AnchorStatus(var value: Int) {
    STATUS_NOT_APPLIED(0x0000),
    STATUS_UNDER_PROCESS(0x0001),
    STATUS_AUTH_REJECT(0x0002),
    STATUS_AUTHENTIC(0x0003),
    STATUS_FORBIDDEN(0x0004),
    STATUS_SUSPEND(0x0005)
}
