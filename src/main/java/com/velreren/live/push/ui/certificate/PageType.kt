package com.velreren.live.push.ui.certificate

/**
 * 认证类型 0 成功 1 人工 2 证件 3 静默认证
 */
enum class PageType(var value: Int) {
    /**
     * These numbers differ from CertificateType for the same manual meaning, 1 here versus 2.
     */
    TYPE_SUCCESS(0x00),
    TYPE_ARTIFICIAL(0x01),
    TYPE_IDCARD(0x02),
    TYPE_SILENT(0x03)
}
