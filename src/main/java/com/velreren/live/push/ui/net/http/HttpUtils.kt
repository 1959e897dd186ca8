/*
 * Builds request metadata: an MD5 signature over the sorted parameters plus a secret key, and a
 * User-Agent string assembled from app version, device model, OS release, locale, device id and
 * screen size. The full User-Agent is built once and kept in cacheUserAgent, so later calls return
 * the same text even if the locale or screen size has changed.
 */
package com.velreren.live.push.ui.net.http

import android.os.Build
import android.text.TextUtils
import android.content.Context

import com.velreren.live.push.ui.QYLiveTool
import com.velreren.live.push.utils.DisplayHelper

import java.security.InvalidParameterException
import java.util.TreeMap

object HttpUtils {
    /**
     * Nine %s slots, filled in order by getUserAgent(context).
     */
    internal var userAgentTemplate = "LiveApp/%s-%s(%s;%s;%s;CID:%s;DID:%s;P:%s;SCR:%s)"

    /**
     * 生成鉴权
     *
     * @param params       参数
     * @param secretKey    签名秘钥
     * @return String
     */
    fun generateSignature(params: Map<String, *>, secretKey: String): String {
        if (TextUtils.isEmpty(secretKey)) {
            throw InvalidParameterException("security is not nullable")
        }
        // TreeMap sorts the keys, so the signature does not depend on map order; for {b=2, a=1}
        // and key k the signed text is a=1|b=2|k.
        val temp = TreeMap(params)
        val sb = StringBuilder()
        for (key in temp.keys) {
            val value = temp[key]
            sb.append(key)
            sb.append("=")
            sb.append(if (TextUtils.isEmpty(value.toString())) "" else value.toString())
            sb.append("|")
        }
        sb.append(secretKey)
        return sb.toString().md5()
    }

    internal var cacheUserAgent = ""

    /**
     * 获取手机语言和国家
     * 返回值如: zh-CN
     */
    fun getSysLanguage(context: Context?): String {
        if (context == null) {
            return ""
        }
        // Uses the first, highest-priority locale, giving for example zh-CN.
        val locale = context.resources.configuration.locales[0]
        return locale.language + "-" + locale.country
    }

    /**
     * 返回值如: Android_NX629J_10
     */
    fun getUserAgent(): String {
        return "Android_" + Build.MODEL + "_" + Build.VERSION.RELEASE
    }

    /**
     * 获取当前应用的版本号
     * 返回值如: 9.6
     */
    fun getVersion(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0)?.versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 获取UserAgent，首次生成后缓存
     */
    fun getUserAgent(context: Context): String {
        if (!TextUtils.isEmpty(cacheUserAgent)) {
            return cacheUserAgent
        }
        val version = getVersion(context)
        val model = getUserAgent()
        val os = "android " + Build.VERSION.RELEASE
        val language = getSysLanguage(context)
        // Device id falls back to empty when no user interaction is registered.
        val deviceId = QYLiveTool.getUserInteraction()?.getDeviceId() ?: ""
        cacheUserAgent = String.format(
            userAgentTemplate,
            "7.12.0",
            version,
            model,
            os,
            language,
            "10003",
            deviceId,
            "2_2",
            "${DisplayHelper.getWidthPixels().toString()}*${DisplayHelper.getHeightPixels().toString()}"
        )
        return cacheUserAgent
    }
}

/** Lower-case hex MD5 of the UTF-8 bytes. */
private fun String.md5(): String {
    val digest = java.security.MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8))
    // Each byte becomes two lower-case hex digits, so the result is always 32 characters.
    return digest.joinToString("") { "%02x".format(it) }
}
