/*
 * Storage contract for beauty settings: integer values read and written by string key, plus RxJava
 * streams of filter and effect models.
 */
package com.velreren.live.push.ui.beauty

import com.velreren.live.push.beauty.BeautyEffectModel
import com.velreren.live.push.beauty.BeautyFilterModel

import io.reactivex.Observable

/**
 * @ClassName: IBeautyDataSource
 * @Description: 美颜数据的获取接口
 */
interface IBeautyDataSource {

    /**
     * 设置某美颜项的数值
     */
    fun setBeautifyData(key: String, value: Int): Boolean

    /**
     * 获取某美颜项的数值
     */
    fun getBeautifyData(key: String, deft: Int): Int

    fun loadBeautyFilterData(): Observable<BeautyFilterModel>

    fun loadBeautyEffectData(): Observable<BeautyEffectModel>

}
