package com.velreren.live.push.ui.certificate

/**
 * 表示当前的验证类型
 * 0 平台默认认证
 * 1 快认证
 * 2 人工认证
 * 3 首次认证
 */
enum class CertificateType(var value: Int) {
    /**
     * Codes follow the header list: 0 default, 1 quick, 2 manual, 3 first.
     */
    TYPE_CERTIFICATE(0x00),
    TYPE_QUICK(0x01),
    TYPE_ARTIFICIAL(0x02),
    TYPE_FIRST(0x03)
}
