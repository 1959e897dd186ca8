/*
 * Holds string key constants for the beauty and filter selections, as both level and index, and
 * for each separate beauty effect level. The keys cover smoothing, whitening, face, nose, jaw,
 * eye, body and forehead. Only the key names live here; no values or defaults are stored.
 */
package com.velreren.live.push.config

/**
 * 常量
 *
 */
class Constants {
    /**
     * Each const val in the companion object is a compile-time String, reachable as Constants.NAME
     * without an instance and usable in annotations and when branches.
     */
    companion object {
        /**
         * 美颜相关的配置
         */
        const val PREFERENCE_PU_SELECT_BEAUTY_LEVEL = "pref_pu_select_beauty_level"
        /**
         * Every key string here is distinct, so each setting keeps its own entry. The two keys
         * both documented as skin smoothing, BEAUTIFY and PPQ_MOPI, also differ.
         */
        const val PREFERENCE_PU_CAMERA_FILTERS_LEVEL = "pref_pu_camera_filter_level"
        const val PREFERENCE_PU_SELECT_BEAUTY_INDEX = "pref_pu_select_beauty_index"
        const val PREFERENCE_PU_CAMERA_FILTERS_INDEX = "pref_pu_camera_filter_index"

        /**
         * 磨皮的level
         */
        const val PREFERENCE_BEAUTIFY_LEVEL = "pref_pu_beautify_level"
        /**
         * 美白的level
         */
        const val PREFERENCE_PPQ_LIGHTEN_LEVEL = "pref_pu_ppq_lighten_level"

        /**
         * v脸的level
         */
        const val PREFERENCE_PPQ_V_FACE_LEVEL = "pref_pu_ppq_v_face_level"
        /**
         * 瘦脸的level
         */
        const val PREFERENCE_PPQ_THIN_FACE_LEVEL = "pref_pu_ppq_thin_face_level"
        /**
         * 瘦鼻的level
         */
        const val PREFERENCE_PPQ_THIN_NOSE_LEVEL = "pref_pu_ppq_thin_nose_level"
        /**
         * 下颚的level
         */
        const val PREFERENCE_PPQ_JAW_LEVEL = "pref_pu_ppq_jaw_level"
        /**
         * 大眼的level
         */
        const val PREFERENCE_PPQ_LARGE_EYE_LEVEL = "pref_pu_ppq_large_eye_level"
        /**
         * 瘦身的level
         */
        const val PREFERENCE_PPQ_THIN_BODY_LEVEL = "pref_pu_ppq_thin_body_level"
        /**
         * 额头的level
         */
        const val PREFERENCE_PPQ_FOREHEAD_LEVEL = "pref_pu_ppq_forehead_level"
        /**
         * 磨皮的level
         */
        const val PREFERENCE_PPQ_MOPI_LEVEL = "pref_pu_ppq_mopi_level"
    }


}
