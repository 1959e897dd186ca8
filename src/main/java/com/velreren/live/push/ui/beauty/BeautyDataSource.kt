/*
 * Reads and writes beauty settings as integers in user preferences and wraps the reads for
 * consumers. Both load methods build a model inside Observable.create, emitting it once and
 * completing, with the preference reads run on the io scheduler and the result delivered on the
 * Android main thread. The private getters read every field through getBeautifyData, passing a
 * fallback for each key, and localBeautySettingModel combines both models synchronously.
 */
package com.velreren.live.push.ui.beauty

import com.velreren.live.push.beauty.BeautyEffectModel
import com.velreren.live.push.beauty.BeautyFilterModel
import com.velreren.live.push.beauty.BeautySettingModel
import com.velreren.live.push.ui.pref.UserPreferenceFactory

import io.reactivex.Observable

class BeautyDataSource : IBeautyDataSource {
    override fun loadBeautyEffectData(): Observable<BeautyEffectModel> {
        // The getter runs only on subscription, so each subscriber gets a freshly read model.
        return Observable.create<BeautyEffectModel> { emitter ->
            val beautyEffectModel: BeautyEffectModel = localBeautyEffectModel
            emitter.onNext(beautyEffectModel)
            emitter.onComplete()
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }

    override fun loadBeautyFilterData(): Observable<BeautyFilterModel> {
        return Observable.create<BeautyFilterModel> { emitter ->
            val beautyFilterModel: BeautyFilterModel = localBeautyFilterModel
            emitter.onNext(beautyFilterModel)
            emitter.onComplete()
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }

    private val localBeautyEffectModel: BeautyEffectModel
        get() {
            // Each level passes the literal beside its key as fallback; the argument order below
            // must match the BeautyEffectModel constructor's parameters.
            val beautyLevel: Int =
                getBeautifyData("pref_pu_beautify_level", 10)
            val mopiLevel: Int = getBeautifyData(
                "pref_pu_ppq_mopi_level",
                40
            )
            val whiteLevel: Int = getBeautifyData(
                "pref_pu_ppq_lighten_level",
                50
            )
            val eyeLevel: Int =
                getBeautifyData("pref_pu_ppq_large_eye_level", 0)
            val faceLevel: Int = getBeautifyData(
                "pref_pu_ppq_thin_face_level",
                0
            )
            val noseLevel: Int = getBeautifyData(
                "pref_pu_ppq_thin_nose_level",
                0
            )
            val vFaceLevel: Int = getBeautifyData(
                "pref_pu_ppq_v_face_level",
                0
            )
            val foreheadLevel: Int = getBeautifyData(
                "pref_pu_ppq_forehead_level",
                0
            )
            val slimBodyLevel: Int = getBeautifyData(
                "pref_pu_ppq_thin_body_level",
                0
            )
            val jawLevel: Int =
                getBeautifyData("pref_pu_ppq_jaw_level", 0)
            return BeautyEffectModel(
                beautyLevel, mopiLevel, whiteLevel, eyeLevel, faceLevel,
                noseLevel, vFaceLevel, foreheadLevel, slimBodyLevel, jawLevel
            )
        }

    /**
     * Passes the key and fallback through to UserPreferenceFactory.get unchanged.
     */
    override fun getBeautifyData(key: String, defaultValue: Int): Int {
        return UserPreferenceFactory.get(key, defaultValue)
    }

    override fun setBeautifyData(key: String, value: Int): Boolean {
        UserPreferenceFactory.set(key, value)
        // Reports true after every call, whatever set does.
        return true
    }

    private val localBeautyFilterModel: BeautyFilterModel
        get() {
            // Fallbacks come from BeautyFilterModel's constants, keeping the default index and
            // level in one place.
            val cameraFilterIndex: Int = getBeautifyData(
                "pref_pu_camera_filter_index",
                BeautyFilterModel.BEAUTIFY_FILTER_DEFAULT_INDEX
            )
            val cameraFilterLevel: Int = getBeautifyData(
                "pref_pu_camera_filter_level",
                BeautyFilterModel.BEAUTIFY_FILTER_DEFAULT_LEVEL
            )
            return BeautyFilterModel(cameraFilterIndex, cameraFilterLevel)
        }

    /**
     * Built anew on every access and read on the calling thread, without the schedulers the load
     * methods use; the value is never null despite the nullable type.
     */
    val localBeautySettingModel: BeautySettingModel?
        get() = BeautySettingModel(
            localBeautyEffectModel,
            localBeautyFilterModel
        )
}
