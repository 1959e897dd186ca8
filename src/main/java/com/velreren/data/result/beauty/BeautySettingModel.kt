/*
 * Pairs a beauty effect model with a beauty filter model as one immutable value.
 */
package com.velreren.data.result.beauty

data class BeautySettingModel(val beautyEffectModel: BeautyEffectModel, val beautyFilterModel: BeautyFilterModel)
