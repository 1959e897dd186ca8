/*
 * Decides whether a downloadable resource must be fetched again. needUpdate maps the type to a
 * download path and an unzip path. A missing unzip path forces a re-download and deletes the old
 * download first. Otherwise the version stored in preferences is compared with the version in the
 * cached config, part by part as numbers.
 */
package com.velreren.live.push.ui.utils

import com.velreren.live.push.ui.config.AppResourceType
import com.velreren.live.push.ui.config.PathConfig
import com.velreren.live.push.ui.download.ResourceConfigManager
import com.velreren.live.push.ui.pref.SharedPreferencesUtil

/**
 * @Description: 资源配置版本工具
 */
object ConfigVersionUtils {

    /**
     * 比较版本
     */
    private fun isVersionLager(oldVersion: String, newVersion: String): Boolean {
        // Compares dot-separated parts as integers, e.g. old "1.2" vs new "1.10" gives 10 > 2, so
        // true. A part that is not numeric throws NumberFormatException.
        val oldList = oldVersion.split(".")
        val newList = newVersion.split(".")
        val length = Math.min(oldList.size, newList.size)
        for (i in 0 until length) {
            if (Integer.parseInt(newList[i]) > Integer.parseInt(oldList[i])) {
                return true
            } else if (Integer.parseInt(newList[i]) < Integer.parseInt(oldList[i])) {
                return false
            }
        }
        // When the shared parts are equal, only a longer new version wins, e.g. "1.2" vs "1.2.1"
        // gives true, while "1.2.1" vs "1.2" and equal strings give false.
        return newList.size > length
    }

    /**
     * 判断是否需要更新
     */
    @JvmStatic
    fun needUpdate(type: AppResourceType): Boolean {
        //下载目录地址
        val downloadPath: String
        //解压目录地址
        val unzipPath: String
        when (type) {
            AppResourceType.RESOURCE_MODEL -> {
                downloadPath = ResourceConfigManager.getBeautyModelPath()
                unzipPath = "${PathConfig.getResRootPath()}/M_SenseME_Action_5.4.0.model"
            }
            AppResourceType.RESOURCE_FILTER -> {
                downloadPath = ResourceConfigManager.getBeautyFilterPath()
                unzipPath = "${PathConfig.getResRootPath()}/${type.value}_1.1"
            }
            AppResourceType.RESOURCE_PLAYER -> {
                downloadPath = ResourceConfigManager.getPlayerLibPath()
                // For the player and RTC libraries the same path serves for both download and
                // unzip, so its existence alone decides the first check.
                unzipPath = ResourceConfigManager.getPlayerLibPath()
            }
            AppResourceType.RESOURCE_RTC -> {
                downloadPath = ResourceConfigManager.getRtcLibPath()
                unzipPath = ResourceConfigManager.getRtcLibPath()
            }
        }

        //解压目录不存在的话重新下载
        if (!FileUtils.exists(unzipPath)) {
            FileUtils.delete(downloadPath)
            return true
        }

        //根据类型取出缓存的复合类型的配置
        val item = ResourceConfigManager.getConfigByType(type) ?: return false
        // A version never stored defaults to "0", so any config version with a positive first part
        // counts as newer.
        val oldVersion = SharedPreferencesUtil.getString("app_resource_config_${type.value}", "0")!!
        val newVersion = item.version
        return isVersionLager(oldVersion, newVersion)
    }
}
