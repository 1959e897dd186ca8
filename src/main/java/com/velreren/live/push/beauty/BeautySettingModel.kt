package com.velreren.live.push.beauty

/**
 * 美颜效果实体类
 *
 */
data class BeautySettingModel(val beautyEffectModel: BeautyEffectModel,
                              val beautyFilterModel: BeautyFilterModel)
